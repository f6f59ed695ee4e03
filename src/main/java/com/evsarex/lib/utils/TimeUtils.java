package com.evsarex.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between date strings in the app's fixed formats and epoch times, in the device's
 * time zone.
 */
public class TimeUtils {

	/**
	 * The date formats: STANDARD and NORMAL "yyyy-MM-dd HH:mm:ss", Y_M_D "yyyy-MM-dd", Y_M_D_2
	 * "yyyy.MM.dd", H_M "HH:mm".
	 */
	public enum TimeFormatType {
		TIME_FOEMAT_STANDARD("yyyy-MM-dd HH:mm:ss"),
		TIME_FOEMAT_NORMAL("yyyy-MM-dd HH:mm:ss"),
		TIME_FOEMAT_Y_M_D("yyyy-MM-dd"),
		TIME_FOEMAT_Y_M_D_2("yyyy.MM.dd"),
		TIME_FOEMAT_H_M("HH:mm");

		private final String pattern;

		TimeFormatType(String pattern) {
			this.pattern = pattern;
		}
	}

	/** Type 1 for conversionDateToLong(String, int): the time itself. */
	private static final int TYPE_TIME = 1;

	/** Now, in the standard format. */
	public static String getCurrentDate() {
		return format(new Date(), TimeFormatType.TIME_FOEMAT_STANDARD);
	}

	/**
	 * Epoch milliseconds of the date written in the given format; 0 when it does not parse.
	 */
	public static long conversionDateToLong(String date, TimeFormatType type) {
		Date parsed = parse(date, type);
		// A failed parse and the epoch itself both give 0, so callers cannot tell them apart.
		return parsed == null ? 0 : parsed.getTime();
	}

	/**
	 * Epoch seconds of a date in the standard format: type 1 gives the time itself, any other
	 * type the start (00:00:00) of its day. 0 when it does not parse.
	 */
	public static long conversionDateToLong(String date, int type) {
		// Other types parse with "yyyy-MM-dd". parse(String) stops after the date, so the time
		// part of a standard string is ignored and the day's midnight results.
		TimeFormatType format = type == TYPE_TIME ? TimeFormatType.TIME_FOEMAT_STANDARD
				: TimeFormatType.TIME_FOEMAT_Y_M_D;
		// Integer division drops the milliseconds: 1500 ms gives 1 s.
		return conversionDateToLong(date, format) / 1000;
	}

	/** The epoch time in seconds written in the given format. */
	public static String timeFormatStandardToSimple(long seconds, TimeFormatType type) {
		// seconds is a long, so the product in milliseconds stays in long range.
		return format(new Date(seconds * 1000), type);
	}

	/**
	 * A date in the standard format rewritten in the given format; the text unchanged when it
	 * does not parse.
	 */
	public static String timeFormatStandardToSimple(String standardDate, TimeFormatType type) {
		Date parsed = parse(standardDate, TimeFormatType.TIME_FOEMAT_STANDARD);
		return parsed == null ? standardDate : format(parsed, type);
	}

	/**
	 * Compares now with the date written in the given format: -1 when now is before it, 1 when
	 * after, 0 when equal (or when the date does not parse).
	 */
	public static int compareDate(String date, TimeFormatType type) {
		Date parsed = parse(date, type);
		if (parsed == null) {
			return 0;
		}
		long now = System.currentTimeMillis();
		if (now < parsed.getTime()) {
			return -1;
		}
		// A date equal to now to the millisecond gives 0.
		return now > parsed.getTime() ? 1 : 0;
	}

	private static String format(Date date, TimeFormatType type) {
		// A new formatter per call shares no parse state between threads. Locale.US keeps the
		// digits ASCII whatever the device locale.
		return new SimpleDateFormat(type.pattern, Locale.US).format(date);
	}

	private static Date parse(String date, TimeFormatType type) {
		if (date == null) {
			return null;
		}
		try {
			// Formatters are lenient by default, so out-of-range fields roll over instead of
			// failing; month 13 becomes January of the next year.
			return new SimpleDateFormat(type.pattern, Locale.US).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
