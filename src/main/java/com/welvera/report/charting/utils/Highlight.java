package com.welvera.report.charting.utils;

/**
 * A point picked out on a chart: the index of its x label and of its line.
 */
public class Highlight {

	/**
	 * The same index as the picked Entry's getXIndex; dataSetIndex is its line's position among
	 * the chart's lines.
	 */
	private final int xIndex;
	private final int dataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		this.xIndex = xIndex;
		this.dataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return xIndex;
	}

	public int getDataSetIndex() {
		return dataSetIndex;
	}

	@Override
	public String toString() {
		return "Highlight, xIndex: " + xIndex + ", dataSetIndex: " + dataSetIndex;
	}
}
