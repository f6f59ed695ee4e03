/*
 * Shows shops as selectable rows with a logo, name, address and an optional checkbox icon.
 * Selection is kept in each ShopBean's selected flag rather than in the adapter. A row tap flips
 * that flag, passes the bean to the listener if one is set, and redraws the list. getSelectedData
 * later collects every flagged bean. showCheckBox is fixed by the constructor and applied when a
 * row view is inflated.
 */
package com.welvera.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.dynamic.bean.ShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class DynamicSelectShopAdapter extends BaseAdapter{
	private Context context;
	private List<ShopBean> data;
	private LayoutInflater inflater;
	private onSelectedShopsLinsenter listener;
	/**
	 * Refilled by getSelectedData, which returns this same list object on every call.
	 */
	private ArrayList<ShopBean> selectedData;
	/**
	 * Remains true when the two-argument constructor is used.
	 */
	private boolean showCheckBox = true;
	
	public DynamicSelectShopAdapter(Context context, List<ShopBean> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		selectedData = new ArrayList<ShopBean>();
	}
	
	public DynamicSelectShopAdapter(Context mContext,
			List<ShopBean> data2, onSelectedShopsLinsenter listener,
			boolean _showCheckBox) {
		this.context = mContext;
		this.data = data2;
		inflater = LayoutInflater.from(context);
		selectedData = new ArrayList<ShopBean>();
		showCheckBox = _showCheckBox;
		this.listener = listener;
	}
	
	public DynamicSelectShopAdapter(Context context, List<ShopBean> data,boolean _showCheckBox) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		selectedData = new ArrayList<ShopBean>();
		showCheckBox = _showCheckBox;
	}

	private void setSelectedData(ArrayList<ShopBean> selectedData) {
		this.selectedData = selectedData;
		notifyDataSetChanged();
	}
	
	public void setListener(onSelectedShopsLinsenter listener) {
		this.listener = listener;
	}

	public int getCount() {
		return data.size();
	}

	public ShopBean getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.item_goodsmanager, null);
			holder = new Holder(v);
			// Checkbox visibility is set only when the view is created; reused views keep it,
			// which works because showCheckBox does not change after construction.
			holder.selected.setVisibility(showCheckBox?View.VISIBLE:View.GONE);
			v.setTag(holder);
		}else {
			holder = (Holder) v.getTag();
		}
		final ShopBean shopBean = data.get(position);
		// Reuses the goods-item layout: the putAway text is hidden, and saledNum shows the shop's
		// address.
		holder.putAway.setVisibility(View.GONE);
		holder.goodsName.setText(shopBean.getShopName());
		// The icon follows the bean's selected flag, so it stays correct when views are recycled.
		holder.selected.setImageDrawable(context.getResources().getDrawable(shopBean.isSelected()?R.drawable.ic_checkbox_sel:R.drawable.ic_checkbox_nor));
		holder.saledNum.setText(shopBean.getDetailedAddress());
		BaseApplication.getInstance();
		BaseApplication.sImageLoader.displayImage(shopBean.getLogo(), holder.logoImage);
		// Tapping a row flips the bean's selected flag, tells the listener if one is set, and
		// redraws the list.
		v.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				data.get(position).setSelected(!data.get(position).isSelected());
				if (listener!=null) {
					listener.onSelectedShopChange(data.get(position));
				}
				notifyDataSetChanged();
			}
		});
		return v;
	}

	/**
	 * Scans every shop in list order and returns the flagged ones; an empty result means nothing
	 * is selected.
	 */
	public ArrayList<ShopBean> getSelectedData(onSelectedShopsLinsenter linsenter) {
		selectedData.clear();
		for (ShopBean shopBean : data) {
			if (shopBean.isSelected()) {
				selectedData.add(shopBean);
			}
		}
		return selectedData;
	}

	/**
	 * Looks up the row's views once from the goods-item layout.
	 */
	class Holder {
		TextView goodsName, saledNum, stockNum, priceNum, currency, putAway;
		ImageView selected,logoImage;

		@SuppressWarnings("deprecation")
		public Holder(View convertView) {
			putAway = (TextView) convertView
					.findViewById(R.id.downday_goodsmanager_item);
			goodsName = (TextView) convertView
					.findViewById(R.id.name_goodsmanager_item);
			selected = (ImageView) convertView
					.findViewById(R.id.goods_item_select_image);
			saledNum = (TextView) convertView
					.findViewById(R.id.sales_goodsmanager_item);
			stockNum = (TextView) convertView
					.findViewById(R.id.stock_goodsmanager_item);
			priceNum = (TextView) convertView
					.findViewById(R.id.price_goodsmanager_item);
			currency = (TextView) convertView
					.findViewById(R.id.currency_goodsmanager_item);
			logoImage = (ImageView) convertView.findViewById(R.id.pic_goodsmanager_item);
		}
	}
	
	/**
	 * Receives the bean right after a row tap has flipped its selected flag.
	 */
	public interface onSelectedShopsLinsenter{
		void onSelectedShopChange(ShopBean shopBean);
	}
}
