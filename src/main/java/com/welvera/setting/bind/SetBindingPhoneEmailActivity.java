/*
 * Shows the phone number or email currently bound, read from the cached login data, and offers a
 * way to change it. The bind_type extra picks the mode (1 for phone, 2 for email) and is read once
 * in initData. refreshData re-reads the cached value on every resume, so a value changed on a
 * later screen shows when the user returns. The change item opens SetVerifyPasswordActivity and
 * passes it the same bind_type.
 */
package com.welvera.setting.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;

public class SetBindingPhoneEmailActivity extends MopalBaseActivity implements View.OnClickListener {
	private TextView set_binding_account;
	private ImageView set_binding_img;
	private ImageView mBack;
	private TextView title;
	private SettingItemView setting_binding_change;// 修改
	private TextView tip;// 文字说明
	private Map<String, Object> parameter;
	private String userPhone;
	private String userEmail;
	private Bundle mBundle;
	/**
	 * Stays 0 when there are no extras or no bind_type, and then neither mode's views are set.
	 */
	private int type;
	private static final int TYPE_LOCATION = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone_email);
	}

	@Override
	protected void initView() {
		/** 初始化View控件 **/
		mBack = (ImageView) findViewById(R.id.back);
		set_binding_img = (ImageView) findViewById(R.id.set_binding_img);
		set_binding_account = (TextView) findViewById(R.id.set_binding_account);
		setting_binding_change = (SettingItemView) findViewById(R.id.setting_binding_change);
		title = (TextView) findViewById(R.id.titleText);
		tip = (TextView) findViewById(R.id.setting_tip);
		initEvents();
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		setting_binding_change.setOnClickListener(this);
		initData();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not only the first, so values updated by the bind screens are
		// shown after navigating back.
		refreshData();
		super.onResume();
	}

	private void initData() {
		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			type = mBundle.getInt("bind_type");
			if (type == 2) {
				tip.setText(R.string.setting_bindingEmailTip);
			} else if (type == 1) {
				tip.setText(R.string.setting_bindingPhoneTip);
			}
		}
	}

	private void refreshData() {// 更新数据
		if (type == 1) {
			userPhone = BaseApplication.getInstance().getmLoginBean().getData().getPhoneNo();
			title.setText(R.string.set_bind_phone);
			// The stored phone has no "+", so one is added here, and the font tag colours only the
			// value once Html.fromHtml parses the string.
			String account = getString(R.string.set_binding_phone) + ": " + "<font color=\"#01ceb4\">" + "+" + userPhone + "</font>";
			set_binding_account.setText(Html.fromHtml(account));
			setting_binding_change.setTitle(getString(R.string.set_change_phone));
			set_binding_img.setImageResource(R.drawable.set_bingding_phone);
		} else if (type == 2) {
			userEmail = BaseApplication.getInstance().getmLoginBean().getData().getEmail();
			title.setText(R.string.set_bind_email);
			// The email is inserted without a "+" prefix and is not escaped before Html.fromHtml
			// parses it.
			String account = getString(R.string.set_binding_email) + ": " + "<font color=\"#01ceb4\">" + userEmail + "</font>";
			set_binding_account.setText(Html.fromHtml(account));
			setting_binding_change.setTitle(getString(R.string.set_change_email));
			set_binding_img.setImageResource(R.drawable.set_bingding_email);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_binding_change:
			Intent mIntent = new Intent(this, SetVerifyPasswordActivity.class);
			Bundle mBundle = new Bundle();
			// Passes the current mode on, so with type 0 the verify screen receives an empty
			// bundle.
			if (type == 1) {
				mBundle.putInt("bind_type", 1);
			} else if (type == 2) {
				mBundle.putInt("bind_type", 2);
			}
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			break;
		default:
			break;
		}

	}

}
