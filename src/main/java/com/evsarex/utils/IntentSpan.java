package com.evsarex.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span of a text that hands the click to a View.OnClickListener.
 */
public class IntentSpan extends ClickableSpan {

	private final View.OnClickListener mOnClickListener;

	public IntentSpan(View.OnClickListener listener) {
		mOnClickListener = listener;
	}

	@Override
	public void onClick(View view) {
		// The listener must be non-null; it gets the view showing the clicked text.
		mOnClickListener.onClick(view);
	}
}
