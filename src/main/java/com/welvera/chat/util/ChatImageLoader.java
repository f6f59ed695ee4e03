package com.welvera.chat.util;

import android.content.Context;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Loads the animated stickers of the chat, which are GIF drawables of the app.
 */
public class ChatImageLoader {

	/**
	 * The GIF drawable with that resource id, or null when there is none (such as an id of 0) or
	 * it cannot be decoded.
	 */
	public static GifDrawable loadGif(Context context, int resId) {
		// Any exception, a missing resource or a decoding failure alike, is printed and becomes
		// null, so callers must check.
		try {
			return new GifDrawable(context.getResources(), resId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
