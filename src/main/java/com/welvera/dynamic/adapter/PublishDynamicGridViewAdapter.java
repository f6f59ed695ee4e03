/*
 * Binds a grid of picked images followed by one trailing "add" cell, capped by the limit given to
 * setLimit. getCount sizes the grid from the shared data list, and getView fills each cell by
 * position. An image whose local file exists goes through the file loader, any other image loads
 * its thumbnail path through the application-wide loader, and a position past the list shows the
 * add drawable. Each inflated view keeps a Holder in its tag, so its image view is looked up only
 * once.
 */
package com.welvera.dynamic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvera.public_bean.ImageItem;
import com.evsarex.base.BaseApplication;
import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;

import java.io.File;
import java.util.List;

public class PublishDynamicGridViewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<ImageItem> data;

	/**
	 * 0 leaves the inflated size alone; a positive value makes each cell image a square of this
	 * many pixels.
	 */
	private int itemWidth = 0;

	private int numsLimit = 9;

	private MXImageLoader imageLoader;

	public PublishDynamicGridViewAdapter(Context context, List<ImageItem> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		imageLoader = new MXImageLoader(context);
	}

	/**
	 * Only views inflated afterwards get the new square size, because it is applied when a cell is
	 * first created.
	 */
	public void setLimit(int w, int limit) {
		this.itemWidth = w;
		this.numsLimit = limit;
	}

	/**
	 * With limit 9, four images give 5 cells, where index 4 is the add cell; nine or more images
	 * give 10 cells, and getView hides index 9.
	 */
	@Override
	public int getCount() {
		// one extra cell for the "add" button
		return (data.size() >= numsLimit ? numsLimit : data.size()) + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void clearMemory() {
		imageLoader.clearMemory();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.button_add, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.add_iamgebutton);
			if (itemWidth > 0) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						itemWidth, itemWidth);
				holder.image.setLayoutParams(params);
			}

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Reset because a recycled view may have been hidden at the limit index.
		holder.image.setVisibility(View.VISIBLE);
		if (position < data.size()) {
			ImageItem item = data.get(position);
			// Set on every bind because a recycled view may still carry the add cell's FIT_XY.
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = TextUtils.getString(item.imagePath);
			File picFile = new File(url);
			if (picFile.exists()) {
				imageLoader.dispalyFileImage(holder.image, item.imagePath,
						itemWidth, itemWidth);
			} else {
				BaseApplication.sImageLoader.displayImage(item.thumbnailPath,
						holder.image,
						DisplayImageConfig.getRightAngleDisplayImageOptions());
			}
		} else {
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setImageBitmap(imageLoader.decodeResource(context
					.getResources(), R.drawable.bg_add));
		}
		// hide the "add" button once the limit is reached
		if (position == numsLimit) {
			holder.image.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class Holder {
		ImageView image;
	}
}
