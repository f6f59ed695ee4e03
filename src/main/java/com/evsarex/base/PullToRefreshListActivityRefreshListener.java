/*
 * Handles a pull-to-refresh gesture on the list. It stamps the header's last-updated label with
 * the current date and time, then starts a new GetDataTask bound to the activity, with no
 * parameters.
 */
package com.evsarex.base;

import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class PullToRefreshListActivityRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
	final PullToRefreshListActivity activity;

	PullToRefreshListActivityRefreshListener(PullToRefreshListActivity activity) {
		this.activity = activity;
	}

	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// GetDataTask is an inner class, so it needs the activity instance. When it is an
		// AsyncTask, it is started through NBSAsyncTaskInstrumentation.execute rather than
		// directly.
		PullToRefreshListActivity.GetDataTask task = activity.new GetDataTask();
		Void[] params = new Void[0];
		if (!(task instanceof AsyncTask)) {
			task.execute(params);
		} else {
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}
}
