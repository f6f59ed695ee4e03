/*
 * Shows a list of fans, each row with an avatar, a nickname, the age on a badge styled by sex, and
 * an area line. The area value is a "|"-separated list of numeric ids. setCountryCode resolves
 * these through the city database manager owned by this adapter, then joins the names in the
 * current language with "-". Rows are recycled through ViewHolder, so each bind sets the avatar,
 * the area visibility and the badge styling again.
 */
package com.welvera.marketing.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvera.area.bean.AreaCity;
import com.welvera.area.db.DBCityMobileManager;
import com.welvera.marketing.bean.FansBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FansListAdapter extends BaseAdapter {
	private Context mContext;
	private List<FansBean.FansData.FansInfo> mDatas;
	private DBCityMobileManager cityDbManager;

	public FansListAdapter(Context ct, List<FansBean.FansData.FansInfo> datas) {
		this.mContext = ct;
		this.mDatas = datas;
		cityDbManager=new DBCityMobileManager(ct);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_fans_list, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.item_avatar);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.item_nickname);
			holder.sexAndAge = (TextView) convertView
					.findViewById(R.id.item_sex_age);
			holder.area = (TextView) convertView.findViewById(R.id.item_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FansBean.FansData.FansInfo info = mDatas.get(position);
		String nickName = info.getNickName();
		String avatar = info.getAvatar();
		int sex = info.getSex();
		int age = info.getAge();
		String area = info.getArea();

		// With no avatar URL the default image is set explicitly, so a recycled row does not keep
		// the previous fan's picture.
		if (!TextUtils.isEmpty(avatar)) {
			BaseApplication.sImageLoader.displayImage(avatar, holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.ic_default);
		}
		holder.nickName.setText(nickName);
		// The area is hidden when empty. Otherwise its text comes from a database lookup on each
		// bind.
		if(!TextUtils.isEmpty(area)){
			setCountryCode(holder.area,area);
			holder.area.setVisibility(View.VISIBLE);
		}else{
			holder.area.setVisibility(View.GONE);
		}
		holder.sexAndAge.setText(String.valueOf(age));
		Drawable drawable;
		// Only sex 1 gets the male icon and background; every other value, including unknown ones,
		// gets the female styling.
		if (sex == 1) {// 男性
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_friend_man);
			holder.sexAndAge.setBackgroundResource(R.drawable.shape_male_bg);

		} else {
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_friend_female);
			holder.sexAndAge.setBackgroundResource(R.drawable.shape_famale_bg);
		}
		// setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum
		// size first, or the icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		holder.sexAndAge.setCompoundDrawables(drawable, null, null, null);
		return convertView;
	}

	public void setCountryCode(TextView mTextView, String mCountryCode) {
		if (!TextUtils.isEmpty(mCountryCode)) {
			// The split is on a literal "|" because the argument is a regular expression; for
			// example "12|345" gives the ids 12 and 345.
			String[] countryCode=mCountryCode.split("\\|");
			ArrayList<AreaCity> mCitiess = new ArrayList<AreaCity>();
			for(String s:countryCode){
				try {
					// A piece that is not a number is logged and skipped, so "12|x" looks up only
					// 12.
					int codeInt=Integer.valueOf(s);
					AreaCity mAreaCity=new AreaCity();
					mAreaCity.setId(codeInt);
					mCitiess.add(mAreaCity);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// The database is opened for every call, which means once for each row bound with a
			// non-empty area.
			SQLiteDatabase database= cityDbManager.openDatabase();
			ArrayList<AreaCity> mCities=cityDbManager.queryAddressCityNameByID(database, mCitiess);
			// If no city matches, the text view is not updated and keeps any text from the
			// recycled row.
			if (mCities!=null && mCities.size()>0) {
				String area="";
				for(int i=0;i<mCities.size();i++){
					// 1 表示中文界面
					if (BaseApplication.getInstance().getmLanguage()==1) {
						area+=mCities.get(i).getCs_name()+"-";
					}else{
						area+=mCities.get(i).getEn_name()+"-";
					}
				}
				// The names are joined with a trailing "-", which is cut off here, so two matches
				// give "NameA-NameB".
				mTextView.setText(area.substring(0, area.length()-1));
			}
		}
	}
	class ViewHolder {
		public CircleImageView avatar;
		public TextView nickName;
		public TextView sexAndAge;
		public TextView area;
	}
}
