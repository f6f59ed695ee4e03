package com.welvera.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.promo.R;

/**
 * One page of static faces in the chat's face panel: a cell per drawable id, the last one being
 * the delete key. getItem gives the drawable id of the cell.
 */
public class EmotionImgAdapter extends BaseAdapter {

	private Context context;
	private int[] resIds;
	private LayoutInflater inflater;
	private MXImageLoader imageLoader;

	public EmotionImgAdapter(Context context, int[] resIds) {
		this.context = context;
		this.resIds = resIds;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The loader that decodes and keeps the faces; without one each cell loads its drawable
	 * itself.
	 */
	public void setImageLoader(MXImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return resIds.length;
	}

	@Override
	public Object getItem(int position) {
		// The id comes back boxed as an Integer.
		return resIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the grid without being attached, so the layout's size params apply;
			// recycled cells keep them.
			convertView = inflater.inflate(R.layout.item_emotion, parent, false);
		}
		ImageView face = (ImageView) convertView.findViewById(R.id.iv_expression);
		// The loader is checked per cell, so one set later changes only cells drawn afterwards.
		if (imageLoader != null) {
			face.setImageBitmap(imageLoader.decodeResource(context.getResources(),
					resIds[position]));
		} else {
			face.setImageResource(resIds[position]);
		}
		return convertView;
	}
}
