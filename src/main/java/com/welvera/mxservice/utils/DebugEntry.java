/*
 * A debug launcher screen. On creation it logs in through ManifestHelper and sets a fixed shop and
 * company id, then shows seven text views, most of which open a service, report or goods screen
 * when tapped. A single time flag, shared by all the views, switches the tapped view's text
 * between red and black.
 */
package com.welvera.mxservice.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvera.goods.GoodsManagerActivity;
import com.welvera.mxservice.BuyHistoryActivity;
import com.welvera.mxservice.BuyMxserviceAcitivity;
import com.welvera.mxservice.CurrentServicePackageAcitivity;
import com.welvera.mxservice.ServiceDetailAcitivity;
import com.welvera.report.MarketingReportActivity;
import com.welvera.report.tools.ManifestHelper;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class DebugEntry extends MopalBaseActivity implements
		View.OnClickListener {
	
	/**
	 * One flag for every view rather than one per view, so a tap on one view decides the colour
	 * the next tapped view gets.
	 */
	private int time;
	private TextView tv0;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv7;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Login and the fixed shop and company ids come before any screen is opened, so the
		// activities started from here find them already set on mApplication.
		new ManifestHelper().directLogin(this);
		mApplication.setCurrentShopId(17L);
		mApplication.setCompanyId("15");
		setContentView(R.layout.activity_mxservice_entry);
		// initEvents uses the views assigned in initView, so initView has to have run by this
		// point for the listeners to attach.
		initEvents();
	}

	@Override
	protected void initView() {
		tv0 = (TextView) findViewById(R.id.tv0);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv7 = (TextView) findViewById(R.id.tv7);
	}

	@Override
	protected void initEvents() {
		tv0.setClickable(true);
		tv1.setClickable(true);
		tv2.setClickable(true);
		tv3.setClickable(true);
		tv4.setClickable(true);
		tv5.setClickable(true);
		tv7.setClickable(true);
		
		tv0.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv7.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Casting v to TextView holds because this listener is set only on the seven text views.
		// With time at 0 the view turns red and time becomes 1; otherwise it turns black and time
		// becomes 0.
		if (time == 0) {
			((TextView) v).setTextColor(getResources().getColor(R.color.red_mxservice));
			time = 1;
		} else {
			((TextView) v).setTextColor(getResources().getColor(com.evsarex.lib.R.color.black));
			time = 0;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv0:
			// For tv0, tv1 and tv2 the flip runs a second time, so the two flips cancel: starting
			// from time 0 the view ends black and time is back at 0.
			if (time == 0) {
				((TextView) v).setTextColor(getResources().getColor(R.color.red_mxservice));
				time = 1;
			} else {
				((TextView) v).setTextColor(getResources().getColor(com.evsarex.lib.R.color.black));
				time = 0;
			}
			intent = new Intent(this, BuyMxserviceAcitivity.class);
			startActivity(intent);
			break;
		case R.id.tv1:
			if (time == 0) {
				((TextView) v).setTextColor(getResources().getColor(R.color.red_mxservice));
				time = 1;
			} else {
				((TextView) v).setTextColor(getResources().getColor(com.evsarex.lib.R.color.black));
				time = 0;
			}
			intent = new Intent(this, BuyHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.tv2:
			if (time == 0) {
				((TextView) v).setTextColor(getResources().getColor(R.color.red_mxservice));
				time = 1;
			} else {
				((TextView) v).setTextColor(getResources().getColor(com.evsarex.lib.R.color.black));
				time = 0;
			}
			intent = new Intent(this, CurrentServicePackageAcitivity.class);
			startActivity(intent);
			break;
		case R.id.tv3:
			intent = new Intent(this,ServiceDetailAcitivity.class);
			startActivity(intent);
			break;

		case R.id.tv5:
			intent = new Intent(this,MarketingReportActivity.class);
			startActivity(intent);
			break;
		case R.id.tv7:
			intent = new Intent(this,GoodsManagerActivity.class);
			startActivity(intent);
			break;
			// tv4 has a listener but no case, so a tap on it only flips the colour and opens
			// nothing.
			default:
		}
	}
}
