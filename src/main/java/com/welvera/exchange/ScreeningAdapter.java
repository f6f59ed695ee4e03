/*
 * Binds a list of screening entries to rows that show the entry's name, a label followed by its
 * use count, and a photo loaded through the application's static image loader. Each row keeps a
 * holder in its view tag, so the child views are looked up only when a row is first inflated.
 */
package com.welvera.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;

import java.util.List;

public class ScreeningAdapter extends BaseAdapter {
	private Context context;
	private List<ScreeningresultsEntity.ScreeningEntity> forrlist;
	public ScreeningAdapter(Context context,List<ScreeningresultsEntity.ScreeningEntity> list){
		this.context=context;
		forrlist=list;
	}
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
		// The id is the position itself, so an entry's id changes if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Intem itetm;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.forrester_layout, null);
			itetm=new Intem();
			itetm.titel=(TextView) convertView.findViewById(R.id.titel);
			itetm.beizu=(TextView) convertView.findViewById(R.id.beizu);
			itetm.head_image=(ImageView) convertView.findViewById(R.id.head_image);
			convertView.setTag(itetm);
		}else{
			itetm=(Intem) convertView.getTag();
		}
		itetm.titel.setText(forrlist.get(position).getName());
		// The second line joins the InOurShop label and the count, e.g. a use count of 5 is
		// appended as "5" right after the label.
		itetm.beizu.setText(context.getString(R.string.InOurShop)+forrlist.get(position).getUseCount());
		BaseApplication.getInstance();
		BaseApplication.sImageLoader.displayImage(forrlist.get(position).getPhotoUrl(), itetm.head_image);
		return convertView;
	}
	/**
	 * Holder for one row's three views, stored as that row's tag.
	 */
	class Intem{
		private TextView titel;
		private TextView beizu;
		private ImageView head_image;
	}
}
