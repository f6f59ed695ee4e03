/*
 * Backs a grid with a fixed String array: count, item and id all follow the array index, and each
 * cell's view is the inflated layout cast straight to TextView.
 */
package com.welvera.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsarex.promo.R;

/** The cells of the discount grid, one text each. */
public class GridViewAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mItems;

	public GridViewAdapter(Context context, String[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		// mItems must not be null, and the array is used as given, not copied.
		return mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false applies the grid's layout params without attaching the
			// view, since the grid attaches it; a reused convertView skips inflation.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount_grid, parent, false);
		}
		((TextView) convertView).setText(mItems[position]);
		return convertView;
	}
}
