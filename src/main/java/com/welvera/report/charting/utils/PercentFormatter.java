/*
 * Formats chart values as percentages with thousands grouping and one decimal, so 1234.56 becomes
 * "1,234.6 %".
 */
package com.welvera.report.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

    protected DecimalFormat mFormat;

    public PercentFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
