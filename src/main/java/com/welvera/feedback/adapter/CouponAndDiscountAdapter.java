/*
 * Fills a list of available coupons and discount codes, reusing each row's views through a
 * ViewHolder kept in the row's tag. For each position getView reads a CouponAndDiscountInfo from
 * the list given at construction. It loads the item's image when a URL is present, shows a cash
 * value or a discount, writes a validity range from the date part of the begin and end times, and
 * mirrors the item's selected flag in the checkbox. The list is kept by reference, so caller
 * changes appear once rows are bound again.
 */
package com.welvera.feedback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.feedback.bean.CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.ToolsUtils;

import java.util.List;

/**
 * @category 可用优惠劵和优惠码的adapter
 */
public class CouponAndDiscountAdapter extends BaseAdapter {
	private Context mContext;
	private List<CouponAndDiscountInfo> mDatas;

	public CouponAndDiscountAdapter(Context ct,
			List<CouponAndDiscountInfo> data) {
		mContext = ct;
		mDatas = data;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Rows are inflated with a null parent and then given explicit list layout params:
			// full width, with a height from ToolsUtils.dip2px(mContext, 100).
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_coupon, null);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, ToolsUtils.dip2px(
							mContext, 100));
			convertView.setLayoutParams(lp);
			holder.couponImg = (ImageView) convertView
					.findViewById(R.id.item_coupon_img);
			holder.couponSelectedCb = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);
			holder.couponValueTv = (TextView) convertView
					.findViewById(R.id.item_coupon_value);
			holder.validiteDayTv = (TextView) convertView
					.findViewById(R.id.item_validity_day);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponAndDiscountInfo info = mDatas.get(position);
		String imgurl = info.getImgurl();
		if (!TextUtils.isEmpty(imgurl)) {
			BaseApplication.sImageLoader.displayImage(imgurl, holder.couponImg);
		}

		double value = info.getValue();
		double discount = info.getDiscount(); // 两者只显示一个
		// If both value and discount are non-zero, the discount text is set second and is the one
		// the row shows.
		if (value != 0) {
			String valueString = com.evsarex.utils.TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_value, String.valueOf(value));
			holder.couponValueTv.setText(valueString);
		}
		if (discount != 0) {
			String discountString = com.evsarex.utils.TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_discount_value, String.valueOf(discount));
			holder.couponValueTv.setText(discountString);
		}
		String startTime = getFormatTime(info.getBeginTime());
		String endTime = getFormatTime(info.getEndTime());
		String formatString = com.evsarex.utils.TextUtils.getStringByIdFormat(mContext,
				R.string.coupon_validity, startTime, endTime);
		holder.validiteDayTv.setText(formatString);
		// The checkbox shows isSelected each time the row is bound; this adapter sets no listener
		// on it.
		holder.couponSelectedCb.setChecked(mDatas.get(position).isSelected());
		
		return convertView;
	}

	/**
	 * @category 截取字符串 长度为10
	 * @param time
	 *            :原始字符串,可能包括时分秒
	 */
	private String getFormatTime(String time) {
		return time.substring(0, 10);
	}

	public static class ViewHolder {
		public ImageView couponImg;
		public CheckBox couponSelectedCb;
		public TextView couponValueTv;
		public TextView validiteDayTv;
	}
}
