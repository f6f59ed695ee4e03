/*
 * Lists goods rows with logo, name, price and sales or view figures, and tracks which rows the
 * user has picked, up to a fixed maximum. Selection lives in each GoodsData flag; selectedData
 * mirrors those flags and is rebuilt from the data list after each change. A row click or
 * addSamllLayout updates the flags, then sends the listener a small inflated image layout for the
 * touched goods plus the whole current selection. Finally it redraws the list so the checkbox
 * images follow the flags.
 */
package com.welvera.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsBean.ListData.GoodsData;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class DynamicGoodsDataAdapter extends  BaseAdapter {
	/**
	 * Holder of the row being bound; getView reassigns it on each call, taking it from the row
	 * view's tag when the view is recycled.
	 */
	Holder holder = null;
	private Context context;
	private List<GoodsData> data;
	private LayoutInflater inflater;
	private OnSelectedGoodsDataListener listener;
	private boolean showCheck;  //是否显示checkbox
	
	/**
	 * Small image layout built on each getView and in addSamllLayout; clicks and addSamllLayout
	 * load the goods logo into mSmall, tag the layout with the logo URL, and pass it to
	 * onSelectedGoodListener.
	 */
	private LinearLayout layout;
	private ImageView mSmall;
	public List<GoodsData> getData() {
		return data;
	}
	
	/**
	 * 初始化
	 * @param context
	 * @param data
	 * @param listener 点击时候的回调，包括点击本条、点击多条时候的回调
	 * @param MaxCount 最大点选多少条
	 * @param showCheck 是否显示checkbox
	 */
	public DynamicGoodsDataAdapter(Context context,List<GoodsData> data,OnSelectedGoodsDataListener listener,int MaxCount,boolean showCheck) {
		this.context = context;
		MAXCount = MaxCount;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		selectedData = new ArrayList<GoodsData>();
		this.showCheck = showCheck;
		
	}
	
	/**
	 * Same as the full constructor, with the checkbox shown.
	 */
	public DynamicGoodsDataAdapter(Context context,List<GoodsData> data,OnSelectedGoodsDataListener listener,int MaxCount) {
		this.context = context;
		MAXCount = MaxCount;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		selectedData = new ArrayList<GoodsData>();
		this.showCheck = true;
	}
	
	/**
	 * Swaps the list without touching selectedData, which is rebuilt from the new list's flags on
	 * the next selection change below the maximum.
	 */
	public void setData(List<GoodsData> data){
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public GoodsData getItem(final int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final GoodsData goodsData = data.get(position);
		if (v == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.item_goodsmanager, null);
			holder.goodsName = (TextView) v
					.findViewById(R.id.name_goodsmanager_item);
			
			holder.gone = v.findViewById(R.id.downday_goodsmanager_item);
			holder.selected = (ImageView) v
					.findViewById(R.id.goods_item_select_image);
			holder.saledNum = (TextView) v
					.findViewById(R.id.sales_goodsmanager_item);
			holder.stockNum = (TextView) v
					.findViewById(R.id.stock_goodsmanager_item);
			holder.priceNum = (TextView) v
					.findViewById(R.id.price_goodsmanager_item);
			holder.currency = (TextView) v
					.findViewById(R.id.currency_goodsmanager_item);
			holder.logoImage = (ImageView) v
					.findViewById(R.id.pic_goodsmanager_item);
			
			// Checkbox visibility is set only when a row view is first inflated; recycled views
			// keep it, which holds because showCheck never changes after construction.
			holder.selected.setVisibility(showCheck == true ? View.VISIBLE:View.GONE);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		holder.goodsName.setText(goodsData.getGoodsSummary());
		holder.selected.setImageDrawable(goodsData.isSelected() ? context
				.getResources().getDrawable(R.drawable.ic_checkbox_sel)
				: context.getResources().getDrawable(
						R.drawable.ic_checkbox_nor));
		holder.priceNum.setText(goodsData.getPrice() + "M");
		holder.currency.setText("+" + goodsData.getCurrency() + "1");
		holder.gone.setVisibility(View.GONE);
		
		layout = (LinearLayout) inflater.inflate(R.layout.item_dynamic_recommend_imageview, null);
		mSmall = (ImageView) layout.findViewById(R.id.image);
		// Goods on sale (flag 1) show currency plus prime price and a view count, hiding the stock
		// text with INVISIBLE so the row keeps its layout; other goods show price with an M
		// suffix, sold count and stock.
		if (goodsData.getIsSale() == 1) {
			holder.priceNum.setText(goodsData.getCurrency()
					+ goodsData.getPrimePrice());
			holder.saledNum.setText(TextUtils.getStringByIdFormat(context,
					R.string.pageview_goodsmanager,
					goodsData.getVisitNumber() + ""));
			holder.stockNum.setVisibility(View.INVISIBLE);
		} else {
			holder.priceNum.setText(goodsData.getPrice() + "M");
			holder.saledNum.setText(TextUtils.getStringByIdFormat(context,
					R.string.dynamic_text_soldNum, goodsData.getSoldNumber()+""));
			holder.stockNum.setText(TextUtils.getStringByIdFormat(context, R.string.dynamic_text_goodsStock, goodsData.getGoodsStock() +""));
			holder.stockNum.setVisibility(View.VISIBLE);
		}
		BaseApplication.getInstance();
		BaseApplication.sImageLoader.displayImage(
				goodsData.getLogoUrl(), holder.logoImage);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				layout.setTag(goodsData.getLogoUrl());
				BaseApplication.getInstance();
				BaseApplication.sImageLoader.displayImage(
						goodsData.getLogoUrl(), mSmall);
				
				// At the maximum, only a click on an item already in selectedData changes
				// anything: that item is deselected and removed, and each non-matching entry
				// scanned before it raises the max-count toast. Example: MAXCount 2 with A and B
				// selected, clicking B toasts once for A, then deselects B.
				if (selectedData.size() == MAXCount)
				{
					for (GoodsData sData : selectedData) {
						if ((data.get( position)) == sData) {
							data.get(position).setSelected(!data.get(
									position).isSelected());
							if (listener != null) {
								listener.onSelectedGoodListener(layout, goodsData);
							}
							// The break right after remove is needed because removing from the
							// list in the middle of a for-each would otherwise throw on the next
							// iteration.
							selectedData.remove(sData);
							break;
						}
						else
						{
							ShowUtil.showToast(context, R.string.dynamic_good_has_max_count);
							
						}
						
					}
				}
					else
					{
						// Below the maximum the click toggles the item, then selectedData is
						// rebuilt from every flagged item in data, so its order follows the list.
						// Example: MAXCount 3 with one item picked, clicking a second leaves two
						// selected.
						data.get(
								position).setSelected(!data.get(
										position).isSelected());
						if (listener != null) {
							listener.onSelectedGoodListener(layout, goodsData);
						}
						selectedData.clear();
						for (GoodsData sData : data) {
							if (sData.isSelected()) {
								selectedData.add(sData);
							}
						}
					
				}
				// Both branches end by reporting the whole selection and redrawing, so the
				// checkbox drawables match the flags.
				if (listener != null)
					listener.onSelectedGoodsDataListener(selectedData);
				notifyDataSetChanged();
			}
		});
		return v;
	}
	/**
	 * Marks the goods as selected without checking MAXCount, rebuilds selectedData and notifies
	 * the listener, which must be non-null here, unlike in the click path.
	 */
	public void addSamllLayout(GoodsData goodsData){
		layout = (LinearLayout) inflater.inflate(R.layout.item_dynamic_recommend_imageview, null);
		mSmall = (ImageView) layout.findViewById(R.id.image);
		layout.setTag(goodsData.getLogoUrl());
		BaseApplication.getInstance();
		BaseApplication.sImageLoader.displayImage(
				goodsData.getLogoUrl(), mSmall);
		
		
		goodsData.setSelected(true);
		selectedData.clear();
		for (GoodsData sData : data) {
			if (sData.isSelected()) {
				selectedData.add(sData);
			}
		}
		listener.onSelectedGoodsDataListener(selectedData);
		listener.onSelectedGoodListener(layout, goodsData);
		notifyDataSetChanged();
	}
	class Holder {
		ImageView logoImage;
		TextView goodsName;
		TextView saledNum;
		TextView stockNum;
		TextView priceNum;
		TextView currency;
		ImageView selected;
		View gone;
	}

	/**
	 * Mirror of the flagged items in data; its size is compared against MAXCount on each click.
	 */
	private List<GoodsData> selectedData;
	private int MAXCount;

	public interface OnSelectedGoodsDataListener {
		public void onSelectedGoodsDataListener(List<GoodsData> data);
		public void onSelectedGoodListener(LinearLayout Small, GoodsData data);
	}
}
