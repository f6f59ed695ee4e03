package com.welvera.fans;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;

import java.util.List;

/**
 * The shop's fans, sorted by their index letter: each row shows the fan's head photo and nickname,
 * the first row of a letter shows the letter above it. The side bar finds a letter's first row
 * through {@link #getPositionForSection(int)}.
 */
public class FansAdapter extends BaseAdapter implements SectionIndexer {

	private final Context context;
	/**
	 * Held as given: it must stay sorted by catalog, or a letter's rows split and the letter shows
	 * more than once. Call notifyDataSetChanged after changing it.
	 */
	private final List<FansInfoListBean.FansInfo.FansBo> fans;

	public FansAdapter(Context context, List<FansInfoListBean.FansInfo.FansBo> fans) {
		this.context = context;
		this.fans = fans;
	}

	@Override
	public int getCount() {
		return fans.size();
	}

	@Override
	public Object getItem(int position) {
		return fans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, null);
		}
		FansInfoListBean.FansInfo.FansBo fan = fans.get(position);
		TextView letter = (TextView) convertView.findViewById(R.id.letter_index);
		// Shows the letter only where it differs from the row above, and row 0 always shows it.
		// getCatalog must not be null here.
		boolean first = position == 0 || !fan.getCatalog().equals(fans.get(position - 1).getCatalog());
		letter.setVisibility(first ? View.VISIBLE : View.GONE);
		letter.setText(fan.getCatalog());
		((TextView) convertView.findViewById(R.id.item_nickname)).setText(fan.getNickName());
		ImageView head = (ImageView) convertView.findViewById(R.id.item_avatar);
		if (TextUtils.isEmpty(fan.getPhoto())) {
			head.setImageResource(R.drawable.default_head);
		} else {
			BaseApplication.sImageLoader.displayImage(fan.getPhoto(), head,
					DisplayImageConfig.userLoginItemImageOptions);
		}
		return convertView;
	}

	/** The first row whose index letter is the given char, or -1 when no fan has it. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < fans.size(); i++) {
			// Compares the catalog's first char with section as an int, e.g. section 'B' (66)
			// matches a catalog starting "B". Every catalog must be non-empty, or charAt throws.
			if (fans.get(i).getCatalog().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code, so getPositionForSection(getSectionForPosition(p)) is the first
		// row of p's letter.
		return fans.get(position).getCatalog().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
