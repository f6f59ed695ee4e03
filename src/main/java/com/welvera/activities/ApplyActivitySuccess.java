/*
 * Shows the screen after signing up for an activity succeeds: a titled page with a share icon in
 * the title bar and two buttons. Views are bound in initView and listeners are attached in
 * initEvents. Every tap goes through onClick, where back closes the screen and the two buttons and
 * the share icon each show only a short toast.
 */
package com.welvera.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 活动报名成功界面
 * 
 */
public class ApplyActivitySuccess extends MopalBaseActivity implements
		View.OnClickListener {
	/**
	 * Share icon in the title bar's right slot. initView sets it and initEvents reads it, so
	 * initView must have run before initEvents.
	 */
	private ImageView ivShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_activity_apply_success);
		initEvents();
	}

	@Override
	protected void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.titleText);
		tvTitle.setText(getResources().getString(R.string.apply_success));
		
		ivShare = (ImageView) findViewById(R.id.rightImg);
		ivShare.setVisibility(View.VISIBLE);
		ivShare.setImageDrawable(getResources().getDrawable(R.drawable.ic_merchant_share));
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btnOtherActivity).setOnClickListener(this);
		findViewById(R.id.btnMyActivity).setOnClickListener(this);
		ivShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnOtherActivity:
			Toast.makeText(this, "查看更多活动", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btnMyActivity:
			Toast.makeText(this, "查看我的活动", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rightImg:
			Toast.makeText(this, "分享", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
