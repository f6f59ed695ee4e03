package com.evsarex.lib.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity whose setContentView(layout) then calls
 * initView(), where a screen finds its views; initEvents() is where it binds its listeners.
 */
public abstract class LibBaseActivity extends FragmentActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
	}

	protected void initView() {
	}

	protected void initEvents() {
	}
}
