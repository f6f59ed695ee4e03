package com.evsarex.lib.view.textcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evsarex.lib.view.textcounter.formatters.NoFormatter;

/**
 * A figure that counts from a start value to an end value, one step every time interval (in ms),
 * and shows each value through its formatter; with the same start and end it shows that value.
 */
public class CounterView extends TextView implements Runnable {

	private Formatter mFormatter = new NoFormatter();
	private boolean mAutoFormat = true;
	private boolean mAutoStart = true;
	private double mStartValue;
	private double mEndValue;
	private double mCurrentValue;
	private long mTimeInterval = 5;
	private String mPrefix = "";
	private String mSuffix = "";

	public CounterView(Context context) {
		super(context);
	}

	public CounterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFormatter(Formatter formatter) {
		mFormatter = formatter;
	}

	/** Whether the value is shown rounded to a whole number; off, the formatter gets it as it is. */
	public void setAutoFormat(boolean autoFormat) {
		mAutoFormat = autoFormat;
	}

	/** Whether the counting starts as soon as the end value is set. */
	public void setAutoStart(boolean autoStart) {
		mAutoStart = autoStart;
	}

	public void setStartValue(double startValue) {
		mStartValue = startValue;
	}

	public void setEndValue(double endValue) {
		mEndValue = endValue;
		if (mAutoStart) {
			start();
		}
	}

	public void setTimeInterval(long timeInterval) {
		mTimeInterval = timeInterval;
	}

	public void start() {
		// Drops any pending step so that calling start again does not run two chains of steps.
		removeCallbacks(this);
		mCurrentValue = mStartValue;
		show();
		// With equal start and end, the value is shown once and no step is posted.
		if (mCurrentValue != mEndValue) {
			postDelayed(this, mTimeInterval);
		}
	}

	/** One step: a twentieth of the way, at least one, never past the end. */
	@Override
	public void run() {
		// The step comes from the whole span, not from what is left. For example, 0 to 100 moves 5
		// a step in 20 steps, while 0 to 3 moves 1 a step in 3 steps.
		double step = Math.max(1, Math.abs(mEndValue - mStartValue) / 20);
		// Clamping to the end lets the exact != test below stop the chain.
		mCurrentValue = mEndValue > mCurrentValue ? Math.min(mEndValue, mCurrentValue + step)
				: Math.max(mEndValue, mCurrentValue - step);
		show();
		if (mCurrentValue != mEndValue) {
			postDelayed(this, mTimeInterval);
		}
	}

	private void show() {
		// The ternary widens the rounded long to double, so the formatter always gets a double.
		setText(mFormatter.format(mPrefix, mSuffix, mAutoFormat ? Math.round(mCurrentValue) : mCurrentValue));
	}
}
