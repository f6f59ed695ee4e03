package com.evsarex.base;

import android.app.Activity;
import android.os.AsyncTask;

import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;

/**
 * Base of a list screen whose list is pulled to refresh: a pull stamps the header with the time and
 * runs a GetDataTask, which loads the data off the main thread, shows it and closes the header;
 * reaching the end of the list shows a toast. No screen of this program extends it.
 */
public abstract class PullToRefreshListActivity extends Activity {

	protected PullToRefreshListView mPullRefreshListView;

	/** Takes the screen's list and hands it the pull and end-of-list listeners. */
	protected void setPullRefreshListView(PullToRefreshListView listView) {
		mPullRefreshListView = listView;
		// Both listeners hold this activity.
		listView.setOnRefreshListener(new PullToRefreshListActivityRefreshListener(this));
		listView.setOnLastItemVisibleListener(new PullToRefreshListActivityLastItemListener(this));
	}

	/** Loads the list's data; runs off the main thread. */
	protected abstract void loadData();

	/** Shows what loadData loaded; runs on the main thread. */
	protected abstract void showData();

	/**
	 * An AsyncTask runs only once, so each pull needs a new GetDataTask.
	 */
	class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread, so loadData must not touch views.
			loadData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			showData();
			// The header closes only after showData, so the new rows are already in place when it
			// does.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
