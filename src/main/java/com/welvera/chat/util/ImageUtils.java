package com.welvera.chat.util;

import android.graphics.BitmapFactory;

/**
 * Sizes of chat pictures: the size of a picture file, and the size a picture is shown at within
 * the limit of a message bubble.
 */
public class ImageUtils {

	/** A width and height in pixels. */
	public static class MXImageSize {
		public int width;
		public int height;
	}

	/**
	 * The picture's size read from the file's header, without decoding it; 0 x 0 when the file
	 * cannot be read as a picture.
	 */
	public static MXImageSize getBitmapSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read. On failure, outWidth and outHeight are -1, which is clamped to
		// 0 below.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		MXImageSize size = new MXImageSize();
		size.width = Math.max(options.outWidth, 0);
		size.height = Math.max(options.outHeight, 0);
		return size;
	}

	/**
	 * Scales width x height down, keeping its proportions, until it fits within limit; a size
	 * that already fits is kept. For example 1000 x 500 within 400 x 400 gives 400 x 200.
	 */
	public static MXImageSize reSize(int width, int height, MXImageSize limit) {
		MXImageSize size = new MXImageSize();
		size.width = width;
		size.height = height;
		// A zero or negative size comes back unchanged, which also avoids dividing by it.
		if (width <= 0 || height <= 0) {
			return size;
		}
		float scale = Math.min((float) limit.width / width, (float) limit.height / height);
		if (scale < 1f) {
			// At least 1 pixel: 4000 x 4 within 400 x 400 gives scale 0.1, so a height of 0.4
			// rounds to 0 and is raised to 1.
			size.width = Math.max(1, Math.round(width * scale));
			size.height = Math.max(1, Math.round(height * scale));
		}
		return size;
	}
}
