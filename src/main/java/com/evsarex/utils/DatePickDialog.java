package com.evsarex.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A day picker: opens on the day of the time given (ms; today for 0), optionally kept between two
 * days, and hands the day picked to the callback as "yyyy-MM-dd" and as the ms of its start.
 */
public class DatePickDialog extends DatePickerDialog {

	/** The kind of picker the screen asks for next (it sets it before building one). */
	public static int type;

	public interface DataCallback {
		void getData(String data, long time);
	}

	public DatePickDialog(Context context, long time, String title, String ok, String cancel,
			DataCallback callback) {
		// Zero minimum and maximum mean the dates are not limited.
		this(context, 0, 0, time, title, ok, cancel, callback);
	}

	public DatePickDialog(Context context, long minTime, long maxTime, long time, String title,
			String ok, String cancel, final DataCallback callback) {
		// No date-set listener is given; the picked day leaves only through the positive button.
		super(context, null, year(time), month(time), day(time));
		setTitle(title);
		if (minTime > 0) {
			// From the start of its day: the picker refuses a minimum later on the day it opens on.
			getDatePicker().setMinDate(
					new GregorianCalendar(year(minTime), month(minTime), day(minTime)).getTimeInMillis());
		}
		if (maxTime > 0) {
			// The maximum is used as given, not moved to the start of its day.
			getDatePicker().setMaxDate(maxTime);
		}
		setButton(BUTTON_POSITIVE, ok, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker picker = getDatePicker();
				Calendar day = Calendar.getInstance();
				// clear() zeroes the time fields, so the ms handed on are the day's start in the
				// device's zone.
				day.clear();
				day.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
				// Locale.US keeps ASCII digits in any device locale.
				callback.getData(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()),
						day.getTimeInMillis());
			}
		});
		// A null listener means the cancel button only dismisses.
		setButton(BUTTON_NEGATIVE, cancel, (OnClickListener) null);
	}

	private static Calendar calendar(long time) {
		Calendar c = Calendar.getInstance();
		// Zero or a negative time falls back to now.
		if (time > 0) {
			c.setTimeInMillis(time);
		}
		return c;
	}

	private static int year(long time) {
		return calendar(time).get(Calendar.YEAR);
	}

	private static int month(long time) {
		return calendar(time).get(Calendar.MONTH);
	}

	private static int day(long time) {
		return calendar(time).get(Calendar.DAY_OF_MONTH);
	}
}
