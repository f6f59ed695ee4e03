package com.evsarex.lib.assist;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper; the singleton toast replaces the one on screen instead of queueing behind it.
 */
public class Toastor {

	private static Toast sSingletonToast;
	private final Context mContext;

	public Toastor(Context context) {
		mContext = context.getApplicationContext();
	}

	public void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(mContext.getString(resId));
	}

	public void showLongToast(int resId) {
		showLongToast(mContext.getString(resId));
	}

	public void showLongToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}

	public void showSingletonToast(int resId) {
		showSingletonToast(mContext.getString(resId));
	}

	public void showSingletonToast(String text) {
		if (sSingletonToast == null) {
			sSingletonToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		} else {
			sSingletonToast.setText(text);
		}
		sSingletonToast.show();
	}
}
