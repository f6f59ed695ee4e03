/*
 * Shows a short "End of List!" toast, using the held activity as context, whenever the
 * pull-to-refresh list reports that its last item is visible.
 */
package com.evsarex.base;

import android.widget.Toast;

import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;

class PullToRefreshListActivityLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener{
	final PullToRefreshListActivity activity;
	PullToRefreshListActivityLastItemListener(PullToRefreshListActivity activity){
		this.activity = activity;
	}
	public void onLastItemVisible() {
		Toast.makeText(activity, "End of List!", Toast.LENGTH_SHORT)
		.show();
	}
}
