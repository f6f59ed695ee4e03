/*
 * Formats the value with US grouping separators between prefix and suffix, so prefix "$" and
 * 1234567.8 give "$1,234,567.8".
 */
package com.evsarex.lib.view.textcounter.formatters;

import com.evsarex.lib.view.textcounter.Formatter;

import java.text.NumberFormat;
import java.util.Locale;

public class IntegerFormatter implements Formatter {
	
	@Override
	public String format(String prefix, String suffix, double val) {
		return prefix + NumberFormat.getNumberInstance(Locale.US).format(val) + suffix;
	}

}
