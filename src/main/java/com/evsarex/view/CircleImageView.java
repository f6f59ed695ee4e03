package com.evsarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView (used for avatars) whose picture is drawn inside the largest circle that fits its
 * bounds; the corners outside the circle stay transparent.
 */
public class CircleImageView extends ImageView {

	private final Path mCircle = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCircle.reset();
		// The radius is half the shorter side, so the circle fits both ways. For example, 200x120
		// gives a circle of radius 60 centred at (100, 60).
		mCircle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		// The clip is set before super.onDraw so the picture is cut to the circle. Restoring to
		// the saved count removes the clip again.
		canvas.clipPath(mCircle);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
