package com.evsarex.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsarex.config.URLConfig;

/**
 * Base of the app's fragments: a subclass builds its view in onCreateView(Bundle) by calling
 * setContentView with a layout, and reads it back through getContentView; getApplicationContext
 * and spliceURL as on the screens.
 */
public class MopalBaseFragment extends Fragment {

	private LayoutInflater mInflater;
	private ViewGroup mContainer;
	private View mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = container;
		// If the subclass never calls setContentView, this returns null and the fragment has no
		// view.
		onCreateView(savedInstanceState);
		return mContentView;
	}

	/** Builds the fragment's view; subclasses call setContentView here. */
	protected void onCreateView(Bundle savedInstanceState) {
	}

	public void setContentView(int layoutResID) {
		// Works only inside onCreateView, since mInflater is set there. The view is not attached,
		// because the fragment manager attaches the view returned.
		mContentView = mInflater.inflate(layoutResID, mContainer, false);
	}

	public View getContentView() {
		return mContentView;
	}

	/** A view of the fragment's own content, found before it is attached to the activity. */
	public View findViewById(int id) {
		// mContentView is null before onCreateView has run, and this then throws
		// NullPointerException.
		return mContentView.findViewById(id);
	}

	public Context getApplicationContext() {
		// getActivity() is null while the fragment is detached.
		return getActivity().getApplicationContext();
	}

	/** The service url completed for the current domain, as MopalBaseActivity.spliceURL. */
	public String spliceURL(String url) {
		return URLConfig.baseUrlSpalce(url);
	}
}
