/*
 * Callback receiving a ScrollView with its new x, y and previous oldx, oldy scroll positions.
 */
package com.evsarex.interfaces;

import android.widget.ScrollView;

public abstract interface ScrollViewListener {
	abstract void onScrollChanged(ScrollView scrollView, int x, int y,
		int oldx, int oldy);
}
