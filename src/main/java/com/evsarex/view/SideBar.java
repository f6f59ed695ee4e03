package com.evsarex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Index bar beside a list: '#' (the popular group) and the letters A to Z, one row each from the
 * top. Touching or dragging over a letter moves the list to the first row of that letter's group,
 * as given by the list adapter's {@link SectionIndexer#getPositionForSection(int)} called with the
 * letter's char.
 */
public class SideBar extends View {

	/** The index entries from the top: '#' for the popular group, then A to Z. */
	private static final char[] INDEX = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/** Height of one index row in pixels. */
	protected int m_nItemHeight;

	private ListView m_listView;
	private Paint m_paint;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 15dp rows until a subclass or setItemHeight sets its own height.
		m_nItemHeight = (int) (15 * getResources().getDisplayMetrics().density + 0.5f);
		init();
	}

	/**
	 * Sets up the letter paint for the current row height.
	 */
	protected void init() {
		m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_paint.setColor(0xff666666);
		m_paint.setTextAlign(Paint.Align.CENTER);
		// Letters are 60% of the row height, so neighbouring rows do not touch.
		m_paint.setTextSize(m_nItemHeight * 0.6f);
	}

	/**
	 * The list that touching a letter moves; its adapter must implement SectionIndexer.
	 */
	public void setListView(ListView listView) {
		m_listView = listView;
	}

	/**
	 * Sets the row height in pixels; heights under one pixel are ignored.
	 */
	public void setItemHeight(int height) {
		// The paint is rebuilt so the letter size follows the new row height.
		if (height > 0 && height != m_nItemHeight) {
			m_nItemHeight = height;
			init();
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The bar is shaded while touched and cleared again on up or cancel.
			setBackgroundColor(0x33000000);
			// The row is the touch y divided by the row height. For example, y 100 with 30px rows
			// is row 3, 'C'.
			int index = (int) (event.getY() / m_nItemHeight);
			// A drag past either end keeps the first or last letter instead of leaving the array.
			if (index < 0) {
				index = 0;
			} else if (index >= INDEX.length) {
				index = INDEX.length - 1;
			}
			moveTo(INDEX[index]);
			// Returning true for the down keeps the move events coming to this view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Moves the list to the first row of the letter's group; a letter with no rows leaves the list
	 * where it is, and so does a touch before any list is set.
	 */
	private void moveTo(char letter) {
		if (m_listView == null) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) m_listView.getAdapter();
		// The letter's char itself is passed as the section, so 'A' is 65, not an index into
		// INDEX.
		int position = indexer.getPositionForSection(letter);
		if (position != -1) {
			m_listView.setSelection(position);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = getWidth() / 2f;
		// Each letter is centred vertically in its row.
		float baseline = (m_nItemHeight - m_paint.ascent() - m_paint.descent()) / 2f;
		for (int i = 0; i < INDEX.length; i++) {
			canvas.drawText(String.valueOf(INDEX[i]), x, i * m_nItemHeight + baseline, m_paint);
		}
	}
}
