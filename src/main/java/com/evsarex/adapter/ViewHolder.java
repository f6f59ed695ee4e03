package com.evsarex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Holder of one list row: inflates the row layout once, keeps it in the row's tag and caches the
 * views looked up by id, with setters for the common bindings (text, image resource, image url,
 * click listener).
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// The parent only supplies layout params; the row is not attached, because the list
		// attaches the rows it is given.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get() finds this holder again through the tag when the row is recycled.
		mConvertView.setTag(this);
	}

	/**
	 * The holder of a row: a new one when convertView is null, otherwise the one kept in its tag,
	 * moved to the given position.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
			int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// convertView must be a row built here; any other tag makes this cast throw
		// ClassCastException.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The layoutId is not checked on a recycled row, so cached views are only right while
		// every row uses the same layout.
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * The row's view with this id, looked up once and then taken from the cache.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// An id the row lacks caches null, so it is looked up again on every call.
			mViews.put(viewId, view);
		}
		// Unchecked: the caller's target type must match the real view, or the assignment throws
		// ClassCastException.
		return (T) view;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/** Loads the url into the ImageView with the application's default options. */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		BaseApplication.sImageLoader.displayImage(url, view, BaseApplication.options);
		return this;
	}

	/** Loads the url into the ImageView with the goods list options (goods placeholder). */
	public ViewHolder setImageByUrl1(int viewId, String url) {
		ImageView view = getView(viewId);
		BaseApplication.sImageLoader.displayImage(url, view,
				DisplayImageConfig.getGoodsListImageOptions());
		return this;
	}

	/** Loads the url into the ImageView as a round avatar. */
	public ViewHolder setAvatarImageByUrl(int viewId, String url) {
		return setAvatarImageByUrl(viewId, url, DisplayImageConfig.getRoundUserImageOptions());
	}

	public ViewHolder setAvatarImageByUrl(int viewId, String url, DisplayImageOptions options) {
		ImageView view = getView(viewId);
		BaseApplication.sImageLoader.displayImage(url, view, options);
		return this;
	}

	/** Loads the url into the ImageView with the slightly rounded "right angle" options. */
	public ViewHolder setRightAngleImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		BaseApplication.sImageLoader.displayImage(url, view,
				DisplayImageConfig.getRightAngleDisplayImageOptions());
		return this;
	}

	/**
	 * A recycled row keeps the last listener set, so set it on every bind, not only on some items.
	 */
	public ViewHolder setonClick(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	/**
	 * The position of the item most recently bound to this row.
	 */
	public int getPosition() {
		return mPosition;
	}
}
