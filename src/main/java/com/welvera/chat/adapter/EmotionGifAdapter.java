package com.welvera.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.promo.R;
import com.evsarex.utils.ChatFaceUtils;

/**
 * One page of animated stickers in the chat's face panel, shown still: a cell per sticker name,
 * the page split into the given number of rows. A sticker saved in the GIF folder (through
 * ChatFaceUtils and its cache) is shown first, else the app's drawable of that name. getItem
 * gives the sticker name.
 */
public class EmotionGifAdapter extends BaseAdapter {

	private Context context;
	private MXImageLoader imageLoader;
	private String[] names;
	/**
	 * Optional. Until it is set, or when it finds no saved sticker, each cell shows the drawable
	 * of that name.
	 */
	private int rows;
	private LayoutInflater inflater;
	private ChatFaceUtils chatFaceUtils;

	public EmotionGifAdapter(Context context, MXImageLoader imageLoader, String[] names, int rows) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.names = names;
		this.rows = rows;
		this.inflater = LayoutInflater.from(context);
	}

	public void setChatFaceUtils(ChatFaceUtils chatFaceUtils) {
		this.chatFaceUtils = chatFaceUtils;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused as is; its image is replaced and its height set again
			// below.
			convertView = inflater.inflate(R.layout.row_expression, parent, false);
		}
		// Each cell takes its share of the page height (known once the grid is laid out), so a
		// short last page keeps the cell size.
		if (parent.getHeight() > 0) {
			// The parent must be a GridView, or this cast throws.
			int spacing = ((GridView) parent).getVerticalSpacing();
			// rows must be at least 1. Example: height 400, padding 10 and 10, spacing 8, 3 rows
			// gives 400 - 20 - 16 = 364, so each cell is 121 px; integer division drops the rest.
			int height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
					- spacing * (rows - 1);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height / rows));
		}
		ImageView sticker = (ImageView) convertView.findViewById(R.id.iv_expression);
		String name = names[position];
		Bitmap bitmap = chatFaceUtils != null ? chatFaceUtils.GetBitmapFromRes(name) : null;
		if (bitmap == null) {
			bitmap = imageLoader.decodeResource(context.getResources(),
					ChatFaceUtils.getImageResource(context, name));
		}
		sticker.setImageBitmap(bitmap);
		return convertView;
	}
}
