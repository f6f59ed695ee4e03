package com.evsarex.view.fastscroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows its adapter's views one at a time, a swipe moving to the next or the previous one, and
 * with the auto flow timer on, the next one every time span. The adapter may count without end
 * (a banner's pictures repeated); the side buffer is how many different views there are, which
 * its indicator shows.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Told which view (of the side buffer) is shown once the flow switches to it. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private int mPosition;
	private int mSideBuffer = 1;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private float mDownX;
	private View mCurrent;
	private FlowIndicator mIndicator;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Each run posts itself again, so one post keeps the flow going until mAutoFlow is false or
	 * the callback is removed.
	 */
	private final Runnable mFlowNext = new Runnable() {
		@Override
		public void run() {
			if (mAutoFlow) {
				setSelection(mPosition + 1);
				mHandler.postDelayed(this, mTimeSpan);
			}
		}
	};

	public ViewFlow(Context context) {
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// A new adapter starts at its first view.
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return mCurrent;
	}

	@Override
	public void setSelection(int position) {
		// With no adapter or no items, the current view stays.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		// The position is clamped, so a swipe or the auto flow going past either end stays on the
		// first or last view.
		mPosition = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		// Only one child is kept: the view for this position, made anew each time without a
		// convert view.
		removeAllViewsInLayout();
		mCurrent = mAdapter.getView(mPosition, null, this);
		addViewInLayout(mCurrent, 0, generateDefaultLayoutParams(), true);
		requestLayout();
		invalidate();
		// The indicator gets the position modulo the side buffer. For example, with 5 pictures
		// repeated, position 12 shows dot 2.
		int shown = mPosition % Math.max(1, mSideBuffer);
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrent, shown);
		}
		if (getOnItemSelectedListener() != null) {
			getOnItemSelectedListener().onItemSelected(this, mCurrent, mPosition, mAdapter.getItemId(mPosition));
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mCurrent != null) {
			mCurrent.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (mCurrent != null) {
			mCurrent.layout(0, 0, right - left, bottom - top);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		// The flow takes the gesture from its children only once the horizontal move passes the
		// touch slop, so taps still reach them.
		return ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			// A swipe must cover more than a quarter of the width; a swipe left (dx < 0) goes to
			// the next view.
			if (Math.abs(dx) > getWidth() / 4f) {
				setSelection(mPosition + (dx < 0 ? 1 : -1));
				if (mIndicator != null) {
					mIndicator.onScrolled(mPosition * getWidth(), 0, (mPosition - (dx < 0 ? 1 : -1)) * getWidth(), 0);
				}
			}
			return true;
		default:
			return true;
		}
	}

	/** How many different views there are; the adapter may repeat them. */
	public void setmSideBuffer(int sideBuffer) {
		// The buffer is at least 1, because setSelection divides by it.
		mSideBuffer = Math.max(1, sideBuffer);
	}

	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		indicator.setViewFlow(this);
	}

	/** How long a view stays before the auto flow moves on, in ms. */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing the callback first keeps a second start from running two chains at once.
		mHandler.removeCallbacks(mFlowNext);
		mHandler.postDelayed(mFlowNext, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeCallbacks(mFlowNext);
	}

	public void endAutoFlowTimer() {
		stopAutoFlowTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The timer is stopped so the handler does not keep switching views after the view leaves
		// the window.
		stopAutoFlowTimer();
		super.onDetachedFromWindow();
	}
}
