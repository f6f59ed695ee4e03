package com.evsarex.view;

import android.view.View;

/**
 * A bar that slides along a tab strip to mark the current page: its view, the edge it keeps to and
 * its size for a tab of a given size.
 */
public interface ScrollBar {

	enum Gravity {
		BOTTOM
	}

	/**
	 * This is the bar's height for a tab of the given height; getWidth works likewise.
	 */
	int getHeight(int pagerTabHeight);

	int getWidth(int pagerTabWidth);

	Gravity getGravity();

	View getSlideView();

	void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
