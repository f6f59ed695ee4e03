package com.welvera.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvera.public_activity.ShowBigPhoto;
import com.welvera.public_bean.BannerBean;
import com.welvera.public_bean.ImageItem;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class DynamicAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> data;
	private LayoutInflater inflater;

	public DynamicAdapter(Context context, List<ImageItem> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reports an unbounded count when there are images so the view can scroll forever; the real
		// size is only applied through the modulo in getView. An empty list reports no items.
		return data.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.image_item, null);
		}
		// The list is treated as endless, so every position wraps onto a real item; e.g. with 3
		// images position 7 shows item 1. An empty list reports no items, so this is never reached.
		int realPosition = position % data.size();
		String image = data.get(realPosition).imagePath;
		ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
		// Resets a recycled view to the placeholder before the loader fills it, so a reused row
		// never briefly shows the previous image.
		imgView.setImageResource(R.drawable.shop_banner_default);
		BaseApplication.sImageLoader.displayImage(image, imgView,
				BaseApplication.options);

		view.findViewById(R.id.imgView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Sends the wrapped index, not the raw position, so the full-size screen
						// opens on the image that was tapped.
						int temPostion = position % data.size();
						Intent intent = new Intent(context,
								ShowBigPhoto.class);
						BannerBean bean = new BannerBean();
						bean.setImageItems(data);
						intent.putExtra("shop_banner", bean);
						intent.putExtra("shop_banner_position", temPostion);
						intent.putExtra("imagetype", 0);
						context.startActivity(intent);
					}
				});
		return view;
	}
}
