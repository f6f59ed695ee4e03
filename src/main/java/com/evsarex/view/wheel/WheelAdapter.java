/*
 * Source of wheel items: their count, the text at an index and the maximum length.
 */
package com.evsarex.view.wheel;

public interface WheelAdapter {
	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
