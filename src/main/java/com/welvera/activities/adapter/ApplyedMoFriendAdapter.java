/*
 * Lists people who have signed up, from a list given at construction. Each row shows a nickname,
 * an avatar loaded with list display options from DisplayImageConfig, an age computed from the
 * birthday, a sex icon and background on the age badge, the user id, and a coupon marker. The row
 * layout's distance view is hidden at inflation, and the hidden state carries over to recycled
 * rows.
 */
package com.welvera.activities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.bean.ActivityPersonListBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/* 已报名人列表 */
public class ApplyedMoFriendAdapter extends BaseAdapter {

	private Context mContext;
	private List<ActivityPersonListBean.ActivityPersonBean> listData;

	public ApplyedMoFriendAdapter(Context context,List<ActivityPersonListBean.ActivityPersonBean> data) {
		mContext = context;
		this.listData = data;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return listData.size();
	}

	@Override
	public ActivityPersonListBean.ActivityPersonBean getItem(int position) {
		// Returns the bean type directly, so callers need no cast.
		return (ActivityPersonListBean.ActivityPersonBean) listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();

			// Child views are looked up only for a fresh row; recycled rows reuse the MyHolder
			// stored in the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_person_list, null);

			myHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			myHolder.name = (TextView) convertView.findViewById(R.id.title);
			// Hidden once here, and never shown again by this adapter.
			convertView.findViewById(R.id.distance).setVisibility(View.GONE);
			myHolder.age = (TextView) convertView.findViewById(R.id.age);
			myHolder.mobileAndAddress = (TextView) convertView.findViewById(R.id.description);
			myHolder.introduce = (TextView) convertView.findViewById(R.id.introduce);
			myHolder.coupon = (ImageView) convertView.findViewById(R.id.hasCoupon);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		ActivityPersonListBean.ActivityPersonBean bean = (ActivityPersonListBean.ActivityPersonBean) getItem(position);
		myHolder.name.setText(bean.getNickName());

		BaseApplication.sImageLoader.displayImage(bean.getAvatar(), myHolder.avatar,DisplayImageConfig.getListOfUserPupupWindowDisplayImageOptions(120));
		
		try {
			// The birthday string is parsed into a date, and the current age is computed from it.
			// If parsing throws ParseException, the stack trace is printed and the age text is
			// left unchanged for this bind.
			myHolder.age.setText(DateUtils.getCurrentAge(DateUtils.getDateFormat(bean.getBirthday()))+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}				
		
		Drawable drawable;
		// A sex value of 0 selects the female icon and background; any other value selects the
		// male ones.
		if(bean.getSex()==0){
			drawable = this.mContext.getResources()
				.getDrawable(R.drawable.ic_friend_female);
			myHolder.age.setBackgroundResource(R.drawable.shape_famale_bg);
		}else{
			drawable = this.mContext.getResources()
				.getDrawable(R.drawable.ic_friend_man);
			myHolder.age.setBackgroundResource(R.drawable.shape_male_bg);
		}
		
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
		// minimum size first; without this, the icon would have empty bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		myHolder.age.setCompoundDrawables(drawable, null, null,
				null);
		
		// The user id is shown in the description view.
		myHolder.mobileAndAddress.setText(bean.getUserId() + "");
		// The coupon marker is shown only when the person has a coupon, and is gone otherwise.
		myHolder.coupon.setVisibility(bean.isHasCoupon() ? View.VISIBLE : View.GONE);

		return convertView;
	}

	public static class MyHolder {
		/**
		 * Large avatar.
		 */
		public ImageView avatar;// 大头像
		public TextView age; //年龄，性别
		public TextView name; //用户名
		public TextView mobileAndAddress;
		public TextView introduce;//个人简介
		public ImageView coupon; //优惠券
	}
}
