/*
 * Flattens sections into one flat list for BaseAdapter. Each section takes one header position
 * followed by its rows, so positions run header, rows, header, rows. getCount,
 * getSectionForPosition and getPositionInSection each walk the sections from the first, so a
 * lookup costs time linear in the section count. The final overrides turn a flat position into a
 * section and row, then call the subclass's two-index methods. Headers are a separate view type
 * and are not enabled.
 */
package com.welvera.report.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter in sections: each section is its header followed by its rows, as the subclass
 * counts and makes them. PinnedHeaderListView keeps the header of the section at the top pinned.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * These are the two view types. getViewTypeCount must stay 2 so that both values lie below it.
	 */
	private static final int HEADER = 0, ROW = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// Example: sections of 2 and 0 rows give (1+2)+(1+0) = 4 positions.
			count += 1 + getCountForSection(section);
		}
		return count;
	}

	/** The section of the list position. */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			// Example: with sections of 2 and 3 rows, section 0 spans positions 0-2 and section 1
			// spans 3-6.
			int end = start + 1 + getCountForSection(section);
			if (position < end) {
				return section;
			}
			start = end;
		}
		// Positions past the end fall back to the last section; with no sections this returns -1.
		return getSectionCount() - 1;
	}

	/** The row of the list position within its section; -1 for its header. */
	public final int getPositionInSection(int position) {
		int start = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			int end = start + 1 + getCountForSection(section);
			if (position < end) {
				// Example: in that layout, position 4 gives 4-3-1 = 0, the first row of section 1;
				// position 3 gives -1, its header.
				return position - start - 1;
			}
			start = end;
		}
		// Positions past the end also give -1, so isSectionHeader reports them as headers.
		return -1;
	}

	public final boolean isSectionHeader(int position) {
		return getPositionInSection(position) < 0;
	}

	@Override
	public final Object getItem(int position) {
		int row = getPositionInSection(position);
		return row < 0 ? null : getItem(getSectionForPosition(position), row);
	}

	@Override
	public final long getItemId(int position) {
		int row = getPositionInSection(position);
		return row < 0 ? -1 : getItemId(getSectionForPosition(position), row);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int row = getPositionInSection(position);
		int section = getSectionForPosition(position);
		return row < 0 ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, row, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER : ROW;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers cannot be clicked or selected.
		return !isSectionHeader(position);
	}
}
