/*
 * Renders a list of prize winners through the generic CommonAdapter, reusing the person-list row
 * layout. The base class supplies a ViewHolder for each row and calls convert with that row's
 * item. convert fills the avatar, nickname, age with a sex icon, and user id. It always hides the
 * coupon marker and places the win time in the row's distance view.
 */
package com.welvera.activities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.bean.ActivityDetailBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;

import java.util.List;

/**
 * 中奖名单
 */
@SuppressWarnings("hiding")
public class LotterListAdapter extends CommonAdapter<ActivityDetailBean.ActivityDetail.UserBo> {

	private List<ActivityDetailBean.ActivityDetail.UserBo> data;
	private Context context;
    private ViewHolder helper;
	
	
	public LotterListAdapter(Context context,List<ActivityDetailBean.ActivityDetail.UserBo> mDatas) {
		// The item list and row layout are handed to CommonAdapter, which holds them.
		super(context, mDatas, R.layout.item_person_list);
	}

	@Override
	public void convert(ViewHolder helper, ActivityDetailBean.ActivityDetail.UserBo item) {
		
		
		//头像
		ImageView avatar = helper.getView(R.id.avatar);
		//用户名
		TextView name = helper.getView(R.id.title);
		//年龄
		TextView age = helper.getView(R.id.age);
		TextView mxId = helper.getView(R.id.description);
		//优惠券
		ImageView counpon = helper.getView(R.id.hasCoupon);
		//中奖时间
		TextView winTime = helper.getView(R.id.distance);
		
	
		
		// The static image loader on BaseApplication loads the avatar URL.
		BaseApplication.getInstance();
		BaseApplication.sImageLoader.displayImage(item.getAvatar(), avatar);
		
		name.setText(item.getNickName());
		
		try {
			// Any exception from parsing the birthday or computing the age is caught; the age text
			// is then left unchanged for this row.
			age.setText(DateUtils.getCurrentAge(DateUtils.getDateFormat(item.getBirthday()))+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		Drawable drawable;
		// A sex value of 0 selects the female icon and background; any other value selects the
		// male ones. mContext is inherited from CommonAdapter.
		if(item.getSex()==0){
			drawable = this.mContext.getResources()
				.getDrawable(R.drawable.ic_friend_female);
			age.setBackgroundResource(R.drawable.shape_famale_bg);
		}else{
			drawable = this.mContext.getResources()
				.getDrawable(R.drawable.ic_friend_man);
			age.setBackgroundResource(R.drawable.shape_male_bg);
		}
		// Bounds must be set before setCompoundDrawables, which draws using them.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		age.setCompoundDrawables(drawable, null, null,
				null);
		mxId.setText(item.getUserId()+"");
		// Always hidden in this list.
		counpon.setVisibility(View.GONE);
		// The win time string is shown as given, in the view the layout names distance.
		winTime.setText(item.getWinTime());
		
		
		
	}
	
	

}
