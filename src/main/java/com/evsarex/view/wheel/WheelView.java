package com.evsarex.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows five items of a {@link WheelAdapter} with the current one in the
 * middle band, scrolls by dragging and flinging, and settles on the item nearest the band. A
 * cyclic wheel runs on past its last item to the first. Changing listeners hear each change of the
 * current item.
 */
public class WheelView extends View {

	/** Items shown at once; the middle one is the current item. */
	private static final int VISIBLE_ITEMS = 5;
	/** Text size of the items in sp. */
	private static final int TEXT_SIZE = 20;
	/** Time of the settling scroll in milliseconds. */
	private static final int JUSTIFY_DURATION = 300;
	/** Delay between two animation steps in milliseconds. */
	private static final int FRAME_DELAY = 16;

	private static final int CURRENT_COLOR = 0xff333333;
	private static final int ITEM_COLOR = 0xff999999;
	private static final int BAND_COLOR = 0xffdddddd;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;

	/** Pixels the items are moved from their rest position; positive moves them down. */
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private boolean isJustifying;
	private int lastScrollY;

	private int itemHeight;
	private Paint itemPaint;
	private Paint bandPaint;

	private GestureDetector gestureDetector;
	private Scroller scroller;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint = new Paint();
		bandPaint.setColor(BAND_COLOR);
		bandPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		// The item height is twice the text size. For example, 20sp at density 3 gives 60px text
		// and 120px items.
		itemHeight = (int) (textSize * 2);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, holding the finger still and then moving would stop onScroll from
		// coming, so a slow drag would not scroll.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	/**
	 * Sets the items; the current item goes back to the first.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The current item is reset directly, so changing listeners are not told of this change.
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * Makes index the current item and tells the changing listeners. On a cyclic wheel an index
	 * out of range wraps round; otherwise it is ignored, as is any index while there are no items.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Java's % keeps the sign of index. For example, with 5 items, -1 % 5 is -1 and adding
			// count makes it 4.
			index %= count;
			if (index < 0) {
				index += count;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/**
	 * The same listener can be added twice; it then hears each change twice.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight();
		if (adapter != null) {
			// The text is sized as the widest item in zeros plus two more, which leave room at the
			// sides.
			width += (int) Math.ceil(itemPaint.measureText("0") * (adapter.getMaximumLength() + 2));
		}
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		float centerX = (left + right) / 2f;
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;

		// Lines above and below the middle band, where the current item rests.
		canvas.drawLine(left, centerY - itemHeight / 2, right, centerY - itemHeight / 2, bandPaint);
		canvas.drawLine(left, centerY + itemHeight / 2, right, centerY + itemHeight / 2, bandPaint);

		// The band lines are drawn even when there are no items.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		canvas.save();
		// Clipping to the padding keeps the extra items above and below from drawing into it.
		canvas.clipRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom());
		// Drawing the baseline at y minus this value centres the glyphs on y.
		float textCenter = (itemPaint.ascent() + itemPaint.descent()) / 2;
		// One item more on each side than is visible, so items scrolling in are already drawn.
		// With 5 visible, i runs from -3 to 3, seven items.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// The item nearest the band is drawn dark, the others grey.
			boolean inBand = Math.abs(y - centerY) < itemHeight / 2f;
			itemPaint.setColor(inBand ? CURRENT_COLOR : ITEM_COLOR);
			canvas.drawText(text, centerX, y - textCenter, itemPaint);
		}
		canvas.restore();
	}

	/**
	 * Text of the item at index, wrapped round on a cyclic wheel; null where there is no item.
	 */
	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (isCyclic) {
			index %= count;
			if (index < 0) {
				index += count;
			}
		} else if (index < 0 || index >= count) {
			return null;
		}
		return adapter.getItem(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		// A fling makes the detector return true and schedules its own settling. A release without
		// a fling returns false here and settles at once.
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or a settling scroll stops it so the finger takes over.
			// isScrollingPerformed stays true, so the next justify still runs.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				removeCallbacks(scrollStep);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			// The fling runs in item coordinates, which grow towards the later items.
			lastScrollY = currentItem * itemHeight - scrollingOffset;
			// Half of MAX_VALUE leaves room for lastScrollY and the deltas without int overflow.
			int maxY = isCyclic ? Integer.MAX_VALUE / 2 : adapter.getItemsCount() * itemHeight;
			int minY = isCyclic ? -maxY : 0;
			isJustifying = false;
			// The velocity is negated so an upward fling, which has negative velocityY, runs to
			// later items.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			removeCallbacks(scrollStep);
			postDelayed(scrollStep, FRAME_DELAY);
			return true;
		}
	};

	/** One step of a fling or of the settling scroll. */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			// A growing Y moves the items up, which is a negative delta.
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			// When a settling scroll ends, scrolling is over. When a fling ends, the wheel still
			// has to settle.
			if (running && !scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (isJustifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	private void startScrolling() {
		isScrollingPerformed = true;
	}

	/**
	 * Moves the items by delta pixels (positive moves them down, towards the earlier items); each
	 * whole item passed through the band changes the current item. A wheel that is not cyclic
	 * stops half an item past its first and last items.
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates towards zero. With offset 250 and height 120, count is 2, pos
		// is currentItem - 2, and 10px of offset remain.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic) {
			pos %= itemsCount;
			if (pos < 0) {
				pos += itemsCount;
			}
		} else if (pos < 0) {
			// At the ends, count is reduced to the items actually passed, so the remaining offset
			// fits the item that stays.
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		// Listeners run inside setCurrentItem, so the offset is taken before it.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - count * itemHeight;
		if (!isCyclic) {
			// This keeps the first and last items from being pulled more than half an item past
			// the band.
			if (currentItem == 0 && scrollingOffset > itemHeight / 2) {
				scrollingOffset = itemHeight / 2;
			} else if (currentItem == itemsCount - 1 && scrollingOffset < -itemHeight / 2) {
				scrollingOffset = -itemHeight / 2;
			}
		}
		invalidate();
	}

	/**
	 * Scrolls to rest on the item nearest the band: past half an item it goes on to the next one
	 * where there is one.
	 */
	private void justify() {
		if (!isScrollingPerformed) {
			return;
		}
		int offset = scrollingOffset;
		// A positive offset brings the earlier item towards the band, so there is a next one only
		// if currentItem > 0.
		boolean hasNext = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		if ((isCyclic || hasNext) && Math.abs(offset) > itemHeight / 2) {
			// With height 120, offset 70 becomes -50. The items then move down another 50 to 120,
			// which passes to the previous item at offset 0.
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		if (offset != 0) {
			// The step moves the items by -offset in all, which brings them to rest.
			lastScrollY = 0;
			isJustifying = true;
			scroller.startScroll(0, 0, 0, offset, JUSTIFY_DURATION);
			removeCallbacks(scrollStep);
			postDelayed(scrollStep, FRAME_DELAY);
		} else {
			finishScrolling();
		}
	}

	private void finishScrolling() {
		isJustifying = false;
		scrollingOffset = 0;
		invalidate();
		// Cleared last; justify does nothing until the next drag or fling starts scrolling again.
		isScrollingPerformed = false;
	}
}
