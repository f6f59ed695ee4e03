/*
 * Binds a list of marketing records to list rows, one row per record. getView inflates the row
 * layout only when no recycled view is offered and keeps the looked-up child views in a ViewHolder
 * stored as the row's tag. It then fills every field from the record at that position. A numeric
 * fan type selects a label, counts and amounts go through formatted string resources, and negative
 * or sentinel values hide their rows. The adapter keeps the caller's list itself rather than a
 * copy.
 */
package com.welvera.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.marketing.bean.MarketingRecordBean.MarketingRecordData.MarketingInfo;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;

import java.util.List;

public class MarketingRecordAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read directly by getCount, getItem and getView, so the list must be non-null and every
	 * position the list view asks for must exist in it.
	 */
	private List<MarketingInfo> mDatas;

	public MarketingRecordAdapter(Context ct, List<MarketingInfo> data) {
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
		// The id is just the row position, so ids change whenever records are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A non-null convertView is a recycled row that still shows an earlier record, which is
		// why each field below is set on every call and not only when the row is new.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_marketing_record, null);
			holder.fansTypeTv = (TextView) convertView
					.findViewById(R.id.item_fans_type);
			holder.fansCountTv = (TextView) convertView
					.findViewById(R.id.item_fans_count);
			holder.goodsImageIv = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.publishTimeTv = (TextView) convertView
					.findViewById(R.id.item_pulish_time);
			holder.goodsImageIv = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.marketingContentTv = (TextView) convertView
					.findViewById(R.id.item_marketing_content);
			holder.goodSummaryTv = (TextView) convertView
					.findViewById(R.id.item_content_text);
			holder.priceContainer = (LinearLayout) convertView
					.findViewById(R.id.item_price_container);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.item_price);
			holder.invertoryTv = (TextView) convertView
					.findViewById(R.id.item_inventory);
			holder.shelfTimeContainer = (LinearLayout) convertView
					.findViewById(R.id.item_shelf_container);
			holder.shelfTimeTv = (TextView) convertView
					.findViewById(R.id.item_shelf_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MarketingInfo info = mDatas.get(position);
		int fansType = info.getType();
		// Only codes 1 to 6 set the label; any other code leaves the text as it was, so a recycled
		// row keeps the previous record's fan type label.
		switch (fansType) {
		case 1:
			holder.fansTypeTv.setText(R.string.record_today_fans);
			break;
		case 2:
			holder.fansTypeTv.setText(R.string.record_8_day_ago);
			break;
		case 3:
			holder.fansTypeTv.setText(R.string.record_30_day_ago);
			break;
		case 4:
			holder.fansTypeTv.setText(R.string.record_next_month_birth);
			break;
		case 5:
			holder.fansTypeTv.setText(R.string.record_near_friends);
			break;
		case 6:
			holder.fansTypeTv.setText(R.string.record_self_defination);
			break;
		}
		int fansCount = info.getMarketingFansCount();
		// The count is turned into a string before formatting, e.g. 12 becomes "12" and is
		// inserted into the record_fans_count text.
		String formatFansConunt = TextUtils.getStringByIdFormat(mContext,
				R.string.record_fans_count, String.valueOf(fansCount));
		holder.fansCountTv.setText(formatFansConunt);

		String imageUrl = info.getGoodsImage();
		// When the URL is null or empty no load is started, so a recycled row keeps whatever image
		// it showed before.
		if (!android.text.TextUtils.isEmpty(imageUrl))
			BaseApplication.sImageLoader.displayImage(imageUrl,
					holder.goodsImageIv);

		String marketingContent = info.getMarketingContent();
		holder.marketingContentTv.setText(marketingContent);

		String summary = info.getGoodsSummary();
		holder.goodSummaryTv.setText(summary);
		holder.goodSummaryTv.setVisibility(View.VISIBLE);

		double price = info.getPrice();
		// The price row is shown only when the price is zero or more, for example 0.5 becomes "0.5". A
		// negative price hides it.
		if (price >= 0) {
			holder.priceContainer.setVisibility(View.VISIBLE);
			String formatPrice = TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_price, String.valueOf(price));
			holder.priceTv.setText(formatPrice);
		} else
			holder.priceContainer.setVisibility(View.GONE);
		// Only a negative inventory hides the field; zero is shown, e.g. as "0" inside the
		// coupon_inventory text.
		int invertory = info.getInventory();
		if (invertory < 0)
			holder.invertoryTv.setVisibility(View.GONE);
		else {
			String formatInvertory = TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_inventory, String.valueOf(invertory));
			holder.invertoryTv.setText(formatInvertory);
			holder.invertoryTv.setVisibility(View.VISIBLE);
		}
		int shelfTime = info.getShelfTime();
		// Only exactly -1 hides the shelf time row; any other value, including other negatives
		// such as -2, is formatted and shown.
		if (shelfTime == -1)
			holder.shelfTimeContainer.setVisibility(View.GONE);
		else {
			holder.shelfTimeContainer.setVisibility(View.VISIBLE);
			String formatShelfTime = TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_shelf_time, String.valueOf(shelfTime));
			holder.shelfTimeTv.setText(formatShelfTime);
		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding a recycled row needs no new
	 * findViewById calls.
	 */
	static class ViewHolder {
		TextView fansTypeTv;
		TextView fansCountTv;
		ImageView goodsImageIv;
		TextView publishTimeTv;
		TextView marketingContentTv;
		TextView priceTv;
		TextView invertoryTv;
		TextView shelfTimeTv;
		LinearLayout shelfTimeContainer;
		LinearLayout priceContainer;
		TextView goodSummaryTv;
	}
}
