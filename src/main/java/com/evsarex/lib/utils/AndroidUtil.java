package com.evsarex.lib.utils;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class AndroidUtil {

	/**
	 * The device and system as one line of text, for example
	 * "Google Pixel 7, Android 15 (API 35)": maker, model, Android release and API level.
	 */
	public static String getSystemInfo() {
		// The Build fields do not change while the process runs, so every call gives the same
		// text.
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
				+ " (API " + Build.VERSION.SDK_INT + ")";
	}
}
