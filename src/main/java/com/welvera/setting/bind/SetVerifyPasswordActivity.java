/*
 * Checks the signed-in user's password with the server before the user may change a bound phone
 * number or email address. The bind_type extra tells the screen which binding screen to open next.
 * Pressing Next sends the account and the RSA-encrypted password as a POST request. On success the
 * screen opens the chosen binding screen and closes itself. On failure it shows a toast and stays
 * open.
 */
package com.welvera.setting.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.secure.RSAUtil;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.EditTextWithDel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class SetVerifyPasswordActivity extends MopalBaseActivity implements
		View.OnClickListener, MXRequestCallBack {
	private static final int TYPE_LOCATION = 11;
	private Bundle mBundle;
	private ImageView mBack;
	private TextView mBtnNext, title;
	private MXBaseModel<MXBaseBean> pswModel;
	private Map<String, Object> parameter;
	private EditTextWithDel set_verify_password_et;
	/**
	 * Binding target read from the bind_type extra: 1 opens SetBindPhoneActivity and 2 opens
	 * SetBindEmailActivity.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_password);
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mBtnNext = (TextView) findViewById(R.id.next);
		mBtnNext.setText(R.string.next);
		// Next starts disabled. It is passed to EditTextUtils.setEditTextStyle3 along with the
		// password field a few lines below.
		mBtnNext.setEnabled(false);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.set_verification_password);
		set_verify_password_et = (EditTextWithDel) findViewById(R.id.set_verify_password_et);
		EditTextUtils.setEditTextStyle3(this, set_verify_password_et, mBtnNext);
		// Binding the views also wires the listeners, and that step reads the intent data, so type
		// is known once the views exist.
		initEvents();
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		initData();
	}

	private void initData() {
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// Bundle.getInt returns 0 when bind_type is absent, and type also stays 0 when there
			// are no extras at all.
			type = mBundle.getInt("bind_type");
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			// The soft keyboard is hidden before finishing so it does not stay over the previous
			// screen.
			hiddenSoftInput(mBack);
			finish();
			break;
		case R.id.next:
			requestVerifyPsw();
			break;
		default:
			break;
		}
	}

	/**
	 * Each press builds a new model and parameter map. The useraccount sent is the login country
	 * code, minus its plus sign, joined to the stored account.
	 */
	private void requestVerifyPsw() {
		pswModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> mParams = new HashMap<>();
		String account = BaseApplication.getInstance().getmLoginBean().getUserAccount();//账号
		// For example, a stored code of "+44" and account "7000" produce the useraccount "447000".
		String areaCode = mHelper.getString("loginer_country_code").replace("+", "");//区号;
		String password = set_verify_password_et.getText().toString().trim();//密码

		mParams.put("useraccount", areaCode + account);
		// The trimmed password is encrypted with RSAUtil before it goes into the request, so it is
		// never sent as typed.
		mParams.put("userpass", RSAUtil.encrypt(password));
		mParams.put("loginAppType", "welvera");

		// 1 = POST
		pswModel.httpJsonRequest(1,
				URLConfig.PASSWORD_VALID, null, mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							// A parsed bean whose result flag is false means the server rejected
							// the password, not that the network failed.
							if (bean.isResult()) {
								Intent mIntent = null;
								if (type == 1) mIntent = new Intent(SetVerifyPasswordActivity.this, SetBindPhoneActivity.class);
								else if (type == 2) mIntent = new Intent(SetVerifyPasswordActivity.this, SetBindEmailActivity.class);
								startActivity(mIntent);
								// Finishing after the next screen starts keeps this check out of
								// the back stack.
								finish();
							} else {
								ShowUtil.showToast(SetVerifyPasswordActivity.this, getResources().getString(R.string.update_pass_eer));
							}
						} else {
							// Anything that is not an MXBaseBean, including null, is reported with
							// the HTTP status code.
							ShowUtil.showHttpRequestErrorResutToast(SetVerifyPasswordActivity.this, httpStatusCode, data);
						}
					}

				});
	}

	/**
	 * Password-check responses go to the anonymous callback inside requestVerifyPsw, not to this
	 * method.
	 */
	@Override
	public void receive(int httpStatusCode, Object data) {
	}
}
