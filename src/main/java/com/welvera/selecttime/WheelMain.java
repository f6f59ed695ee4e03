package com.welvera.selecttime;

import android.view.View;

import com.evsarex.promo.R;
import com.evsarex.view.wheel.NumericWheelAdapter;
import com.evsarex.view.wheel.OnWheelChangedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * The day picker of the view given (its wheels year, month and day): the days follow the month and
 * year picked, and getTime gives the day as "yyyy-MM-dd".
 */
public class WheelMain {

	private static final int START_YEAR = 2000;
	private static final int END_YEAR = 2100;

	/** The screen's height, which the caller hands in. */
	public int screenheight;

	private final WheelView wvYear;
	private final WheelView wvMonth;
	private final WheelView wvDay;
	private int year;
	private int month;
	private int day;

	public WheelMain(View view) {
		wvYear = (WheelView) view.findViewById(R.id.year);
		wvMonth = (WheelView) view.findViewById(R.id.month);
		wvDay = (WheelView) view.findViewById(R.id.day);
	}

	/** Shows the day given (month from 0, as Calendar counts). */
	public void initDateTimePicker(int year, int month, int day) {
		// The year's index is year - START_YEAR, so the year given must lie in 2000..2100.
		wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"));
		// Index 0 shows 01: the index is the Calendar month, and the label is one more.
		wvMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wvMonth.setCyclic(true);
		wvDay.setCyclic(true);
		this.year = year;
		this.month = month;
		this.day = day;
		// The day wheel needs the month's length before its day can be set.
		setDays();
		wvYear.setCurrentItem(year - START_YEAR);
		wvMonth.setCurrentItem(month);
		wvDay.setCurrentItem(day - 1);
		// The listeners are added after the wheels are set, so the settings above do not reach
		// them.
		wvYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(com.evsarex.view.wheel.WheelView wheel, int oldValue, int newValue) {
				WheelMain.this.year = START_YEAR + newValue;
				setDays();
			}
		});
		wvMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(com.evsarex.view.wheel.WheelView wheel, int oldValue, int newValue) {
				WheelMain.this.month = newValue;
				setDays();
			}
		});
		wvDay.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(com.evsarex.view.wheel.WheelView wheel, int oldValue, int newValue) {
				WheelMain.this.day = newValue + 1;
			}
		});
	}

	/** The day wheel holds the days of the month picked; a day past its end becomes its last day. */
	private void setDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// For example, 31 January moved to February 2024 becomes 29.
		day = Math.min(day, days);
		wvDay.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
		wvDay.setCurrentItem(day - 1);
	}

	public String getTime() {
		// Locale.US keeps the digits ASCII whatever the device's language.
		return String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day);
	}
}
