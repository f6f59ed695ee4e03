package com.evsarex.lib.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The ListView that sits inside a PullToRefreshLayout. It may be pulled down when its first row
 * is at the top edge and pulled up when its last row is at the bottom edge; the pull mode (one of
 * Pullable's NONE, BOTH, TOP or BOTTOM) decides which of the two pulls is allowed at all.
 */
public class PullableListView extends ListView implements Pullable {

	private int mPullMode = BOTH;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * NONE (-1) allows no pull, BOTH (0) both, TOP (1) only the pull down that refreshes and
	 * BOTTOM (2) only the pull up that loads more.
	 */
	public void setPullToRefreshMode(int mode) {
		mPullMode = mode;
	}

	@Override
	public boolean canPullDown() {
		// The mode is checked first, so NONE or BOTTOM refuses a pull down even on an empty list.
		if (mPullMode != BOTH && mPullMode != TOP) {
			return false;
		}
		// With no rows, or none laid out yet, the list counts as being at both edges.
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		// Row 0 must be on screen and not scrolled up past the top padding.
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (mPullMode != BOTH && mPullMode != BOTTOM) {
			return false;
		}
		if (getCount() == 0 || getChildCount() == 0) {
			return true;
		}
		// The adapter's last row must be on screen.
		if (getLastVisiblePosition() != getCount() - 1) {
			return false;
		}
		View last = getChildAt(getChildCount() - 1);
		// It must also end at or above the bottom padding, so a last row that is cut off blocks
		// the pull.
		return last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
