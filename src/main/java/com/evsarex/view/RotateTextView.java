package com.evsarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text turned 45 degrees about its centre, as on a corner ribbon (a promotion's state on its
 * row); its background stays upright.
 */
public class RotateTextView extends TextView {

	private static final float DEGREES = 45;

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Rotating only in onDraw turns the text alone; the measured size, touch area and
		// background stay upright.
		canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
