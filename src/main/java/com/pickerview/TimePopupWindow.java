package com.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A popup for picking a date (Type.YEAR_MONTH_DAY) or a date and time to the minute (Type.ALL),
 * one wheel per field, with a cancel and an OK button (R.layout.pw_time). OK closes it and tells
 * the OnTimeSelectListener the picked time, its seconds set to zero; cancel, the back key or a
 * tap outside close it without a choice. The day wheel follows the month and year.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	/** Which fields are picked: all of year, month, day, hour and minute, or only the date. */
	public enum Type {
		ALL, YEAR_MONTH_DAY
	}

	/** Told the time picked when OK is pressed. */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
		@Override
		public String format(int value) {
			// Locale.US keeps ASCII digits whatever the device language.
			return String.format(Locale.US, "%02d", value);
		}
	};

	private final Type mType;
	private final NumberPicker mYear;
	private final NumberPicker mMonth;
	private final NumberPicker mDay;
	private final NumberPicker mHour;
	private final NumberPicker mMinute;
	private OnTimeSelectListener mTimeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		mType = type;
		View view = LayoutInflater.from(context).inflate(com.pickerview.R.layout.pw_time, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		view.findViewById(com.pickerview.R.id.btnCancel).setOnClickListener(this);
		view.findViewById(com.pickerview.R.id.btnSubmit).setOnClickListener(this);
		mYear = (NumberPicker) view.findViewById(com.pickerview.R.id.year);
		mMonth = (NumberPicker) view.findViewById(com.pickerview.R.id.month);
		mDay = (NumberPicker) view.findViewById(com.pickerview.R.id.day);
		mHour = (NumberPicker) view.findViewById(com.pickerview.R.id.hour);
		mMinute = (NumberPicker) view.findViewById(com.pickerview.R.id.min);

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The year wheel offers only the current year until setRange is called.
		setRange(year, year);
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		mMonth.setFormatter(TWO_DIGITS);
		mDay.setMinValue(1);
		// The day maximum is set by updateDays, which follows year and month.
		mDay.setFormatter(TWO_DIGITS);
		mHour.setMinValue(0);
		mHour.setMaxValue(23);
		mHour.setFormatter(TWO_DIGITS);
		mMinute.setMinValue(0);
		mMinute.setMaxValue(59);
		mMinute.setFormatter(TWO_DIGITS);
		if (type == Type.YEAR_MONTH_DAY) {
			mHour.setVisibility(View.GONE);
			mMinute.setVisibility(View.GONE);
		}

		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		// The year is watched too, because February's length depends on a leap year.
		mYear.setOnValueChangedListener(monthChanged);
		mMonth.setOnValueChangedListener(monthChanged);
		setTime(new Date());
	}

	/** The years the year wheel offers, both included. */
	public void setRange(int startYear, int endYear) {
		// NumberPicker moves its value into the new range.
		mYear.setMinValue(startYear);
		mYear.setMaxValue(endYear);
	}

	/** Turns the wheels to this time; a year outside the range stops at its nearest end. */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mYear.setValue(calendar.get(Calendar.YEAR));
		mMonth.setValue(calendar.get(Calendar.MONTH) + 1);
		// This must come before the day is set. Otherwise a day such as 31 would be cut to the
		// maximum of the month shown before.
		updateDays();
		mDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		mHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		mMinute.setValue(calendar.get(Calendar.MINUTE));
	}

	/** Turns the wheels to date and shows the popup like PopupWindow.showAtLocation. */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		mTimeSelectListener = timeSelectListener;
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The month wheel runs 1 to 12 and Calendar months 0 to 11. For example, year 2024 and
		// month 2 give a maximum of 29.
		calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		// Lowering the maximum moves a day past it down, for example from 31 to 30.
		mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == com.pickerview.R.id.btnSubmit && mTimeSelectListener != null) {
			mTimeSelectListener.onTimeSelect(getTime());
		}
	}

	/** The time on the wheels; hour and minute are 0 when only the date is picked. */
	private Date getTime() {
		Calendar calendar = Calendar.getInstance();
		// clear makes the seconds and milliseconds 0. For the date alone it also makes hour and
		// minute 0, which is midnight local time.
		calendar.clear();
		if (mType == Type.ALL) {
			calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue(),
					mHour.getValue(), mMinute.getValue(), 0);
		} else {
			calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
		}
		return calendar.getTime();
	}
}
