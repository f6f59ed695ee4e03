package com.welvera.selectpic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;

/**
 * 图片浏览页
 * <p>
 * One page of ShowImgsActivity's pager: one picture, loaded from its URL through the app's image
 * loader, fitted to the page. The URL and type may be set before or after the page's view exists.
 */
public class FmAvatar extends Fragment {
	private ImageView mImageView;
	private String mImageUrl;
	/** 0: a picture, with the picture placeholder; any other value: an avatar, drawn round */
	private int mType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		View view = inflater.inflate(R.layout.item_avatar, container, false);
		mImageView = (ImageView) view.findViewById(R.id.avatar);
		showImage();
		return view;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
		showImage();
	}

	/**
	 * Called after the URL, it reloads the picture with the other display options.
	 */
	public void setType(int type) {
		mType = type;
		showImage();
	}

	private void showImage() {
		// The URL may come before or after the view; whichever comes last loads the picture.
		if (mImageView == null || mImageUrl == null) {
			return;
		}
		BaseApplication.sImageLoader.displayImage(mImageUrl, mImageView,
				mType == 0 ? DisplayImageConfig.getGoodsDetialImageOptions()
						: DisplayImageConfig.getRoundUserImageOptions());
	}
}
