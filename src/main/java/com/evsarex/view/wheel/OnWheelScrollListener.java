/*
 * Callbacks fired when a wheel starts and stops scrolling.
 */
package com.evsarex.view.wheel;

public interface OnWheelScrollListener {
	public void onScrollingStarted(WheelView wheel);

	public void onScrollingFinished(WheelView wheel);
}
