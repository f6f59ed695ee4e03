/*
 * Account-security screen that lists the logged-in user's bound phone and email and routes taps to
 * the change-password and binding screens. initData reloads both values from the application's
 * login bean on every onResume, so edits made on the screens it opens show up on return. An empty
 * phone or email opens the plain bind screen; a filled one opens the shared binding screen with
 * bind_type 1 for phone or 2 for email. A static field keeps the most recently created instance
 * for getInstance.
 */
package com.welvera.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.setting.bind.SetBindEmailActivity;
import com.welvera.setting.bind.SetBindPhoneActivity;
import com.welvera.setting.bind.SetBindingPhoneEmailActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class SafeInfoActivity extends MopalBaseActivity implements View.OnClickListener {

	private static SafeInfoActivity instance = null;
	private ImageView mBack;
	private TextView title;
	private SettingItemView mChangePswView;
	private SettingItemView mMobilPhoneView;
	private SettingItemView mEmailView;
	private String userPhone;
	private String userEmail;
	private static final int BIND_EMAIL = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		instance = this;
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.setting_account_safe);
		mChangePswView = (SettingItemView) findViewById(R.id.safe_cgpwd_siv);
		mMobilPhoneView = (SettingItemView) findViewById(R.id.safe_mobile_siv);
		mEmailView = (SettingItemView) findViewById(R.id.safe_email_siv);
		
		// This call has to come after the lookups above, since initEvents dereferences all four
		// views to set their listeners.
		initEvents();
	}

	@Override
	protected void onResume() {
		initData();
		super.onResume();
	}
	
	@Override
	protected void initEvents() {
		mChangePswView.setOnClickListener(this);
		mMobilPhoneView.setOnClickListener(this);
		mEmailView.setOnClickListener(this);
		mBack.setOnClickListener(this);
		
	}
	
	public static SafeInfoActivity getInstance(){
		return instance;
	}
	
	private void initData(){
		String countryCode = "";
		// A missing area-code bean throws NullPointerException here, which is swallowed so
		// countryCode keeps its default.
		try{
			AreaCodeBean mCodeBean = BaseApplication.getInstance().getmLoginBean().getAreaCodeBean();
			countryCode = mCodeBean.getCode();
		}catch(NullPointerException e){

		}
		String phoneNum = BaseApplication.getInstance().getmLoginBean().getData().getPhoneNo();
		try {
			// Skips the first countryCode.length()-1 characters; with a two-character code,
			// substring(1) drops only the first character. Any exception, including an
			// out-of-range index, leaves userPhone with its previous value.
			userPhone=phoneNum.substring(countryCode.length()-1);
		} catch (Exception e) {
			
		}
		
		userEmail=BaseApplication.getInstance().getmLoginBean().getData().getEmail();
		// An empty value shows the safe_unVerify string instead of a blank.
		if (!TextUtils.isEmpty(userPhone)) {
			mMobilPhoneView.setRight(userPhone);
		} else {
			mMobilPhoneView.setRight(getString(R.string.safe_unVerify));
		}
		if (!TextUtils.isEmpty(userEmail)) {
			mEmailView.setRight(userEmail);
		} else {
			mEmailView.setRight(getString(R.string.safe_unVerify));
		}
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.safe_cgpwd_siv:
			Intent safe = new Intent(this, SetChangePswActivity.class);
			startActivity(safe);
			break;
		case R.id.safe_mobile_siv:
			Intent safeMobile;
			// Null and empty are both treated as no phone bound.
			if (userPhone == null  || userPhone.equals("")) {
				safeMobile = new Intent(this, SetBindPhoneActivity.class);
			} else {
				safeMobile = new Intent(this, SetBindingPhoneEmailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("bind_type", 1);
				safeMobile.putExtras(mBundle);
			}
			startActivity(safeMobile);
			break;
		case R.id.safe_email_siv:
			Intent safeEmail;
			if (userEmail == null || userEmail.equals("")) {
				safeEmail = new Intent(this, SetBindEmailActivity.class);
			} else {
				safeEmail = new Intent(this, SetBindingPhoneEmailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("bind_type", 2);
				safeEmail.putExtras(mBundle);
			}
			startActivity(safeEmail);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
