package com.evsarex.view.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one for each view of its ViewFlow, the one shown filled. */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewFlow mViewFlow;
	private int mCurrent;
	/** The dots' radius in dp; 0 for a quarter of the view's height. */
	private float mRadius;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActive.setColor(0xffffffff);
		mInactive.setColor(0x88ffffff);
	}

	/** The paint of the dot shown filled. */
	public Paint getmPaintActive() {
		return mActive;
	}

	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		mCurrent = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no flow set, nothing is drawn.
		int count = mViewFlow == null ? 0 : mViewFlow.getViewsCount();
		// The radius is in dp times density; 4dp at density 2 is 8px.
		float radius = mRadius > 0 ? mRadius * getResources().getDisplayMetrics().density : getHeight() / 4f;
		// Dot centres are 3 radii apart, which leaves one radius of space between dots.
		float step = radius * 3;
		// The row is centred. For example, width 100, radius 5 and 3 dots give a step of 15 and
		// centres at 35, 50 and 65.
		float start = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(start + i * step, getHeight() / 2f, radius, i == mCurrent ? mActive : mInactive);
		}
	}
}
