package com.evsarex.lib.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text, for sorting and searching names; other characters pass through as they
 * are.
 */
public class PingYinUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** The whole spelling, e.g. "深圳" gives "shenzhen". */
	public static String getPingYin(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spellings = spell(c);
			out.append(spellings == null ? String.valueOf(c) : spellings[0]);
		}
		return out.toString();
	}

	/** The first letter of each character's spelling, e.g. "深圳" gives "sz". */
	public static String converterToFirstSpell(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] spellings = spell(c);
			out.append(spellings == null ? c : spellings[0].charAt(0));
		}
		return out.toString();
	}

	private static String[] spell(char c) {
		try {
			String[] spellings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			return spellings == null || spellings.length == 0 ? null : spellings;
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}
}
