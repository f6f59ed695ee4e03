package com.evsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.evsarex.interfaces.ScrollBarListener;
import com.evsarex.interfaces.ScrollViewListener;

/**
 * A scroll view that reports each scroll to its ScrollViewListener, and tells its
 * ScrollBarListener when its top view (setTopView) reaches the top of the screen and when it
 * leaves it again, so the screen can keep a copy of that view fixed at the top.
 */
public class StickyScrollView extends ScrollView {

	private ScrollViewListener mScrollViewListener;
	private ScrollBarListener mScrollBarListener;
	private View mTopView;
	private boolean mTopReached;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener listener) {
		mScrollViewListener = listener;
	}

	public void setScrollBarListener(ScrollBarListener listener) {
		mScrollBarListener = listener;
	}

	/** The view that sticks at the top once scrolled up to it. */
	public void setTopView(Context context, View topView) {
		mTopView = topView;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollViewListener != null) {
			mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
		if (mTopView != null && mScrollBarListener != null) {
			// The top is reached once the scroll has gone at least as far as the top view's offset
			// in the content.
			boolean reached = y >= offsetInContent(mTopView);
			// The listener hears only changes of state, not every scroll.
			if (reached != mTopReached) {
				mTopReached = reached;
				mScrollBarListener.onTopBarStateChange(reached);
			}
		}
	}

	/** The view's distance from the top of this view's content. */
	private int offsetInContent(View view) {
		int top = 0;
		View v = view;
		// The tops are summed up the parent chain, because getTop is relative to the direct parent
		// only.
		while (v != null && v != this) {
			top += v.getTop();
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		// A view that is not inside this one is never counted as reached.
		return v == this ? top : Integer.MAX_VALUE;
	}
}
