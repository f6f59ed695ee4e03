package com.evsarex.lib.view.Stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A list whose section headers stick at its top. It wraps a ListView: every row that starts a
 * group (a header id different from the row before) shows the adapter's header view above its
 * item view, and a copy of the header of the first visible row stays over the top of the list,
 * pushed up by the next group's header as that scrolls in. Rows keep the adapter's positions, so
 * item clicks and scroll callbacks count rows as the adapter does, footers after them.
 */
public class StickyListHeadersListView extends FrameLayout {

	private ListView mList;
	private StickyListHeadersAdapter mAdapter;
	private AdapterWrapper mWrapper;
	private AbsListView.OnScrollListener mOnScrollListener;

	/** The header kept over the top of the list, or null before the first one. */
	private View mHeader;
	/** Header id shown by mHeader; null makes the next update bind it again. */
	private Long mHeaderId;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Clearing the id rebinds the header even when its id is unchanged, since its content
			// may have changed.
			mHeaderId = null;
			// Posted so the update runs after the list has laid out the changed rows.
			post(mUpdateHeader);
		}

		@Override
		public void onInvalidated() {
			mHeaderId = null;
			post(mUpdateHeader);
		}
	};

	private final Runnable mUpdateHeader = new Runnable() {
		@Override
		public void run() {
			updateHeader();
		}
	};

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new ListView(context);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
				}
				// Runs on every scroll so the header follows the rows.
				updateHeader();
			}
		});
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter's changes no longer reach this view.
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		mHeaderId = null;
		if (adapter == null) {
			mWrapper = null;
			mList.setAdapter(null);
		} else {
			adapter.registerDataSetObserver(mDataSetObserver);
			mWrapper = new AdapterWrapper(adapter);
			mList.setAdapter(mWrapper);
		}
		post(mUpdateHeader);
	}

	public void addFooterView(View v) {
		mList.addFooterView(v);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mList.setOnItemClickListener(listener);
	}

	public void setFastScrollEnabled(boolean enabled) {
		mList.setFastScrollEnabled(enabled);
	}

	public void setFastScrollAlwaysVisible(boolean alwaysShow) {
		mList.setFastScrollAlwaysVisible(alwaysShow);
	}

	@Override
	public void setClipToPadding(boolean clipToPadding) {
		super.setClipToPadding(clipToPadding);
		// The null check covers calls made before the constructor has created the list.
		if (mList != null) {
			mList.setClipToPadding(clipToPadding);
		}
	}

	/** Applies to the list; View's constructor calls this before the list exists. */
	@Override
	public void setOverScrollMode(int mode) {
		super.setOverScrollMode(mode);
		if (mList != null) {
			mList.setOverScrollMode(mode);
		}
	}

	/**
	 * Answers for the list, so a SwipeRefreshLayout around this view pulls only at the top of the
	 * list.
	 */
	@Override
	public boolean canScrollVertically(int direction) {
		return mList.canScrollVertically(direction);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// After a layout, the width and the row positions may have changed.
		updateHeader();
	}

	/**
	 * Shows the header of the first visible row over the top of the list and moves it up as far
	 * as the next group's header has come into its place; hides it while no row is visible.
	 */
	private void updateHeader() {
		// The adapter position of the first visible row. It is negative while one of the list's
		// own header views is at the top, and past the count when only footers show.
		int first = mList.getFirstVisiblePosition() - mList.getHeaderViewsCount();
		if (mAdapter == null || mList.getChildCount() == 0 || first < 0
				|| first >= mAdapter.getCount()) {
			if (mHeader != null) {
				mHeader.setVisibility(View.GONE);
			}
			return;
		}
		long headerId = mAdapter.getHeaderId(first);
		if (mHeaderId == null || mHeaderId.longValue() != headerId) {
			// The current header is passed back for reuse; only a different view is swapped in.
			View header = mAdapter.getHeaderView(first, mHeader, this);
			if (header != mHeader) {
				if (mHeader != null) {
					removeView(mHeader);
				}
				mHeader = header;
				addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			mHeaderId = headerId;
		}
		mHeader.setVisibility(View.VISIBLE);
		// Measured to the inner width with a free height, because the list does not measure this
		// view.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = mHeader.getMeasuredHeight();

		int offset = 0;
		// The loop starts at 1 because row 0's group is the one shown. The first later row that
		// starts a group pushes the header up: with a 40 px header and that row's top at 25, the
		// offset is -15, so 15 px slide off the top.
		for (int i = 1; i < mList.getChildCount(); i++) {
			View child = mList.getChildAt(i);
			if (child instanceof WrapperView && ((WrapperView) child).mHeader != null) {
				if (child.getTop() < headerHeight) {
					offset = child.getTop() - headerHeight;
				}
				break;
			}
		}
		mHeader.setTranslationY(offset);
	}

	/**
	 * A row of the list: the group's header view above the item view when the row starts a group,
	 * the item view alone otherwise.
	 */
	private static class WrapperView extends LinearLayout {

		View mItem;
		/** The header shown, or null. */
		View mHeader;
		/** A header view kept for reuse while none is shown. */
		View mSpareHeader;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void update(View item, View header) {
			removeAllViews();
			if (header != null) {
				// mSpareHeader keeps this header after later binds drop it, so a recycled row that
				// starts a group can reuse it.
				addView(header);
				mSpareHeader = header;
			}
			addView(item);
			mItem = item;
			mHeader = header;
		}
	}

	/**
	 * Passes the adapter's rows through, each in a WrapperView that adds the header where a group
	 * starts.
	 */
	private static class AdapterWrapper extends BaseAdapter {

		private final StickyListHeadersAdapter mDelegate;

		AdapterWrapper(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
			// Forwards the adapter's changes so the list reads the rows again.
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(parent.getContext());
			// The recycled row's item is passed back. The view types pass through, so the list
			// recycles it only for an item of the same type.
			View item = mDelegate.getView(position, wrapper.mItem, wrapper);
			View header = null;
			// Header ids 1, 1, 2 give headers on rows 0 and 2.
			if (position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1)) {
				header = mDelegate.getHeaderView(position, wrapper.mSpareHeader, wrapper);
			}
			wrapper.update(item, header);
			return wrapper;
		}
	}
}
