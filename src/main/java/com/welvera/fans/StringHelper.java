package com.welvera.fans;

import com.evsarex.lib.pinyin.PingYinUtil;

import java.util.Locale;

/**
 * The index letter a name is sorted under in the fans list: the first letter of its spelling
 * (pinyin for Chinese), upper case; "#" for a name that starts with anything else, or for none.
 */
public class StringHelper {

	public static String getHeadChar(String name) {
		if (name == null || name.trim().isEmpty()) {
			return "#";
		}
		// Spells only the first char of the trimmed name. Locale.US keeps the upper-casing the
		// same whatever the device language.
		String first = PingYinUtil.converterToFirstSpell(name.trim().substring(0, 1))
				.toUpperCase(Locale.US);
		char c = first.charAt(0);
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
