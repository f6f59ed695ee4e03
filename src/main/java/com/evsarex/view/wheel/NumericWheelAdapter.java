package com.evsarex.view.wheel;

/**
 * Wheel adapter of the whole numbers from a minimum to a maximum, both included, each shown with a
 * format such as "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so 0 to 59 gives 60 items.
		return maxValue - minValue + 1;
	}

	/**
	 * The formatted number at index, or null outside the range.
	 */
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.format(format, minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Both ends are measured, because a minus sign can make the minimum longer. For example,
		// -10 to 5 with "%d" gives 3.
		return Math.max(String.format(format, maxValue).length(),
				String.format(format, minValue).length());
	}
}
