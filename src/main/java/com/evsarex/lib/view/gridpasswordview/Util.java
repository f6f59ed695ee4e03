package com.evsarex.lib.view.gridpasswordview;

import android.content.Context;

/**
 * Unit conversion for the password grid views.
 */
public class Util {

	/** dp to pixels for the screen density of the context, rounded. */
	public static int dp2px(Context context, int dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest. For example, 3 dp at density 1.5 gives 4.5
		// + 0.5, which casts to 5.
		return (int) (dp * scale + 0.5f);
	}
}
