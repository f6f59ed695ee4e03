/*
 * Shows a QR code image loaded from a URL passed in the intent under QUICKMARK, with a share icon
 * and a row that opens the QR scanner. Tapping either the code or the share icon opens ShareUtil's
 * share directly. The scanner is started for a result with request code 1, and onActivityResult
 * only hands that result to the superclass. The country code found at start sets isInChina, which
 * decides the items in the action sheet built by showShareDailog and how onActionSheetItemClick
 * reads their positions.
 */
package com.welvera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.area.bean.AreaCodeBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.qrcode.MXQRCodeActivity;
import com.evsarex.utils.ShareUtil;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.ActionSheet;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 查看二维码
 * 
 */
public class SeeQuickmarkActivity extends MopalBaseActivity implements
		View.OnClickListener, ActionSheet.MenuItemClickListener {
	private ImageView mQuickmark;
	private ImageView mShareImage;
	private ImageView mBack;
	private TextView mTitle;
	private LinearLayout mUseScanLl;
	private String mUrl;
	private ShareUtil mShareUtil;

	/**
	 * True only when the country lookup returns the code "+86"; a missing lookup result leaves it
	 * false.
	 */
	private boolean isInChina;

	/**
	 * Intent extra key under which callers pass the image URL.
	 */
	public static final String QUICKMARK = "com.mopal.personal.quickmack";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quickmark);
		mUrl = getIntent().getStringExtra(QUICKMARK);
		Log.i("", mUrl);
		// mQuickmark must already be bound by initView here, as the image is loaded straight into
		// it.
		BaseApplication.sImageLoader.displayImage(mUrl, mQuickmark);
		initEvents();
	}



	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.titleText);
		mBack = (ImageView) findViewById(R.id.back);
		mQuickmark = (ImageView) findViewById(R.id.quickmark_img);
		mShareImage = (ImageView) findViewById(R.id.rightImg);
		mShareImage.setVisibility(View.VISIBLE);
		mShareImage.setImageResource(R.drawable.act_share);
		mUseScanLl = (LinearLayout) findViewById(R.id.use_scan_ll);
	}

	@Override
	protected void initEvents() {
		mShareUtil = new ShareUtil(this);
		mTitle.setText(getResources().getString(
				R.string.personal_textview_title_18));
		mBack.setOnClickListener(this);
		mShareImage.setOnClickListener(this);
		mQuickmark.setOnClickListener(this);
		mUseScanLl.setOnClickListener(this);
		
		AreaCodeBean mCodeBean = ToolsUtils
				.getCountryZipCode(this);
		String countryCode = mCodeBean == null ? null : mCodeBean.getCode();
		if ("+86".equals(countryCode)) {
			isInChina = true;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.quickmark_img:
		case R.id.rightImg:
			mShareUtil.showShare(null);
			break;
		case R.id.use_scan_ll:
			Intent intent = new Intent(this, MXQRCodeActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showShareDailog() {
		// The theme is applied before the ActionSheet is constructed with this context.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));// before add
																	// items
		if (isInChina) {
			menuView.addItems(getString(R.string.authorized_weibo),
					getString(R.string.authorized_wechat_friend),
					getString(R.string.authorized_wechat_friend_circle));
		} else {
			menuView.addItems(getString(R.string.authorized_facebook),
					getString(R.string.authorized_twitter),
					getString(R.string.authorized_weibo),
					getString(R.string.authorized_wechat_friend),
					getString(R.string.authorized_wechat_friend_circle));
		}

		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onActionSheetItemClick(int itemPosition) {
		// Only position 0 of the China list, weibo, starts a share; every other position in either
		// list returns without doing anything.
		if (isInChina) {
			switch (itemPosition) {
			case 0:
				mShareUtil.showShare(null);
				break;
			case 1:
				break;
			case 2:
				break;
			default:
				break;
			}
		} else {
			switch (itemPosition) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					break;
				default:
					break;
				}
		}
	}

}
