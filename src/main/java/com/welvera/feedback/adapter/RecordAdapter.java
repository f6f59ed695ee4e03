/*
 * Binds a list of Using records to rows of record_layout, each showing the record's QR value and
 * its use time after the have_tiem label. Row views are cached in an Intem holder set as the
 * view's tag. The list passed to the constructor must be non-null, since getCount reads its size.
 */
package com.welvera.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvera.exchange.UsingEntity.Using;
import com.evsarex.promo.R;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {
	private Context context;

	private ArrayList<Using> list;


	
	public RecordAdapter(Context context,ArrayList<Using> list) {
		this.context = context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Intem itetm;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.record_layout, null);
			itetm = new Intem();
			itetm.titel_id = (TextView) convertView.findViewById(R.id.titel_id);
			itetm.time = (TextView) 
					convertView.findViewById(R.id.time);
			convertView.setTag(itetm);
		} else {
			itetm = (Intem) convertView.getTag();
		}
		itetm.titel_id.setText(list.get(position).getQrValue());
		// The label and getUseTime() are joined by plain string concatenation, so a null use time
		// shows as the text "null".
		itetm.time.setText((context.getResources().getString(R.string.have_tiem)+list.get(position).getUseTime()));
		return convertView;
	}

	class Intem {
		private TextView titel_id;
		private TextView time;
	}
}
