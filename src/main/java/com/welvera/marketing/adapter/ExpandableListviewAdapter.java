/*
 * Feeds an animated expandable list of marketing records grouped by day. The key list fixes the
 * order of groups, and each key looks up that day's records in the map. Group headers show the key
 * as rewritten by getTime. Child rows show the fan type, fan count, publish time and content, plus
 * the goods image, price, stock and shelf time when present. Both collections are kept as passed
 * in, so every key in the list must have a map entry, or getChild and getRealChildrenCount throw
 * on the null lookup.
 */
package com.welvera.marketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.marketing.AnimatedExpandableListView;
import com.welvera.marketing.bean.MarketingRecordBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExpandableListviewAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
	private Map<String, List<MarketingRecordBean.MarketingRecordData.MarketingInfo>> mGroupMap;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<String> mKeyList;

	public ExpandableListviewAdapter(Context ct,
			Map<String, List<MarketingRecordBean.MarketingRecordData.MarketingInfo>> map, List<String> keyList) {
		this.mKeyList = keyList;
		this.mContext = ct;
		this.mGroupMap = map;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getGroupCount() {
		return mKeyList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mKeyList.get(groupPosition);
	}

	@Override
	public MarketingRecordBean.MarketingRecordData.MarketingInfo getChild(int groupPosition, int childPosition) {
		// Finds the group's key by index, then takes that day's records from the map by child
		// index.
		return mGroupMap.get(mKeyList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentViewHolder holder;
		if (convertView == null) {
			holder = new ParentViewHolder();
			convertView = mInflater.inflate(
					R.layout.item_marketing_record_header, null);
			holder.timeCircleTv = (TextView) convertView
					.findViewById(R.id.item_time_circle);
			holder.lineView = convertView.findViewById(R.id.item_line);
			convertView.setTag(holder);
		} else {
			holder = (ParentViewHolder) convertView.getTag();
		}
		String time = getTime(mKeyList.get(groupPosition));
		holder.timeCircleTv.setText(time);
		// The connecting line is hidden on the group whose index is one less than the map's size.
		// That is the last header when the map and the key list hold the same keys.
		if (groupPosition == mGroupMap.size() - 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public static class ParentViewHolder {

		TextView timeCircleTv;

		View lineView;

	}

	/**
	 * 格式化时间
	 */
	public String getTime(String time) {
		try {
			// Keys are expected in yyyy-MM-dd form. Parsing uses the device time zone, and so do
			// the deprecated Date getters below.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			Date date = sdf.parse(time);
			Date nowDay = new Date();
			// Today matches on year, month and day-of-month. The yesterday branch only matches a
			// day one lower in the same month, so a date in the previous month always falls
			// through to the reformatted branch.
			if (date.getYear() == nowDay.getYear()
					&& date.getMonth() == nowDay.getMonth()
					&& date.getDate() == nowDay.getDate()) {
				time = mContext.getString(R.string.record_today);
			} else if (date.getYear() == nowDay.getYear()
					&& date.getMonth() == nowDay.getMonth()
					&& date.getDate() == nowDay.getDate() - 1) {
				time = mContext.getString(R.string.record_yesterday);
			} else {
				// The year and the month-day are split by fixed offsets and stacked, so
				// "YYYY-MM-DD" becomes "MM-DD", a newline, then "YYYY".
				String year = time.substring(0, 4);
				String day = time.substring(5, time.length());
				StringBuffer buffer = new StringBuffer();
				time = buffer.append(day).append("\n").append(year).toString();
			}

		} catch (ParseException e) {
			// If parsing fails, the original key string is returned unchanged and shown as the
			// header.
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_marketing_record, null);
			holder.fansTypeTv = (TextView) convertView
					.findViewById(R.id.item_fans_type);
			holder.fansCountTv = (TextView) convertView
					.findViewById(R.id.item_fans_count);
			holder.publishTimeTv = (TextView) convertView
					.findViewById(R.id.item_pulish_time);
			holder.marketingContentTv = (TextView) convertView
					.findViewById(R.id.item_marketing_content);
			holder.goodsIv = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.goodsSummaryTv = (TextView) convertView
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
		MarketingRecordBean.MarketingRecordData.MarketingInfo info = getChild(groupPosition, childPosition);

		try {
			// Takes the part after the first space of the publish time and keeps its first five
			// characters, so "... 14:30:00" becomes "14:30". A value without a space throws and is
			// caught below, which leaves the time view as it was.
			String publishTime = info.getPublishTime().split(" ")[1].substring(
					0, 5);
			// The first record in each group hides its time, and every later record shows it.
			if (childPosition == 0) {// 第一个隐藏
				holder.publishTimeTv.setVisibility(View.GONE);
			} else {
				holder.publishTimeTv.setVisibility(View.VISIBLE);
				holder.publishTimeTv.setText(publishTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int type = info.getType();
		// Only types 1 to 6 have labels. Any other value leaves whatever text the recycled row
		// last had.
		switch (type) {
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
		String formatFansCount = TextUtils.getStringByIdFormat(mContext,
				R.string.record_fans_count, String.valueOf(fansCount));
		holder.fansCountTv.setText(String.valueOf(formatFansCount));

		String goodsImage = info.getGoodsImage();
		if (!android.text.TextUtils.isEmpty(goodsImage)) {
			BaseApplication.sImageLoader.displayImage(goodsImage,
					holder.goodsIv);
		}

		String content = info.getMarketingContent();
		holder.marketingContentTv.setText(content);

		String summary = info.getGoodsSummary();
		holder.goodsSummaryTv.setText(summary);

		double price = info.getPrice();
		// The price area appears only for a positive price. Zero or a negative price hides it, as
		// it does for coupon-only records.
		if (price > 0) {
			holder.priceContainer.setVisibility(View.VISIBLE);
			String formatPrice = TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_price, String.valueOf(price));
			holder.priceTv.setText(formatPrice);
		} else {
			holder.priceContainer.setVisibility(View.GONE);
		}

		int invertory = info.getInventory();
		// Stock of zero or less hides the stock text. Shelf time is shown only when it is
		// positive.
		if (invertory <= 0) {
			holder.invertoryTv.setVisibility(View.GONE);
		} else {
			holder.invertoryTv.setVisibility(View.VISIBLE);
			String formatInvertory = TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_inventory, String.valueOf(invertory));
			holder.invertoryTv.setText(formatInvertory);
		}

		int shelfTime = info.getShelfTime();
		if (shelfTime > 0) {
			holder.shelfTimeContainer.setVisibility(View.VISIBLE);
			String formatShelfTime = TextUtils.getStringByIdFormat(mContext,
					R.string.coupon_shelf_time, String.valueOf(shelfTime));
			holder.shelfTimeTv.setText(formatShelfTime);
		} else {
			holder.shelfTimeContainer.setVisibility(View.GONE);
		}

		return convertView;
	}

	public static class ViewHolder {
		TextView fansTypeTv;// 营销粉丝类型

		TextView publishTimeTv;// 营销时间

		TextView fansCountTv;// 营销粉丝数

		ImageView goodsIv;// 商品图片

		TextView goodsSummaryTv;// 商品简介(优惠券信息)

		LinearLayout priceContainer;// 价格容器

		TextView priceTv;// 商品价格

		TextView invertoryTv;// 商品库存

		LinearLayout shelfTimeContainer;// 商品上架时间容器

		TextView shelfTimeTv;// 商品上架时间

		TextView marketingContentTv;// 营销内容
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Counts children through the same key-to-map lookup as getChild.
		return mGroupMap.get(mKeyList.get(groupPosition)).size();
	}
}
