package com.welvera.report.charting.data;

/**
 * One point of a line: its value and the index of its label on the x axis.
 */
public class Entry {

	/**
	 * The y value; xIndex indexes the labels of LineData.getXVals.
	 */
	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}

	@Override
	public String toString() {
		return "Entry, xIndex: " + xIndex + " val: " + val;
	}
}
