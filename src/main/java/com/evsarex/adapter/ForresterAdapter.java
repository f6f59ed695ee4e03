/*
 * Binds a list of ForrecBen goods records to list rows. Each row shows the goods name, a
 * shop-count line and an image loaded through the application's shared image loader. Rows are
 * recycled through a holder stored in the view's tag, so the child views are looked up only once
 * for each inflated row.
 */
package com.evsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.exchange.ForrecBen;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;

import java.util.ArrayList;

/**
 * 已达斯莱斯适配器
 * */
public class ForresterAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and to read string resources, and supplied by the constructor.
	 */
	private Context context;

	@Override
	public int getCount() {
		return forrlist.size();
	}

	@Override
	public Object getItem(int position) {
		return forrlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row holder kept as the view's tag, so a recycled convertView skips the findViewById calls.
	 */
	class Intem {
		private TextView titel, beizu;
		private ImageView head_image;
	}

	public ForresterAdapter(Context context, ArrayList<ForrecBen> lsit) {
		this.context = context;
		this.forrlist = lsit;
	}

	/**
	 * Backing data. getCount, getItem and getView index straight into it, so it must be non-null
	 * before the adapter is shown.
	 */
	private ArrayList<ForrecBen> forrlist;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Intem itetm;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.forrester_layout, null);
			itetm = new Intem();
			itetm.titel = (TextView) convertView.findViewById(R.id.titel);
			itetm.beizu = (TextView) convertView.findViewById(R.id.beizu);
			itetm.head_image = (ImageView) convertView
					.findViewById(R.id.head_image);
			convertView.setTag(itetm);
		} else {
			itetm = (Intem) convertView.getTag();
		}
		itetm.titel.setText(forrlist.get(position).getGoodsName());
		// The count text is the InOurShop string with the goods count appended directly after it,
		// with no separator added.
		itetm.beizu.setText(context.getResources().getString(R.string.InOurShop)+forrlist.get(position).getGoodsCount());
		BaseApplication.getInstance();
		// The image is fetched by URL into the recycled ImageView through the static loader held
		// by BaseApplication.
		BaseApplication.sImageLoader.displayImage(forrlist.get(position).getGoodsUrl(), itetm.head_image);
		return convertView;
	}

}
