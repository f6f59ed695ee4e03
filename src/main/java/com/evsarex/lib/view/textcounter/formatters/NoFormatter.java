/*
 * Joins prefix, the value's plain Double text and suffix, so 12 gives "12.0", with no grouping.
 */
package com.evsarex.lib.view.textcounter.formatters;

import com.evsarex.lib.view.textcounter.Formatter;

public class NoFormatter implements Formatter {

	@Override
	public String format(String prefix, String suffix, double val) {
		return prefix + String.valueOf(val) + suffix;
	}

}
