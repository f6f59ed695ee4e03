/*
 * Measures and places the visible children with one wrap rule in two passes that must agree:
 * onMeasure walks them to find the widest row and the total height, and onLayout repeats the same
 * walk with the measured sizes to position them. GONE children take neither space nor a gap.
 */
package com.evsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A cloud of tags: the children are laid out left to right at their own size, a gap apart, and
 * wrap onto a new row when the next one would not fit in the width.
 */
public class InviteFrientView extends ViewGroup {

	private static final int GAP_DP = 8;

	private final int mGap;

	public InviteFrientView(Context context) {
		this(context, null);
	}

	public InviteFrientView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8dp rounded to pixels, e.g. density 2.75 gives 22.5 + 0.5 = 23 → 23px.
		mGap = (int) (GAP_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit nothing ever wraps, so all children share one row.
		int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// The x > 0 test puts a child wider than the row alone on its own row instead of
			// leaving an empty row before it.
			if (x > 0 && x + w > maxWidth) {
				height += rowHeight + mGap;
				x = 0;
				rowHeight = 0;
			}
			x += w;
			// Taken before the gap is added, so a row's trailing gap never counts. Example, gap
			// 16, limit 150, widths 100 then 60: widest 100, x 116; 116 + 60 > 150 wraps, so
			// height is the first row height + 16 + the second.
			widest = Math.max(widest, x);
			x += mGap;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		height += rowHeight;
		int width = widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The same rule as in onMeasure, offset by the left padding, so rows break where their
			// height was counted.
			if (x > getPaddingLeft() && x + w > maxRight) {
				y += rowHeight + mGap;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + mGap;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
