package com.evsarex.base;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * The app's image loader (one per process, held by BaseApplication), with a thumbnail call that
 * decodes to a given size instead of the view's.
 */
public class MxImageLoader extends ImageLoader {

	public MxImageLoader() {
		super();
	}

	public void displayThumbnailImage(String uri, ImageView imageView, DisplayImageOptions options,
			final int width, final int height) {
		// The loader asks this wrapper for the target size, so it decodes for width x height,
		// whatever the view measures.
		displayImage(uri, new ImageViewAware(imageView) {
			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}
		}, options);
	}
}
