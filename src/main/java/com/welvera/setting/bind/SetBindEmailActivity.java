/*
 * Lets a logged-in user bind an email address in two server steps: request a code sent to the
 * typed address, then submit the address with that code. initView looks up the views and calls
 * initEvents, which attaches the click listeners. Both requests send the same five keys (userId,
 * email, validateCode, countryCode, phoneNo), with the fields a step does not use left empty. When
 * the bind succeeds, the email is stored in the cached login data and SetBindingPhoneEmailActivity
 * opens with bind_type 2.
 */
package com.welvera.setting.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ButtonUtils;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.HandlerUtils;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class SetBindEmailActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack {
	private TextView mNext;
	private ImageView mBack;
	private TextView title;
	private EditText email;
	private EditText vaildataCode;
	private TextView getCode;
	private CheckBox mOnOff;
	private Map<String, Object> parameter;
	private static final int TYPE_LOCATION = 11;
	/**
	 * Countdown helper tied to the get-code button, created in initView so both the success branch
	 * and the "mx1117032" branch of the code request can start it.
	 */
	private HandlerUtils u;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
	}

	@Override
	protected void initView() {
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.about_reback_submit);
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		email = (EditText) findViewById(R.id.res_email);
		vaildataCode = (EditText) findViewById(R.id.reg_vaildata_code);
		getCode = (TextView) findViewById(R.id.get_code);
		title.setText(R.string.set_verification_email);
		EditTextUtils.setEditTextStyle3(this, vaildataCode, mNext);
		EditTextUtils.setEditTextStyle4(SetBindEmailActivity.this, email, getCode);
		// Created once here and reused, so each later code reply restarts the countdown on the
		// same instance.
		u = new HandlerUtils(getCode);
		initEvents();
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		getCode.setOnClickListener(this);
		initData();
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			hiddenSoftInput(mBack);
			finish();
			break;
		case R.id.get_code:
			// A tap judged too quick after the previous one sends no request, but the style call
			// below still runs.
			if (!ButtonUtils.isFastDoubleClick()) {
				getVaildate();
			}
			// Applied again after every get-code tap, whether or not a request went out.
			EditTextUtils.setEditTextStyle4(SetBindEmailActivity.this, email, getCode);
			break;
		case R.id.next:// 验证
			// Only empty text is rejected, and the text is not trimmed, so input that is only
			// spaces passes both checks and reaches the server.
			if (email.getText().toString().length() == 0) {
				ShowUtil.showToast(SetBindEmailActivity.this, R.string.safe_email_empty);
				return;
			}
			if (vaildataCode.getText().toString().length() == 0) {
				ShowUtil.showToast(SetBindEmailActivity.this, R.string.safe_email_code_empty);
				return;
			}
			validate();
			break;
		default:
			break;
		}

	}

	/**
	 * Left empty: both requests pass their own anonymous callback, so these calls never land here.
	 */
	@Override
	public void receive(int requestCode, Object content) {

	}

	/**
	 * Requests a code for the typed email with validateCode blank; the reply hides the loading
	 * dialog and, on success or on code "mx1117032", starts the countdown.
	 */
	public void getVaildate() {
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userId", mApplication.getmLoginBean().getData().getUserId());
		parameter.put("email", email.getText().toString());
		parameter.put("validateCode", "");
		parameter.put("countryCode", "");
		parameter.put("phoneNo", "");
		showLoading();
		model.httpJsonRequest(1, spliceURL(URLConfig.SEND_EMAIL_CODE), null, parameter, new MXRequestCallBack() {

			@Override
			public void receive(int requestCode, Object content) {
				dissmisLoading();
				// A requestCode of -1 or a null body is shown as a generic server error, while a
				// body of any other type is ignored with no message.
				if (requestCode != -1 && content != null) {
					if (content instanceof MXBaseBean) {
						MXBaseBean bean = (MXBaseBean) content;
						if (bean.isResult()) {
							u.startCount();
						} else {
							// This code starts the countdown just like success, and it is still
							// passed to showResutToast to show its message.
							if ("mx1117032".equals(bean.getCode())) {
								u.startCount();
							}
							showResutToast(bean.getCode());
						}
					}
				} else {
					mToastor.showToast(R.string.mx_server_error);
				}
			}
		});
	}

	/**
	 * Sends the email and the typed code to bind them; the caller has already checked that neither
	 * field is empty.
	 */
	private void validate() {
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userId", mApplication.getmLoginBean().getData().getUserId());
		parameter.put("email", email.getText().toString());
		parameter.put("validateCode", vaildataCode.getText().toString());
		parameter.put("countryCode", "");
		parameter.put("phoneNo", "");
		showLoading();
		model.httpJsonRequest(1, spliceURL(URLConfig.BIND_EMAIL), null, parameter, new MXRequestCallBack() {

			@Override
			public void receive(int requestCode, Object content) {
				dismissLoadingDialog();
				if (requestCode != -1 && content != null) {
					if (content instanceof MXBaseBean) {
						MXBaseBean bean = (MXBaseBean) content;
						if (bean.isResult()) {
							BaseApplication.getInstance().getmLoginBean().getData().setEmail(email.getText().toString());
							// finish() only schedules this screen to close, so the lines after it
							// still run and the next screen still starts.
							finish();
							BaseApplication.getInstance().getmLoginBean().getData().setEmail(email.getText().toString().trim());
							Intent intent = new Intent(getApplicationContext(), SetBindingPhoneEmailActivity.class);
							Bundle mBundle = new Bundle();
							// bind_type 2 makes SetBindingPhoneEmailActivity show the email views.
							mBundle.putInt("bind_type", 2);
							intent.putExtras(mBundle);
							startActivity(intent);
						} else {
							showResutToast(bean.getCode());
						}
					}
				} else {
					mToastor.showToast(R.string.mx_server_error);
				}
			}
		});
	}

}
