package com.welvera.report.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvera.report.adapter.SectionedBaseAdapter;

/**
 * A list of a SectionedBaseAdapter's sections whose top section keeps its header pinned at the top
 * while its rows scroll under it; the next header pushes it up and out.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	private SectionedBaseAdapter sections;
	private View header;
	/**
	 * -1 means no header has been built yet.
	 */
	private int headerSection = -1;
	private float headerOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// ListView keeps one scroll listener, so a later setOnScrollListener replaces this one and
		// pinning stops.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter turns pinning off; the old header is dropped so it is not drawn over
		// the new list.
		sections = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		header = null;
		headerSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (sections == null || visibleItemCount == 0 || sections.getCount() == 0
				|| firstVisibleItem >= sections.getCount()) {
			header = null;
			return;
		}
		int section = sections.getSectionForPosition(firstVisibleItem);
		// The header view is built only when the top section changes, not on every scroll.
		if (header == null || section != headerSection) {
			header = sections.getSectionHeaderView(section, null, this);
			headerSection = section;
			if (header != null) {
				// The header is never added to the list, so it is measured and laid out here: the
				// list's width and its own height.
				header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				header.layout(0, 0, getWidth(), header.getMeasuredHeight());
			}
		}
		headerOffset = 0;
		// The next section's header, once it reaches the pinned one, pushes it up.
		for (int i = 1; header != null && i < visibleItemCount; i++) {
			if (sections.isSectionHeader(firstVisibleItem + i)) {
				View next = getChildAt(i);
				if (next != null && next.getTop() < header.getHeight()) {
					// With a header 60px high and the next header's top at 40, the offset is -20.
					headerOffset = next.getTop() - header.getHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows so it lies over them.
		super.dispatchDraw(canvas);
		// A header in full view at the top needs no copy pinned over it.
		if (header != null && getChildCount() > 0 && !(getChildAt(0).getTop() >= 0
				&& sections.isSectionHeader(getFirstVisiblePosition()))) {
			canvas.save();
			canvas.translate(0, headerOffset);
			header.draw(canvas);
			canvas.restore();
		}
	}
}
