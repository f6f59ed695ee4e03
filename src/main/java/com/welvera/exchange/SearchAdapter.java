/*
 * Lists strings in a ListView and colors the first place where each row contains the search text.
 * getView reuses a recycled row when it is given one, taking that row's TextView from the Intem
 * holder stored as the view's tag, and inflates the layout only for new rows.
 */
package com.welvera.exchange;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsarex.promo.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {
	private List<String> forrlist;
	private Context context;
	private String str;

	public SearchAdapter(Context context, List<String> forrlist,String str) {
		this.context = context;
		this.forrlist = forrlist;
		this.str = str;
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
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Intem itetm;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.serachview,
					null);
			itetm = new Intem();
			itetm.titel = (TextView) arg1.findViewById(R.id.serachgoods);

			arg1.setTag(itetm);
		} else {
			itetm = (Intem) arg1.getTag();
		}
		SpannableString spannableString = new SpannableString(forrlist.get(arg0));
		// The match is case-sensitive and only the first hit is colored. For the row "green tea"
		// and str "tea", indexOf gives 6, so characters 6 to 9 (end exclusive) are colored.
		int indexOf = spannableString.toString().indexOf(str);
		if(indexOf!=-1)
		spannableString.setSpan(new ForegroundColorSpan(Color.argb(0xff, 0x89, 0x63, 0xc8)), indexOf,indexOf+str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		 itetm.titel.setText(spannableString);

		return arg1;
	}

	class Intem {
		private TextView titel;
	}

}
