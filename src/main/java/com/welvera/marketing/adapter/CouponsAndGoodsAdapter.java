/*
 * Binds coupon or goods entries to list rows that each show a checkbox, image, summary, stock,
 * shelf days and price, with at most one row checked at a time. The checked position is kept in
 * the adapter field temp. A row click sets or clears it and calls notifyDataSetChanged, and the
 * next getView pass checks only the row at that position. Checking a row marks its entry selected
 * and calls the listener given to setOnItemCheckedListener. That call has no null check, so the
 * listener must be set before any row can be checked.
 */
package com.welvera.marketing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.marketing.bean.CouponsAndGoodsBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class CouponsAndGoodsAdapter extends BaseAdapter {
	private Context mContext;
	private List<CouponsAndGoodsBean.CouponData.CouponInfo> mCouponInfos;
	static class ViewHolder {
		CheckBox goodsChecked;// 选择框
		ImageView goodsImage;// 商品图片
		TextView goodSummary;// 商品简介
		TextView goodsInventroy;// 库存
		TextView goodsShelfTime;// 上架天数
		TextView goodsPrice;// 商品价格
	}

	/**
	 * A type of 0 hides the price area, as for coupon lists; any other value shows it. The list is
	 * kept by reference, so changes made to it appear after notifyDataSetChanged.
	 */
	public CouponsAndGoodsAdapter(Context ct, List<CouponsAndGoodsBean.CouponData.CouponInfo> infos,int type) {
		this.mContext = ct;
		this.mCouponInfos = infos;
		this.type = type;
	}

	/** 优惠券或者商品列表类型 */
	private int type;

	@Override
	public int getCount() {
		return mCouponInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mCouponInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private int temp = -1;// 当前选中的位置，-1 表示未选中
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_add_dynamic, null);
			// Inflating with a null parent drops the layout root's own params, so each row is
			// given full width and a fixed height of 100dp converted to pixels.
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ToolsUtils.dip2px(mContext, 100.0F));
			convertView.setLayoutParams(lp);
			holder = new ViewHolder();
			holder.goodsChecked = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);
			holder.goodsChecked.setVisibility(View.VISIBLE);
			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.goodSummary = (TextView) convertView
					.findViewById(R.id.item_content_text);
			holder.goodsInventroy = (TextView) convertView
					.findViewById(R.id.item_inventory);
			holder.goodsInventroy.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.item_shelf_container).setVisibility(
					View.VISIBLE);
			holder.goodsShelfTime = (TextView) convertView
					.findViewById(R.id.item_shelf_time);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.item_price);
			View priceContainer = convertView
					.findViewById(R.id.item_price_container);
			// Price visibility is set only when a row is inflated. This is enough because type
			// never changes for the adapter's lifetime, so recycled rows keep the right state.
			if (type == 0) {// 优惠券
				priceContainer.setVisibility(View.GONE);
			} else {
				priceContainer.setVisibility(View.VISIBLE);
				holder.goodsPrice.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The entry is captured as final so the listeners created below act on this position's
		// entry, not on the item a recycled row showed before.
		final CouponsAndGoodsBean.CouponData.CouponInfo info = mCouponInfos.get(position);
		String imageUrl = info.getGoodsImage();
		String summary = info.getGoodsSummary();
		int inventory = info.getInventory();
		int shelfTime = info.getShelfTimeDay();
		double price = info.getPrice();
		if (!TextUtils.isEmpty(imageUrl)) {
			BaseApplication.sImageLoader.displayImage(imageUrl,
					holder.goodsImage);
		}
		holder.goodSummary.setText(summary);
		holder.goodsInventroy.setText(String.valueOf(inventory));
		// Each figure is converted to a string and fed into its resource template; the price uses
		// String.valueOf on the double, so 12.5 is passed as "12.5".
		String formatInventory = com.evsarex.utils.TextUtils.getStringByIdFormat(mContext,
				R.string.coupon_inventory, String.valueOf(inventory));
		String formatShelfTime = com.evsarex.utils.TextUtils.getStringByIdFormat(mContext,
				R.string.coupon_shelf_time, String.valueOf(shelfTime));
		String formatPrice = com.evsarex.utils.TextUtils.getStringByIdFormat(mContext,
				R.string.coupon_price, String.valueOf(price));
		holder.goodsShelfTime.setText(String.valueOf(formatShelfTime));
		holder.goodsInventroy.setText(formatInventory);
		holder.goodsPrice.setText(formatPrice);
		final CheckBox box = holder.goodsChecked;
		// This listener is replaced on every bind so that it captures the current position. For
		// example, with temp at 2, clicking unchecked row 5 sets temp to 5; on redraw row 2 is
		// unchecked and row 5 is checked. Clicking row 5 again sets temp to -1, and nothing is
		// checked.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if(!box.isChecked()){
					temp = position;
				}else{
					temp = -1;
				}
				notifyDataSetChanged();
			}
		});
		// Only the checked transition is handled. An uncheck leaves the selected flag alone, and
		// the binding step below resets it to false anyway.
		holder.goodsChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(
					CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					info.setSelected(true);
					listener.onItemChecked();
				}
			}
		});
		// This runs after the change listener is attached, so setChecked here fires this item's
		// listener, not the one left over from the recycled row's previous item.
		if (position==temp) {
			holder.goodsChecked.setChecked(true);
			info.setSelected(true);
		}else{
			holder.goodsChecked.setChecked(false);
			info.setSelected(false);
		}

		return convertView;
	}
	/**
	 * This is the shared callback type declared in DynamicAdapter; it is null until
	 * setOnItemCheckedListener is called.
	 */
	private DynamicAdapter.OnItemCheckedListener listener = null;
	/**
	 * 设置选中监听
	 */
	public void setOnItemCheckedListener(DynamicAdapter.OnItemCheckedListener l) {
		this.listener = l;
	}
}
