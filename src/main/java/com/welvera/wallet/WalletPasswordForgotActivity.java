/*
 * Runs the forgot-payment-password check. It shows the wallet's phone and security question, sends
 * a captcha to that phone, then has the server verify the captcha and the answer before moving on
 * to setting a new password. It needs a wallet_bean extra with data present, because initData
 * reads the mobile number and the question from it. WalletPasswordForgotCtrl makes every request:
 * this activity is the callback for captcha requests, while verification uses its own inline
 * callback. mGetCaptchaCodeFlag blocks repeat captcha requests while one is pending.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.wallet.bean.CaptchaBean;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.WalletPasswordForgotCtrl;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.EditTextWithDel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 功能描述：钱包-忘记密码
 *
 */
public class WalletPasswordForgotActivity extends MopalBaseActivity implements
		View.OnClickListener, TextWatcher, MXRequestCallBack {

	private ImageView mBackIv;
	public TextView mTitleTv;
	public TextView mNextTv;
	private TextView mPhoneTv;
	private TextView mAnswerTv;

	public EditTextWithDel mCaptchalEdtWd;
	public EditTextWithDel mAnswerEdtWd;
	public Button mGetCodeBtn;

	public String TAG = WalletPasswordForgotActivity.class.getSimpleName();
	/**
	 * True when a captcha request may be sent; a tap clears it, and it is set again by every
	 * branch of receive or when no phone number exists.
	 */
	private boolean mGetCaptchaCodeFlag = true;
	private WalletPasswordForgotCtrl mWalletPasswordForgotCtrl = null;
	private WalletBean mWalletBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.activity_psw_forgto);
		initEvents();
		initData();
	}

	private void getIntentParams() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mWalletBean = (WalletBean) mBundle.getSerializable("wallet_bean");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		mPhoneTv = (TextView) findViewById(R.id.tv_psw_forgot_phone);
		mAnswerTv = (TextView) findViewById(R.id.tv_psw_forgot_answer);
		
		mCaptchalEdtWd = (EditTextWithDel) findViewById(R.id.edttxt_psw_forgot_captcha);
		mAnswerEdtWd = (EditTextWithDel) findViewById(R.id.edttxt_psw_forgot_answer);
		mGetCodeBtn = (Button) findViewById(R.id.btn_psw_forgot_getcode);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mNextTv.setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		mCaptchalEdtWd.addTextChangedListener(this);
		mAnswerEdtWd.addTextChangedListener(this);
	}

	private void initData() {
		mTitleTv.setText(getString(R.string.wallet_pswmanage_forgot_psw));
		mNextTv.setText(getString(R.string.next));
		mPhoneTv.setText(getString(R.string.wallet_pswforgot_phone_tips,mWalletBean.getData().getMobile()));
		mAnswerTv.setText(getString(R.string.wallet_pswforgot_phone_answer,mWalletBean.getData().getSecurityQuestion()));
		// Created after the listeners are registered; the text watchers and the click handlers all
		// call through this field.
		mWalletPasswordForgotCtrl = new WalletPasswordForgotCtrl(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_psw_forgot_getcode: // 获取验证码
			if (mGetCaptchaCodeFlag) {
				mGetCaptchaCodeFlag = false;
				// Null wallet data or an empty mobile (the value is passed through
				// TextUtils.getString before length is checked) restores the flag and shows a
				// warning instead of sending a request.
				if (mWalletBean.getData() != null
						&& TextUtils.getString(mWalletBean.getData().getMobile())
								.length() > 0) {
					mWalletPasswordForgotCtrl.getCaptcha(mWalletBean.getData().getMobile());
				} else {
					mGetCaptchaCodeFlag = true;
					mToastor.showSingletonToast(R.string.wallet_forgot_phone_warning);
				}
			}
			break;
		case R.id.next: // 下一步
			// Sends the wallet id, the phone and the trimmed captcha and answer; the inline
			// callback handles the result, not the receive method below.
			mWalletPasswordForgotCtrl.pwdForgetVerification(mWalletBean.getData().getWalletId(),
								mWalletBean.getData().getMobile(),mCaptchalEdtWd.getText().toString().trim(),
								mAnswerEdtWd.getText().toString().trim(), new MXRequestCallBack() {
											@Override
											public void receive(int httpStatusCode, Object data) {
												if(data!=null&&data instanceof MXBaseBean){
													MXBaseBean mBean=(MXBaseBean)data;
													if(mBean.isResult()){
														Bundle mBundle=new Bundle();
														mBundle.putString("walletId", mWalletBean.getData().getWalletId());
														// setting_type 2 and psw_update true are sent here,
														// whereas the change-password entry in
														// WalletPasswordManagementActivity sends
														// setting_type 1.
														mBundle.putInt("setting_type", 2);
														mBundle.putBoolean("psw_update", true);
														startActivity(SetPaymentPsdActivity.class, mBundle);
														// Finishing here takes this verification form off
														// the back stack, so leaving the new-password screen
														// does not come back to it.
														finish();
													}else{
														showResutToast(mBean.getCode());
													}
												}else{
													ShowUtil.showHttpRequestErrorResutToast(WalletPasswordForgotActivity.this, httpStatusCode, data);
												}
											}
							});
			break;
		}
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// A status code of 0 or null data resets the flag, so the get-code button can be tapped
		// again.
		if (httpStatusCode != 0 && data != null) {
			if (data instanceof CaptchaBean) {
				mGetCaptchaCodeFlag = true;
				CaptchaBean mBean = (CaptchaBean) data;
				if (mBean.isResult()) {
					mBean.getCaptchaId();
					// On success, the controller gets the button and its retry label together with
					// the values 60 and 1.
					mWalletPasswordForgotCtrl.captchBtnStatus(mGetCodeBtn,
							getString(R.string.public_restart_verify),
							60,
							1);
				}
			} else if (data instanceof MXBaseBean) {
				mGetCaptchaCodeFlag = true;
				MXBaseBean mxBaseBean = (MXBaseBean) data;
				showResutToast(mxBaseBean.getCode());
			} else {
				mGetCaptchaCodeFlag = true;
				showResutToast(getString(R.string.service_error));
			}
		} else {
			mGetCaptchaCodeFlag = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any change in either field hands the next button to the controller's validate.
		mWalletPasswordForgotCtrl.validate(mNextTv);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the controller's outstanding requests before the reference is dropped.
		mWalletPasswordForgotCtrl.cancelRequesting();
		mWalletPasswordForgotCtrl = null;
		mWalletBean = null;
	}

}
