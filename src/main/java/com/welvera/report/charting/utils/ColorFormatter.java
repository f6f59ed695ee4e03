/*
 * Contract for picking a draw color for one chart entry, given its data-set index.
 */
package com.welvera.report.charting.utils;

import com.welvera.report.charting.data.Entry;

public interface ColorFormatter {

    public int getColor(Entry entry, int setIndex);

}
