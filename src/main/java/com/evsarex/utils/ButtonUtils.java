/*
 * Reports whether a call comes within 2000 ms of the previous one, using one static timestamp that
 * every call resets.
 */
package com.evsarex.utils;

public class ButtonUtils {
	static long lastClick;

	/**
	 * 是否是快速点击
	 * @return 距上次点击不超过2000毫秒时为true
	 */
	public static boolean isFastDoubleClick() {
		if (System.currentTimeMillis() - lastClick <= 2000) {
			lastClick = System.currentTimeMillis();
			return true;
		} else {
			lastClick = System.currentTimeMillis();
			return false;
		}

	}
}
