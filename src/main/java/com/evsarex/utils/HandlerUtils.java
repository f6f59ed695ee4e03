/*
 * Runs a 60-second countdown on a verification-code TextView. Each tick disables it and shows the
 * remaining seconds, and at the end it is re-enabled with a retry label.
 */
package com.evsarex.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.evsarex.promo.R;

public class HandlerUtils {
	private TextView tv;
	private TimeCount time;

	public HandlerUtils(TextView tv) {
		this.tv = tv;
		// 60000 ms total in 1000 ms ticks, so the label counts down from about 60 seconds.
		time = new TimeCount(60000, 1000);
	}

	public void startCount() {
		time.start();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv.setText(R.string.public_restart_verify);
			tv.setClickable(true);
			// The tag mirrors whether the view can be tapped: true here, false on every tick.
			tv.setTag(true);
			tv.setEnabled(true);
			tv.setBackgroundResource(R.drawable.bg_getcode_btn);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv.setTag(false);
			tv.setEnabled(false);
			tv.setClickable(false);
			tv.setBackgroundResource(R.color.text_color_no_click);
			tv.setText("重新发送 \n (" + millisUntilFinished / 1000 + ")");
		}
	}

	public TextView getTv() {
		return tv;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}

	public TimeCount getTime() {
		return time;
	}

	public void setTime(TimeCount time) {
		this.time = time;
	}

}
