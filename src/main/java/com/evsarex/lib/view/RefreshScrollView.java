package com.evsarex.lib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsarex.lib.R;

/**
 * The pull-to-refresh views for lists and scroll views, kept together in one file:
 * PullToRefreshBase (the pull gesture, its header and footer, the refresh listeners),
 * PullToRefreshListView, PullToRefreshScrollView and the LoadingLayout that shows the pull state.
 * A layout file names the views in their nested form, for example
 * {@code <view class="com.evsarex.lib.view.RefreshScrollView$PullToRefreshListView" .../>}.
 */
public final class RefreshScrollView {

	private RefreshScrollView() {
	}

	/**
	 * The header or footer of a pull-to-refresh view (R.layout.pull_to_refresh_header_vertical).
	 * Its visible height follows the pull; its text says whether letting go starts a refresh.
	 */
	public static class LoadingLayout extends FrameLayout {

		private final View mInner;
		private final View mImage;
		private final View mProgress;
		private final TextView mText;
		private final TextView mSubText;
		private final int mPullLabel;
		private final int mReleaseLabel;
		private final int mRefreshingLabel;
		/**
		 * -1 means not measured yet. setLastUpdatedLabel resets it because showing or hiding the
		 * sub text changes the height.
		 */
		private int mContentSize = -1;

		LoadingLayout(Context context, boolean header) {
			super(context);
			mInner = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
			// The header shows its bottom edge first while it grows, the footer its top edge.
			addView(mInner, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, header ? Gravity.BOTTOM : Gravity.TOP));
			mImage = mInner.findViewById(R.id.pull_to_refresh_image);
			mProgress = mInner.findViewById(R.id.pull_to_refresh_progress);
			mText = (TextView) mInner.findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) mInner.findViewById(R.id.pull_to_refresh_sub_text);
			if (header) {
				mPullLabel = R.string.pull_to_refresh;
				mReleaseLabel = R.string.release_to_refresh;
				mRefreshingLabel = R.string.refreshing;
			} else {
				mPullLabel = R.string.pullup_to_load;
				mReleaseLabel = R.string.release_to_load;
				mRefreshingLabel = R.string.loading;
			}
			// Starts in the pull state, with the image shown and the progress hidden.
			reset();
		}

		/**
		 * Shows the label (for example the time of the last refresh) under the state text; an
		 * empty label hides that line.
		 */
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
			mContentSize = -1;
		}

		/** The full height of the content: the pull needed before a release refreshes. */
		int getContentSize() {
			if (mContentSize < 0) {
				// Measured at the parent's width so that wrapped text gives the real height.
				// Before the parent is laid out its width is 0, so the width is left free. The
				// result is cached until the label changes.
				int width = ((View) getParent()).getWidth();
				mInner.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				mContentSize = mInner.getMeasuredHeight();
			}
			return mContentSize;
		}

		void setVisibleHeight(int height) {
			// Needs the layout params this layout was given when it was added to its parent.
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = height;
			setLayoutParams(lp);
		}

		void reset() {
			mImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			mText.setText(mPullLabel);
		}

		void pullToRefresh() {
			mText.setText(mPullLabel);
		}

		void releaseToRefresh() {
			mText.setText(mReleaseLabel);
		}

		void refreshing() {
			mImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mText.setText(mRefreshingLabel);
		}
	}

	/**
	 * A vertical layout around one refreshable view T with a LoadingLayout above it and one below
	 * it. Pulling T down at its top (or up at its bottom, as the Mode allows) opens the header (or
	 * footer); letting go once it is fully open starts a refresh, which the listener is told
	 * about and which lasts until onRefreshComplete. Children written inside it in a layout file
	 * go into T.
	 */
	public static abstract class PullToRefreshBase<T extends View> extends LinearLayout {

		/** Which pulls start a refresh; PULL_FROM_START unless set. */
		public enum Mode {
			PULL_FROM_START, PULL_FROM_END, BOTH;

			boolean canPullFromStart() {
				return this == PULL_FROM_START || this == BOTH;
			}

			boolean canPullFromEnd() {
				return this == PULL_FROM_END || this == BOTH;
			}
		}

		/** Told about every refresh, whichever end it was pulled from. */
		public interface OnRefreshListener<V extends View> {
			void onRefresh(PullToRefreshBase<V> refreshView);
		}

		/** Told about a refresh pulled from the start (down) or from the end (up). */
		public interface OnRefreshListener2<V extends View> {
			void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

			void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
		}

		/** Told when a scroll comes to rest with the last item of a list in view. */
		public interface OnLastItemVisibleListener {
			void onLastItemVisible();
		}

		/** The header opens one pixel for every two the finger moves. */
		private static final float FRICTION = 2f;

		private static final int STATE_RESET = 0;
		private static final int STATE_PULL = 1;
		private static final int STATE_RELEASE = 2;
		private static final int STATE_REFRESHING = 3;

		protected final T mRefreshableView;
		protected final LoadingLayout mHeaderLayout;
		protected final LoadingLayout mFooterLayout;

		private final int mTouchSlop;
		private Mode mMode = Mode.PULL_FROM_START;
		private OnRefreshListener<T> mOnRefreshListener;
		private OnRefreshListener2<T> mOnRefreshListener2;
		private int mState = STATE_RESET;
		private boolean mPullFromStart;
		private boolean mIsBeingDragged;
		private float mInitialX;
		private float mInitialY;

		PullToRefreshBase(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
			mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
			// This runs inside the constructor, before a subclass's own fields are set, so an
			// override must not rely on them.
			mRefreshableView = createRefreshableView(context, attrs);
			// super.addView is used because this class's addView sends children into the
			// refreshable view. Height 0 with weight 1 lets it fill whatever space the header and
			// footer leave.
			super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0, 1f));
			mHeaderLayout = new LoadingLayout(context, true);
			mFooterLayout = new LoadingLayout(context, false);
			// Comes after mRefreshableView is set, because the list version adds the layouts as
			// rows of that view.
			addLoadingLayouts(mHeaderLayout, mFooterLayout);
		}

		/** Makes the view that is pulled; it is given this view's attributes. */
		protected abstract T createRefreshableView(Context context, AttributeSet attrs);

		protected abstract boolean isReadyForPullStart();

		protected abstract boolean isReadyForPullEnd();

		/** Puts the header above and the footer below the refreshable view, both closed. */
		protected void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
			// Index 0 puts the header above and -1 appends the footer below; height 0 keeps both
			// closed.
			super.addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
			super.addView(footer, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		}

		/** Called while the footer is open, so a subclass can keep it in view. */
		protected void onFooterOpened() {
		}

		public final T getRefreshableView() {
			return mRefreshableView;
		}

		/** The header, whose last-updated label a caller may set. */
		public final LoadingLayout getLoadingLayoutProxy() {
			return mHeaderLayout;
		}

		public final void setMode(Mode mode) {
			mMode = mode;
		}

		/** Replaces any OnRefreshListener2 set before. */
		public final void setOnRefreshListener(OnRefreshListener<T> listener) {
			mOnRefreshListener = listener;
			mOnRefreshListener2 = null;
		}

		/** Replaces any OnRefreshListener set before. */
		public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
			mOnRefreshListener2 = listener;
			mOnRefreshListener = null;
		}

		/** Ends a refresh: the header and footer close and pulling is possible again. */
		public final void onRefreshComplete() {
			// Also closes the layouts after a release that stopped short of full height.
			mState = STATE_RESET;
			mIsBeingDragged = false;
			mHeaderLayout.reset();
			mFooterLayout.reset();
			mHeaderLayout.setVisibleHeight(0);
			mFooterLayout.setVisibleHeight(0);
		}

		/**
		 * Children read from a layout file arrive here and are added to T as a ViewGroup.
		 */
		@Override
		public void addView(View child, int index, ViewGroup.LayoutParams params) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			int action = ev.getActionMasked();
			// The gesture is over, so the next one starts fresh.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mIsBeingDragged = false;
				return false;
			}
			// While refreshing, no new pull starts and T gets every touch.
			if (mState == STATE_REFRESHING) {
				return false;
			}
			if (action == MotionEvent.ACTION_DOWN) {
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				mIsBeingDragged = false;
			} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
				startDragIfPulled(ev);
			}
			// Returning true takes the rest of the gesture away from T and sends it to
			// onTouchEvent.
			return mIsBeingDragged;
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (mState == STATE_REFRESHING) {
				return false;
			}
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialX = ev.getX();
				mInitialY = ev.getY();
				// Claims the touch only when a pull is possible, so the later moves of this
				// gesture arrive here.
				return (mMode.canPullFromStart() && isReadyForPullStart())
						|| (mMode.canPullFromEnd() && isReadyForPullEnd());
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					startDragIfPulled(ev);
				}
				if (mIsBeingDragged) {
					pullTo(ev.getY());
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// A release when fully open starts a refresh; a release short of that closes
					// the layout again.
					if (mState == STATE_RELEASE) {
						startRefreshing();
					} else {
						onRefreshComplete();
					}
					return true;
				}
				break;
			default:
				break;
			}
			return false;
		}

		/** A mostly vertical move past the touch slop at a ready end starts a pull there. */
		private void startDragIfPulled(MotionEvent ev) {
			float dy = ev.getY() - mInitialY;
			float dx = ev.getX() - mInitialX;
			// With a slop of 8 px, a move of dy 10 and dx 4 starts a pull. A move of dy 10 and dx
			// 12 does not, and neither does dy 6.
			if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
				return;
			}
			if (dy > 0 && mMode.canPullFromStart() && isReadyForPullStart()) {
				mPullFromStart = true;
			} else if (dy < 0 && mMode.canPullFromEnd() && isReadyForPullEnd()) {
				mPullFromStart = false;
			} else {
				return;
			}
			mIsBeingDragged = true;
			// The pull is measured from here, so the layout opens from 0 instead of jumping by the
			// slop.
			mInitialY = ev.getY();
		}

		private void pullTo(float y) {
			// With FRICTION 2, 200 px of finger movement opens 100 px. Moving back past the start
			// clamps at 0.
			float distance = (y - mInitialY) / FRICTION;
			int height = Math.max(0, Math.round(mPullFromStart ? distance : -distance));
			LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
			layout.setVisibleHeight(height);
			if (!mPullFromStart) {
				onFooterOpened();
			}
			// The labels change only when the state does, not on every move.
			int state = height >= layout.getContentSize() ? STATE_RELEASE : STATE_PULL;
			if (state != mState) {
				mState = state;
				if (state == STATE_RELEASE) {
					layout.releaseToRefresh();
				} else {
					layout.pullToRefresh();
				}
			}
		}

		private void startRefreshing() {
			// Set first, so touches during the listener call and after it are ignored until
			// onRefreshComplete.
			mState = STATE_REFRESHING;
			LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
			layout.refreshing();
			// The layout stays open at its full content height while refreshing.
			layout.setVisibleHeight(layout.getContentSize());
			if (!mPullFromStart) {
				onFooterOpened();
			}
			// At most one listener is non-null, since each setter clears the other.
			if (mOnRefreshListener != null) {
				mOnRefreshListener.onRefresh(this);
			} else if (mOnRefreshListener2 != null) {
				if (mPullFromStart) {
					mOnRefreshListener2.onPullDownToRefresh(this);
				} else {
					mOnRefreshListener2.onPullUpToRefresh(this);
				}
			}
		}
	}

	/**
	 * A pull-to-refresh ListView. Its header and footer are rows of the list itself, so the list
	 * always starts with one header row (position 0) and ends with one footer row, both not
	 * clickable; a list that is scrolled while refreshing scrolls them with it.
	 */
	public static class PullToRefreshListView extends PullToRefreshBase<ListView> {

		private OnLastItemVisibleListener mOnLastItemVisibleListener;
		private boolean mLastItemVisible;

		public PullToRefreshListView(Context context) {
			this(context, null);
		}

		public PullToRefreshListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			// The list has a single scroll listener, so setting another one on it replaces this
			// one.
			mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Fires when scrolling stops, using mLastItemVisible from the latest onScroll.
					if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible
							&& mOnLastItemVisibleListener != null) {
						mOnLastItemVisibleListener.onLastItemVisible();
					}
				}

				// A header row, 10 items and a footer row make 12 rows. Item 10 is in view once
				// the first visible position plus the visible count reaches 11.
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// The footer row is the last row, so the last item is the one before it.
					mLastItemVisible = totalItemCount > 0
							&& firstVisibleItem + visibleItemCount >= totalItemCount - 1;
				}
			});
		}

		@Override
		protected ListView createRefreshableView(Context context, AttributeSet attrs) {
			ListView listView = new ListView(context, attrs);
			// The layout's id stays on this wrapper; the inner list answers to android.R.id.list.
			listView.setId(android.R.id.list);
			return listView;
		}

		@Override
		protected void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
			// These rows are added in the constructor, before any adapter is set, as older
			// ListView versions require. Passing false makes the rows neither selectable nor
			// clickable.
			mRefreshableView.addHeaderView(wrapInRow(header), null, false);
			mRefreshableView.addFooterView(wrapInRow(footer), null, false);
		}

		/**
		 * A list measures its rows at their natural height, so each LoadingLayout sits in a frame
		 * that honours the height it is given.
		 */
		private FrameLayout wrapInRow(LoadingLayout layout) {
			FrameLayout row = new FrameLayout(getContext());
			row.addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
			return row;
		}

		@Override
		protected void onFooterOpened() {
			// The last position is the footer row, so the list keeps it in view while it grows.
			mRefreshableView.setSelection(mRefreshableView.getCount() - 1);
		}

		@Override
		protected boolean isReadyForPullStart() {
			if (mRefreshableView.getChildCount() == 0) {
				return true;
			}
			// Position 0 is the header row, which must sit at the top edge.
			return mRefreshableView.getFirstVisiblePosition() == 0
					&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
		}

		@Override
		protected boolean isReadyForPullEnd() {
			int childCount = mRefreshableView.getChildCount();
			if (childCount == 0) {
				return true;
			}
			// The last position is the footer row.
			if (mRefreshableView.getLastVisiblePosition() != mRefreshableView.getCount() - 1) {
				return false;
			}
			return mRefreshableView.getChildAt(childCount - 1).getBottom()
					<= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
		}

		public void setAdapter(ListAdapter adapter) {
			mRefreshableView.setAdapter(adapter);
		}

		public void setEmptyView(View emptyView) {
			mRefreshableView.setEmptyView(emptyView);
		}

		public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
			mRefreshableView.setOnItemClickListener(listener);
		}

		public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
			mOnLastItemVisibleListener = listener;
		}
	}

	/**
	 * A pull-to-refresh ScrollView; the content written inside it in a layout file becomes the
	 * ScrollView's child.
	 */
	public static class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

		public PullToRefreshScrollView(Context context) {
			this(context, null);
		}

		public PullToRefreshScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
			ScrollView scrollView = new ScrollView(context, attrs);
			scrollView.setId(R.id.scrollview);
			return scrollView;
		}

		/** The open footer shortens the ScrollView, which then scrolls to keep its end in view. */
		@Override
		protected void onFooterOpened() {
			// Posted so it runs after the next layout has shortened the ScrollView.
			mRefreshableView.post(new Runnable() {
				@Override
				public void run() {
					View child = mRefreshableView.getChildAt(0);
					if (child != null) {
						// Clamped at 0 when the content is shorter than the view.
						mRefreshableView.scrollTo(0, Math.max(0, child.getHeight() - mRefreshableView.getHeight()));
					}
				}
			});
		}

		@Override
		protected boolean isReadyForPullStart() {
			return mRefreshableView.getScrollY() == 0;
		}

		@Override
		protected boolean isReadyForPullEnd() {
			View child = mRefreshableView.getChildAt(0);
			if (child == null) {
				return true;
			}
			// Content shorter than the view gives a negative limit, so the view is then always
			// ready at its end.
			return mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
		}
	}
}
