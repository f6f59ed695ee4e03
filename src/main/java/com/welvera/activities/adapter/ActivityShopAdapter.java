/*
 * Shows a list of shops, each with a logo, name, distance and address. Data arrives through
 * setDatas, which swaps in the new list and asks the list view to redraw; until then, getCount
 * reports zero rows. getView reads each shop through getItem, multiplies its distance string by
 * 1000 and shows it with an "m" suffix. It then asks the shared image loader for the logo, setting
 * a placeholder background when loading starts.
 */
package com.welvera.activities.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.bean.ActivityShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActivityShopAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Null until setDatas is called, and may be set back to null.
	 */
	private List<ActivityShopBean.ActivityShopList> listBean;

	public ActivityShopAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the list reference rather than copying it, then notifies the list view to redraw.
	 */
	public void setDatas(List<ActivityShopBean.ActivityShopList> listDatas) {
		listBean = listDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is not called before data
		// arrives.
		return (listBean != null && listBean.size() > 0) ? listBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The position must be within the current list.
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder myHolder = null;
		if (convertView == null) {
			myHolder = new MyHolder();

			// Inflated only when no recycled row is offered; recycled rows reuse the MyHolder from
			// their tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_shop_item, null);

			myHolder.ivShopIcon = (ImageView) convertView.findViewById(R.id.ivShopIcon);
			myHolder.tvShopName = (TextView) convertView.findViewById(R.id.tvShopName);
			myHolder.tvShopDistance = (TextView) convertView.findViewById(R.id.tvShopDistance);
			myHolder.tvShopAddress = (TextView) convertView.findViewById(R.id.tvShopAddress);

			convertView.setTag(myHolder);
		} else {
			myHolder = (MyHolder) convertView.getTag();
		}

		ActivityShopBean.ActivityShopList bean = (ActivityShopBean.ActivityShopList) getItem(position);
		myHolder.tvShopName.setText(bean.getShopName());
		// The distance string is parsed as a double and scaled by 1000, and the int cast below
		// truncates. For example, "1.2345" becomes 1234.5 and shows as "1234m". A string that does
		// not parse throws NumberFormatException.
		double distance = Double.valueOf(bean.getDistance()) * 1000;
		myHolder.tvShopDistance.setText((int) distance + "m");
		myHolder.tvShopAddress.setText(bean.getShopAddress());

		BaseApplication.sImageLoader.displayImage(bean.getShopLogo(), myHolder.ivShopIcon, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Sets a placeholder background on the image view when a load starts; the other
				// three callbacks do nothing.
				view.setBackgroundResource(R.drawable.bannu_null);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		return convertView;
	}

	public static class MyHolder {
		public ImageView ivShopIcon;
		public TextView tvShopName;
		public TextView tvShopDistance;
		public TextView tvShopAddress;
	}
}
