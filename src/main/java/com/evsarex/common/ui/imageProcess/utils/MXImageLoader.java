package com.evsarex.common.ui.imageProcess.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Decodes local pictures (files and the app's drawables) for a screen, scaled down to the size
 * they are shown at, and keeps them in a memory cache until clearMemory.
 */
public class MXImageLoader {

	private final Context context;
	private final LruCache<String, Bitmap> memoryCache;

	public MXImageLoader(Context context) {
		this.context = context;
		// an eighth of the heap, counted in kilobytes
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// At least 1, so even tiny bitmaps count. A 1080 x 1920 ARGB_8888 bitmap takes
				// 8294400 bytes, counted as 8100.
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	/**
	 * The picture file at path, scaled down to fit the screen; null when it cannot be decoded.
	 */
	public Bitmap decodeFile(String path) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The size comes from the screen, so turning the device gives another key and another
		// decode.
		return decodeFile(path, metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Shows the picture file at path in imageView, decoded for a width x height view.
	 */
	public void dispalyFileImage(ImageView imageView, String path, int width, int height) {
		imageView.setImageBitmap(decodeFile(path, width, height));
	}

	/**
	 * The drawable picture of the app with that id; null when it is no picture.
	 */
	public Bitmap decodeResource(Resources res, int id) {
		// The "res:" prefix keeps resource keys apart from the path@size keys.
		String key = "res:" + id;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(res, id);
			if (bitmap != null) {
				// A failed decode is not cached, so it is tried again next time.
				memoryCache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/** Empties the memory cache. */
	public void clearMemory() {
		memoryCache.evictAll();
	}

	private Bitmap decodeFile(String path, int width, int height) {
		// The size is part of the key, so the same file decoded for two sizes is cached twice,
		// e.g. "/a.jpg@720x1280".
		String key = path + "@" + width + "x" + height;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the picture's size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A file that cannot be read leaves outWidth at -1, so the sample is 1 and the second
		// decode returns null.
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null) {
			memoryCache.put(key, bitmap);
		}
		return bitmap;
	}

	/**
	 * The largest power of two that keeps the decoded picture at least width x height; 1 when
	 * either size is unknown.
	 */
	private static int sampleSize(int outWidth, int outHeight, int width, int height) {
		int sample = 1;
		if (outWidth <= 0 || outHeight <= 0 || width <= 0 || height <= 0) {
			return sample;
		}
		// Both sides must stay at least the target. 4000 x 3000 for 720 x 1280: halved, 2000 x
		// 1500 still fits; quartered, 750 < 1280, so the sample is 2.
		while (outWidth / (sample * 2) >= width && outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}
}
