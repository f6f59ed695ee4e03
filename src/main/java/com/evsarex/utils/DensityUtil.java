package com.evsarex.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the screen density.
 */
public class DensityUtil {

	/** dp to pixels for the screen density, rounded. */
	public static int dip2px(Context context, float dpValue) {
		// Adds 0.5 so truncation rounds: 3dp at density 1.5 gives 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
