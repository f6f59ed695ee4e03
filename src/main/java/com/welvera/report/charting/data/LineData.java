package com.welvera.report.charting.data;

import java.util.List;

/**
 * What a line chart shows: the labels of the x axis and the lines over them.
 */
public class LineData {

	/**
	 * Both lists are kept as given, not copied, so later changes to them show in the chart.
	 */
	private final List<String> xVals;
	private final List<LineDataSet> dataSets;

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}
}
