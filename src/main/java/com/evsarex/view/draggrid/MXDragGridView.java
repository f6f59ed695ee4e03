package com.evsarex.view.draggrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid of pictures that shows all its rows (inside an MXGragScrollView) and lets a picture be
 * put in another place: a long press picks its cell up, moving the finger over another cell moves
 * it there (the adapter reorders its items, the picked cell shows as a gap), lifting the finger
 * drops it. The adapter's last cell stays put when lastNotMove says so.
 */
public class MXDragGridView extends GridView implements AdapterView.OnItemLongClickListener {

	/** The cell being moved, or -1. */
	private int mDragPosition = -1;

	public MXDragGridView(Context context) {
		this(context, null);
	}

	public MXDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof MXDragGridBaseAdapter) {
			((MXDragGridBaseAdapter) adapter).setMXDragGridItemChangedObserver(new MXDragGridItemChangedObserver() {
				@Override
				public void notifyDataSetChanged(int size) {
					// The grid relays out when the item count changes, because its measured height
					// covers all rows.
					requestLayout();
				}
			});
		}
	}

	/** As tall as all its rows, so the scroll view around it does the scrolling. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	private boolean isFixed(int position) {
		MXDragGridBaseAdapter adapter = (MXDragGridBaseAdapter) getAdapter();
		// With lastNotMove set, the last cell can neither be picked up nor serve as a drop target.
		return adapter.lastNotMove && position == adapter.getCount() - 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Other adapters and the fixed cell start no drag.
		if (!(getAdapter() instanceof MXDragGridBaseAdapter) || isFixed(position)) {
			return false;
		}
		mDragPosition = position;
		// The scroll view stops taking touches so the drag's moves reach this grid. It is set back
		// on up or cancel.
		MXGragScrollView.isResponseTouchEvent = false;
		((MXDragGridBaseAdapter) getAdapter()).setHideItem(position);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition < 0) {
			return super.onTouchEvent(ev);
		}
		MXDragGridBaseAdapter adapter = (MXDragGridBaseAdapter) getAdapter();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Each time the finger is over a new cell, the item moves there and that cell becomes
			// the gap, so the gap follows the finger.
			int over = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (over != INVALID_POSITION && over != mDragPosition && !isFixed(over)) {
				adapter.reorderItems(mDragPosition, over);
				mDragPosition = over;
				adapter.setHideItem(over);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel also ends the drag, so the scroll view is never left blocked.
			mDragPosition = -1;
			MXGragScrollView.isResponseTouchEvent = true;
			adapter.setHideItem(-1);
			break;
		default:
			break;
		}
		// Every event of a drag is consumed, so the grid does not also click or scroll.
		return true;
	}
}
