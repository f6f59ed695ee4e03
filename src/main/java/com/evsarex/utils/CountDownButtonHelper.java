package com.evsarex.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button after a captcha is sent: the button is disabled and shows the seconds
 * left, then shows its text again and can be pressed.
 */
public class CountDownButtonHelper {

	private final Button mButton;
	private final String mDefaultText;
	private final CountDownTimer mTimer;

	/**
	 * @param defaultText the text the button shows again at the end
	 * @param max seconds to count down
	 * @param interval seconds between two updates
	 */
	public CountDownButtonHelper(Button button, String defaultText, int max, int interval) {
		mButton = button;
		mDefaultText = defaultText;
		// The long literals keep the milliseconds from overflowing int.
		mTimer = new CountDownTimer(max * 1000L, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds the remaining milliseconds up to whole seconds. For example, 59,400 ms
				// shows 60, so no tick shows 0.
				mButton.setText(mDefaultText + " (" + (millisUntilFinished + 999) / 1000 + ")");
			}

			@Override
			public void onFinish() {
				mButton.setEnabled(true);
				mButton.setText(mDefaultText);
			}
		};
	}

	public void start() {
		// The button is disabled first, so it cannot start the timer again while counting;
		// onFinish enables it.
		mButton.setEnabled(false);
		mTimer.start();
	}
}
