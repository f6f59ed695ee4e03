package com.welvera.selecttime;

import android.content.Context;
import android.util.AttributeSet;

/** The date wheels' wheel: the app's wheel picker (com.evsarex.view.wheel.WheelView). */
public class WheelView extends com.evsarex.view.wheel.WheelView {

	/**
	 * WheelMain casts its three wheels to this class, so the layout must use it.
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
