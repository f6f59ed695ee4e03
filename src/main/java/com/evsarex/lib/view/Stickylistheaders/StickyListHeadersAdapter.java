/*
 * List adapter that also supplies sticky header views, plus an id per position telling which
 * header that row falls under.
 */
package com.evsarex.lib.view.Stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    public View getHeaderView(int position, View convertView, ViewGroup parent);
    public long getHeaderId(int position);
}
