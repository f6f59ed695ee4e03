/*
 * Shows a list of coupons in rows of the goods layout and lets the user pick one of them by
 * tapping a row. getView fills each row from the coupon at that position: a checkbox image from
 * its selected flag, its count, its description, the whole-day length of its validity window, and
 * its photo. A row tap clears the selected flag on every coupon in the shared list, then sets it
 * on the tapped coupon. It then rebuilds the rows and passes that coupon to the OnSelectListener.
 * The selection state lives in the coupon objects themselves, so the caller's list carries it.
 */
package com.welvera.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.ActivitiesSelectedCoupons;
import com.welvera.activities.bean.CommonCouponListBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Date;
import java.util.List;

/**
 * 选择优惠券的适配器
 *
 */
public class ActivityCouponsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so the selected flags written on a tap are visible to whoever owns this
	 * list.
	 */
	private List<CommonCouponListBean.CommonCoupon> commonCouponList;
	/**
	 * Set only when the context is an ActivitiesSelectedCoupons; otherwise it stays null.
	 */
	private ActivitiesSelectedCoupons activity;
	/**
	 * May be null; the click handler checks it before calling.
	 */
	private OnSelectListener listener;

	public ActivityCouponsAdapter(Context context, List<CommonCouponListBean.CommonCoupon> commonCouponList,OnSelectListener listener) {
		super();
		this.context = context;
		this.commonCouponList = commonCouponList;
		if (context instanceof ActivitiesSelectedCoupons) {
			ActivitiesSelectedCoupons activity = (ActivitiesSelectedCoupons) context;
			this.activity = activity;
		}
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return commonCouponList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Callback that receives the coupon just chosen by a row tap.
	 */
	public interface OnSelectListener {
		public void onSelectedListener(CommonCouponListBean.CommonCoupon coupn);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up only for a freshly inflated row. A recycled row reuses the
		// Holder stored in its tag, so each bind must reset every value it shows.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsmanager, null);
			holder.goodsName = (TextView) convertView.findViewById(R.id.name_goodsmanager_item);
			holder.downDay = (TextView) convertView.findViewById(R.id.downday_goodsmanager_item);
			holder.selected = (ImageView) convertView.findViewById(R.id.goods_item_select_image);
			// Made visible once at inflation; recycled rows keep that visibility.
			holder.selected.setVisibility(View.VISIBLE);
			holder.saledNum = (TextView) convertView.findViewById(R.id.sales_goodsmanager_item);
			holder.stockNum = (TextView) convertView.findViewById(R.id.stock_goodsmanager_item);
			holder.priceNum = (TextView) convertView.findViewById(R.id.price_goodsmanager_item);
			holder.currency = (TextView) convertView.findViewById(R.id.currency_goodsmanager_item);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.pic_goodsmanager_item);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		CommonCouponListBean.CommonCoupon commonCoupon = commonCouponList.get(position);
		// The checked or unchecked drawable follows the coupon's own flag, so a recycled row never
		// shows the previous coupon's state.
		holder.selected.setImageDrawable(context.getResources().getDrawable(
				commonCoupon.isSelected() ? R.drawable.ic_checkbox_sel : R.drawable.ic_checkbox_nor));
		holder.stockNum.setText(TextUtils.getStringByIdFormat(context, R.string.dynamic_text_goodsStock,
				commonCoupon.getCouponCount() + ""));
		holder.goodsName.setText(commonCoupon.getCouponDesc());
		// Both times are parsed with the same "yyyy-MM-dd HH:mm" pattern before they are
		// subtracted.
		Date startDate=DateUtils.getDateWithPattern(commonCoupon.getStartTime(),
				"yyyy-MM-dd HH:mm");
		Date endDate=DateUtils.getDateWithPattern(commonCoupon.getEndTime(), "yyyy-MM-dd HH:mm");
		
		// Milliseconds are divided down to whole days, and integer division truncates. For
		// example, a 47-hour window shows 1 day, and anything under 24 hours shows 0.
		long days = (endDate.getTime() - startDate.getTime()) / 1000 / 60 / 60 / 24;
		holder.downDay.setText(String.format(context.getString(R.string.downdays_goodsmanager),
				days + ""));

		BaseApplication.getInstance();
		// The static image loader on BaseApplication loads the coupon photo into the logo view.
		BaseApplication.sImageLoader.displayImage(commonCoupon.getPhoto(), holder.logoImage);

		// A new listener is attached on every bind, so the captured position always matches the
		// item this row now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
				// Every flag is cleared first, so only the tapped coupon ends up selected.
				for (CommonCouponListBean.CommonCoupon commonCoupon : commonCouponList) {
					commonCoupon.setSelected(false);
				}
				commonCouponList.get(position).setSelected(true);

				// Rebuilds all visible rows so each checkbox image matches the new flags.
				notifyDataSetInvalidated();
				if (listener != null) {
					listener.onSelectedListener(commonCouponList.get(position));
				}
			}
		});

		return convertView;

	}

	/**
	 * Caches the row's child views so that recycling skips the findViewById lookups.
	 */
	class Holder {
		TextView goodsName;
		TextView downDay;
		TextView saledNum;
		TextView stockNum;
		TextView priceNum;
		TextView currency;
		ImageView logoImage;
		ImageView selected;
	}

}
