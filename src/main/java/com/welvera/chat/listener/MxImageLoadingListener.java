/*
 * Empty progress listener for image loading; each progress update from the image loader is
 * ignored.
 */
package com.welvera.chat.listener;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class MxImageLoadingListener implements
		ImageLoadingProgressListener {

	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
	}

}
