/*
 * Fills an AdapterView with redeemed conversion-code records. Each row shows the record's name, a
 * localized prefix plus the use date, a localized label plus the receiver's name, and the code
 * value. Rows are recycled through an Intem holder stored as the view's tag, so the id lookups
 * happen only when a row is first inflated.
 */
package com.welvera.exchange;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsarex.promo.R;

import java.util.List;

public class ConversionCodeAdapter extends BaseAdapter{
	
	/**
	 * Holds the caller's list by reference, not a copy, so getCount and getView always read its
	 * current contents.
	 */
	private List<ConversionEntity.Converentity> forrlist ;
	
	private Context context;


	public ConversionCodeAdapter(Context context,List<ConversionEntity.Converentity> forrlist) {
		this.context = context;
		this.forrlist = forrlist;
		
		
	}
	@Override
	public int getCount() {
		return forrlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return forrlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the row id, so a row's id changes if the list is reordered.
		return arg0;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		Intem item;
		// A null convertView means there is no recycled row, so a new one is inflated and its four
		// TextViews are cached in a holder tag. Otherwise the holder is reused, which is why every
		// field is set again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.phone_datalis,null);
			item = new Intem();
			
			item.titel = (TextView) convertView.findViewById(R.id.titel_name);
			item.time = (TextView) convertView.findViewById(R.id.time);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.Conversioncode = (TextView) convertView.findViewById(R.id.Conversioncode);
			

			convertView.setTag(item);
		} else {
			item = (Intem) convertView.getTag();
		}
		
		item.titel.setText(forrlist.get(position).getName());
		// A useDate of X yields the change_the_time string followed directly by X, with no
		// separator added here.
		item.time.setText(context.getResources().getString(R.string.change_the_time)+forrlist.get(position).getUseDate());
		item.name.setText(context.getResources().getString(R.string.moniker)+" :"+ forrlist.get(position).getUserAlaisName());
		item.Conversioncode.setText(" : " + forrlist.get(position).getQrcodeValue());
		
		
		
		return convertView;
	}

	
	/**
	 * Holds one row's four TextViews and is stored as that row view's tag.
	 */
	class Intem {
		
		private TextView titel, time, name, Conversioncode;

	}
	
}
