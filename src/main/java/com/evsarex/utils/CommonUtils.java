package com.evsarex.utils;

import android.content.Context;

/**
 * Common helpers of the views: dp to pixel conversion for the screen density.
 */
public class CommonUtils {

	/** dp to pixels for the screen density, rounded. */
	public static int dip_To_px(Context context, int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest. For example, 2 dp at density 2.75 gives
		// 5.5 + 0.5, which casts to 6.
		return (int) (dip * scale + 0.5f);
	}
}
