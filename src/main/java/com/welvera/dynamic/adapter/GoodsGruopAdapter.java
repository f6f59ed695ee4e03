/*
 * Lists goods groups, showing each group's name, its goods count followed by '/', and a checkbox
 * icon taken from the bean's selected flag. It binds views only and sets no click handling, so
 * selection is changed elsewhere.
 */
package com.welvera.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsGroupBean;
import com.evsarex.promo.R;

import java.util.List;

public class GoodsGruopAdapter extends BaseAdapter{
	private List<GoodsGroupBean.Data.GoodsBean> data;
	private LayoutInflater inflater;
	private Context context;

	public GoodsGruopAdapter(Context context, List<GoodsGroupBean.Data.GoodsBean> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public GoodsGroupBean.Data.GoodsBean getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();
			v = inflater.inflate(R.layout.item_dynamic_goods_gruop, null);
			holder.name = (TextView) v.findViewById(R.id.goods_group_name);
			holder.num = (TextView) v.findViewById(R.id.goods_group_num);
			holder.select = (ImageView) v.findViewById(R.id.goods_group_select);
			holder.gaps = v.findViewById(R.id.gaps);
			v.setTag(holder);
		}else {
			holder = (Holder) v.getTag();
		}
		GoodsGroupBean.Data.GoodsBean goodsGroup = data.get(position);
		holder.name.setText(goodsGroup.getName());
		// Example: a count of 12 is shown as "12/".
		holder.num.setText(goodsGroup.getGoodsCount() + "" +"/");
		// The icon follows the bean's selected flag, so a recycled view always shows the current
		// state.
		holder.select.setImageDrawable(context.getResources().getDrawable(goodsGroup.isSelected()?R.drawable.ic_checkbox_sel:R.drawable.ic_checkbox_nor));
		// The gaps view appears only on the first row.
		if (position==0) {
			holder.gaps.setVisibility(View.VISIBLE);
		}else {
			holder.gaps.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * Views are found once at inflation and kept in the tag for reuse.
	 */
	class Holder {
		TextView name,num;
		ImageView select;
		View gaps;
	}
}
