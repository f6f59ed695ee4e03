/*
 * Converts between the app's date texts, epoch times and Date objects, using SimpleDateFormat in
 * Locale.US. Server texts are read through parse in GMT and written in the device's zone, while
 * other texts are read in the device's zone. Day differences compare local midnights taken from
 * startOfDay. The remaining-time texts are built part by part with appendPart. setLimitTimerText
 * drives repeating countdowns through one shared main-thread Handler, and each countdown is keyed
 * by its message what.
 */
package com.evsarex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.evsarex.view.SettingItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the screens: server times (GMT) shown in the device's time zone, formatting and
 * parsing in the app's patterns, remaining-time texts and the special-offer countdown.
 */
public class DateUtils {

	/** Server times are written in GMT. */
	private static final TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("GMT");
	/**
	 * Patterns the methods share; each call builds its own SimpleDateFormat from them, so no
	 * formatter, which is not thread-safe, is ever shared.
	 */
	private static final String PATTERN_STANDARD = "yyyy-MM-dd HH:mm:ss";
	private static final String PATTERN_ACTIVITY = "yyyy-MM-dd HH:mm";
	private static final String PATTERN_DAY = "yyyy-MM-dd";
	private static final String PATTERN_DAY_DOT = "yyyy.MM.dd";
	private static final String PATTERN_HOUR_MINUTE = "HH:mm";
	/** Two chat messages closer than this (ms) share one time label. */
	private static final long CLOSE_ENOUGH = 30 * 1000;
	/** Message what of the countdown started by setLimitTimerText without one. */
	private static final int LIMIT_TIMER_DEFAULT = 101;
	/**
	 * One day in milliseconds, 86,400,000; the day counts divide midnight differences by it.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/**
	 * Created on the first setLimitTimerText call and shared by every countdown; messages with
	 * different what values run side by side.
	 */
	private static Handler sLimitTimerHandler;

	/**
	 * A server time (GMT) written with the pattern, rewritten with the same pattern in the
	 * device's time zone; the text unchanged when it does not parse.
	 */
	public static String convertToLocalTimeZoneData(String serverTime, String pattern) {
		// Parsed as GMT, then written by a new formatter, which uses the device's zone: "10:00"
		// GMT on a GMT+8 device becomes "18:00" in the same pattern.
		Date date = parse(serverTime, pattern, SERVER_TIME_ZONE);
		if (date == null) {
			return serverTime;
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * The date's wall time (written with the pattern) taken as a server time and rewritten in the
	 * device's time zone.
	 */
	public static String convertToLocalTimeZoneData(Date date, String pattern) {
		// The date is first written in the device's zone, so its local wall time is what gets
		// shifted: local 10:00 on a GMT+8 device comes back as "18:00".
		return convertToLocalTimeZoneData(new SimpleDateFormat(pattern, Locale.US).format(date), pattern);
	}

	/** The date as "yyyy-MM-dd". */
	public static String formatDate2(Date date) {
		return new SimpleDateFormat(PATTERN_DAY, Locale.US).format(date);
	}

	/** The date as an activity time, "yyyy-MM-dd HH:mm". */
	public static String getDateStringFormDate(Date date) {
		return new SimpleDateFormat(PATTERN_ACTIVITY, Locale.US).format(date);
	}

	/** Epoch milliseconds of an activity time "yyyy-MM-dd HH:mm"; 0 when it does not parse. */
	public static long getActivityTimeString2Long(String time) {
		// Read in the device's zone, unlike the server texts.
		Date date = parse(time, PATTERN_ACTIVITY, TimeZone.getDefault());
		return date == null ? 0 : date.getTime();
	}

	/** A birthday "yyyy-MM-dd". */
	public static Date getDateFormat(String date) throws ParseException {
		// Unlike the parse helper, a bad text throws ParseException instead of giving null.
		return new SimpleDateFormat(PATTERN_DAY, Locale.US).parse(date);
	}

	/** Age in whole years on today's date of someone born on birthday. */
	public static int getCurrentAge(Date birthday) {
		Calendar now = Calendar.getInstance();
		Calendar born = Calendar.getInstance();
		born.setTime(birthday);
		// The difference in years, less one when this year's birthday, compared by month and then
		// by day, has not come yet: born month 6 day 20 and today month 6 day 19 gives one year
		// fewer.
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	/** A date "yyyy-MM-dd HH:mm:ss". */
	public static Date getDate(String date) throws ParseException {
		return new SimpleDateFormat(PATTERN_STANDARD, Locale.US).parse(date);
	}

	/** The date written with the pattern. */
	public static String getDateFormatWithPattern(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** The date written with the pattern, or null when it does not parse. */
	public static Date getDateWithPattern(String date, String pattern) {
		return parse(date, pattern, TimeZone.getDefault());
	}

	/** Calendar days from today to the day of the epoch time in seconds (negative when past). */
	public static int getDaysCompareDateWithToday(long seconds) {
		Calendar today = startOfDay(System.currentTimeMillis());
		Calendar day = startOfDay(seconds * 1000);
		// Rounding absorbs days of 23 or 25 hours at daylight-saving changes: tomorrow's midnight
		// 23 hours away gives 0.958, which rounds to 1.
		return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (double) DAY);
	}

	/**
	 * Time left until the server time endTime, as days, hours, minutes and seconds; empty when it
	 * has passed or does not parse.
	 */
	public static String getLimitTime(Context context, String endTime, String pattern) {
		// Also 0 when the text does not parse, so a bad time reads as already over.
		long left = millisUntil(endTime, pattern);
		if (left <= 0) {
			return "";
		}
		// Whole seconds are split into parts: 90,061,000 ms is 90,061 s, which gives 1 day, 1
		// hour, 1 minute and 1 second.
		long seconds = left / 1000;
		StringBuilder sb = new StringBuilder();
		// Leading zero parts are dropped but later zeros are kept, so 3,601 s gives 1 hour, 0
		// minutes and 1 second; less than one second left gives an empty text.
		appendPart(sb, seconds / 86400, context.getString(R.string.goods_day));
		appendPart(sb, seconds % 86400 / 3600, context.getString(R.string.goods_hour));
		appendPart(sb, seconds % 3600 / 60, context.getString(R.string.goods_minute));
		appendPart(sb, seconds % 60, context.getString(R.string.goods_second));
		return sb.toString();
	}

	/**
	 * Time left until the server time, as days, hours and minutes; empty when it has passed or does
	 * not parse.
	 */
	public static String getLimitTime2(Context context, String time, String pattern) {
		long left = millisUntil(time, pattern);
		if (left <= 0) {
			return "";
		}
		// Counted in whole minutes and the seconds are dropped, so less than a minute left also
		// gives an empty text.
		long minutes = left / 60000;
		StringBuilder sb = new StringBuilder();
		appendPart(sb, minutes / 1440, context.getString(R.string.goods_day));
		appendPart(sb, minutes % 1440 / 60, context.getString(R.string.goods_hour));
		appendPart(sb, minutes % 60, context.getString(R.string.goods_minute));
		return sb.toString();
	}

	/**
	 * Shows prefix + the time left until the server time endTime ("yyyy-MM-dd HH:mm:ss") in the
	 * view and refreshes it every second until the time is up.
	 */
	public static void setLimitTimerText(Context context, String endTime, String prefix,
			TextView view) {
		// With the fixed what 101, all callers of this form share one countdown, and each call
		// replaces the previous one.
		setLimitTimerText(context, endTime, true, LIMIT_TIMER_DEFAULT, prefix, view);
	}

	/**
	 * Shows prefix + the time left until the server time endTime ("yyyy-MM-dd HH:mm:ss") in the
	 * view. With run, the text is refreshed every second until the time is up; the countdown runs
	 * as messages of the given what, and a new call with the same what replaces the old one.
	 * Without run, the text is set once.
	 */
	public static void setLimitTimerText(final Context context, final String endTime, boolean run,
			int what, final String prefix, final TextView view) {
		// The first text shows at once, whether or not a countdown follows.
		view.setText(prefix + getLimitTime(context, endTime, PATTERN_STANDARD));
		if (sLimitTimerHandler == null) {
			// Bound to the main looper so ticks update the view on the UI thread; each message
			// carries its Runnable as obj.
			sLimitTimerHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					((Runnable) msg.obj).run();
				}
			};
		}
		// Clears any pending tick of this what before starting again, so a call without run also
		// stops a running countdown of that what.
		sLimitTimerHandler.removeMessages(what);
		if (!run) {
			return;
		}
		final int timerWhat = what;
		Runnable tick = new Runnable() {
			@Override
			public void run() {
				String left = getLimitTime(context, endTime, PATTERN_STANDARD);
				view.setText(prefix + left);
				// Reposts itself with the same what while time is left; once the text is empty,
				// the view shows the prefix alone and the chain ends.
				if (left.length() > 0) {
					sLimitTimerHandler.sendMessageDelayed(
							sLimitTimerHandler.obtainMessage(timerWhat, this), 1000);
				}
			}
		};
		// The first tick comes one second later, since the text was just set.
		sLimitTimerHandler.sendMessageDelayed(sLimitTimerHandler.obtainMessage(what, tick), 1000);
	}

	/**
	 * Epoch seconds of the start (00:00:00) of the day shown in the view ("yyyy.MM.dd"); 0 when it
	 * does not parse.
	 */
	public static long getLongStartTime(SettingItemView view) {
		// Parsed in the device's zone with no time of day, so the result is that day's local
		// midnight, then divided down to seconds.
		Date date = parse(view.getRightText(), PATTERN_DAY_DOT, TimeZone.getDefault());
		return date == null ? 0 : date.getTime() / 1000;
	}

	/**
	 * Epoch seconds of the end (23:59:59) of the day shown in the view ("yyyy.MM.dd"); 0 when it
	 * does not parse.
	 */
	public static long getLongEndTime(SettingItemView view) {
		long start = getLongStartTime(view);
		// 86,399 s after midnight is 23:59:59; a day that does not parse stays 0 instead of
		// becoming 86,399.
		return start == 0 ? 0 : start + 86399;
	}

	/** Milliseconds of a time of day "H:m"; 0 when it does not parse. */
	public static long getLongTime(String time) {
		// Only hour and minute are parsed, so the result is that time on the epoch's first day in
		// the device's zone: "09:30" on a GMT device gives 34,200,000.
		Date date = parse(time, PATTERN_HOUR_MINUTE, TimeZone.getDefault());
		return date == null ? 0 : date.getTime();
	}

	/** The time of day "HH:mm" of the epoch milliseconds; empty for 0 (no time set). */
	public static String getStampTime(long time) {
		// 0 stands for no time set and is not formatted.
		if (time == 0) {
			return "";
		}
		return new SimpleDateFormat(PATTERN_HOUR_MINUTE, Locale.US).format(new Date(time));
	}

	/**
	 * Chat time label of epoch milliseconds: "HH:mm" today, "yesterday HH:mm" yesterday,
	 * otherwise "yyyy-MM-dd HH:mm".
	 */
	public static String getTimesTampString(Context context, long time) {
		String hourMinute = new SimpleDateFormat(PATTERN_HOUR_MINUTE, Locale.US).format(new Date(time));
		// Days counted back from today by local midnights; a future time gives a negative count
		// and falls through to the full form.
		int days = daysBeforeToday(time);
		if (days == 0) {
			return hourMinute;
		}
		if (days == 1) {
			return context.getString(com.evsarex.lib.R.string.yesterday) + " " + hourMinute;
		}
		return new SimpleDateFormat(PATTERN_ACTIVITY, Locale.US).format(new Date(time));
	}

	/**
	 * Day label of the date: "today", "yesterday", otherwise "yyyy-MM-dd".
	 */
	public static String getTimestampString(Context context, Date date) {
		int days = daysBeforeToday(date.getTime());
		if (days == 0) {
			return context.getString(com.evsarex.lib.R.string.today);
		}
		if (days == 1) {
			return context.getString(com.evsarex.lib.R.string.yesterday);
		}
		return new SimpleDateFormat(PATTERN_DAY, Locale.US).format(date);
	}

	/**
	 * Time label of the date: "HH:mm" today, "MM-dd HH:mm" earlier this year, otherwise
	 * "yyyy-MM-dd HH:mm".
	 */
	public static String getTimestampString(Date date) {
		// Only today, by local midnight, gets the bare time.
		if (daysBeforeToday(date.getTime()) == 0) {
			return new SimpleDateFormat(PATTERN_HOUR_MINUTE, Locale.US).format(date);
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// The time is in the same calendar year as now, so the year can be left out.
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
		}
		return new SimpleDateFormat(PATTERN_ACTIVITY, Locale.US).format(date);
	}

	/** Whether two message times are close enough to share one time label. */
	public static boolean isCloseEnough(long time1, long time2) {
		// The order of the two times does not matter: 29,999 ms apart is close, 30,000 ms is not.
		return Math.abs(time1 - time2) < CLOSE_ENOUGH;
	}

	/**
	 * Whether now lies between the start and end of a special offer ("yyyy-MM-dd HH:mm:ss"), read
	 * as server times (GMT) when serverTime, otherwise in the device's time zone; false when either
	 * does not parse.
	 */
	public static boolean refreshIsSpecialTime(String startTime, String endTime, boolean serverTime) {
		TimeZone zone = serverTime ? SERVER_TIME_ZONE : TimeZone.getDefault();
		Date start = parse(startTime, PATTERN_STANDARD, zone);
		Date end = parse(endTime, PATTERN_STANDARD, zone);
		if (start == null || end == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		// Both ends count as inside.
		return now >= start.getTime() && now <= end.getTime();
	}

	private static long millisUntil(String serverTime, String pattern) {
		Date date = parse(serverTime, pattern, SERVER_TIME_ZONE);
		// 0 for an unparsable text as well as for now, and negative once the time has passed;
		// callers treat all of these as no time left.
		return date == null ? 0 : date.getTime() - System.currentTimeMillis();
	}

	private static void appendPart(StringBuilder sb, long value, String unit) {
		// A part is written once it is non-zero or once an earlier part was written, so only
		// leading zeros are dropped.
		if (value > 0 || sb.length() > 0) {
			sb.append(value).append(unit);
		}
	}

	private static int daysBeforeToday(long time) {
		Calendar today = startOfDay(System.currentTimeMillis());
		Calendar day = startOfDay(time);
		// Positive for past days, 0 for today and negative for future days, rounded as in
		// getDaysCompareDateWithToday.
		return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (double) DAY);
	}

	private static Calendar startOfDay(long time) {
		// The local midnight, in the device's zone, of the given epoch milliseconds.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	private static Date parse(String text, String pattern, TimeZone zone) {
		// A null text gives null instead of reaching SimpleDateFormat.
		if (text == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(zone);
		try {
			// DateFormat.parse(String) reads from the start and may leave trailing text unused,
			// and the formatter is lenient by default.
			return format.parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
