package com.evsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView for use inside a ScrollView: it measures tall enough to show all its rows, so it
 * never scrolls itself and the enclosing ScrollView scrolls the whole page.
 */
public class MoPalDisableScrollGridView extends GridView {

	public MoPalDisableScrollGridView(Context context) {
		super(context);
	}

	public MoPalDisableScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST size this large lets the grid measure every row. The >> 2 keeps the size
		// within the bits a MeasureSpec holds.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
