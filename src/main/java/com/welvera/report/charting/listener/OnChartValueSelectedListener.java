package com.welvera.report.charting.listener;

import com.welvera.report.charting.data.Entry;
import com.welvera.report.charting.utils.Highlight;

/**
 * Told when a tap on a chart picks a point, or picks none.
 */
public interface OnChartValueSelectedListener {

	/**
	 * dataSetIndex is the position of e's line in LineData.getDataSets.
	 */
	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}
