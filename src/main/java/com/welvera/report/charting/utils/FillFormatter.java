package com.welvera.report.charting.utils;

import com.welvera.report.charting.data.LineData;
import com.welvera.report.charting.data.LineDataSet;

/**
 * Lets a chart decide where the area under a line data set stops being filled.
 */
public interface FillFormatter {

    /**
     * Returns the vertical (y-axis) position where the filled-line of the
     * LineDataSet should end.
     */
    public float getFillLinePosition(LineDataSet dataSet,
            LineData data, float chartMaxY, float chartMinY);
}
