package com.welvera.report.charting.utils;

/**
 * Turns a raw float into the label text drawn on the chart.
 */
public interface ValueFormatter {

    /**
     * Called when a value (from labels inside the chart) is formatted before being drawn. For performance reasons,
     * avoid excessive calculations and memory allocations inside this method.
     * 
     * @param value
     *            the value to be formatted
     */
    public String getFormattedValue(float value);

}
