/*
 * Screen whose only wired behaviour is the back control: onCreate reads the intent extras without
 * storing them and attaches the click listener, and onClick finishes the activity on back and
 * ignores every other view.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 
 * 摩币清零
 * 
 */
public class LiqingActivity extends MopalBaseActivity implements View.OnClickListener {
	public String TAG = LiqingActivity.class.getSimpleName();

	/**
	 * 返回按钮
	 */
	private ImageView mBackIv = null;
	/**
	 * 标题Tv
	 */
	public TextView mTitleTv = null;
	/**
	 * 标题栏右侧Tv
	 */
	public TextView mNextTv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		initEvents();
		initData();
	}

	private void getIntentParams() {
		getIntent().getExtras();
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		// The click is reported to the tracing agent before it is dispatched.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

}
