/*
 * Drives the wallet sign-up confirmation screen for ConfirmInfoActivity. It reads the activity's
 * name, ID card, phone and captcha fields directly and toggles the next button as they are filled
 * in. It sends two JSON requests: getCaptcha asks for a mobile captcha and registerWallt submits
 * the registration, both with country code 86 and with the activity as the response callback. The
 * activity must be set and its four edit fields created before validate or registerWallt run.
 */
package com.welvera.wallet.ctrl;

import android.widget.Button;
import android.widget.TextView;

import com.welvera.wallet.ConfirmInfoActivity;
import com.welvera.wallet.bean.CaptchaBean;
import com.welvera.wallet.bean.WalletMoBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.utils.CountDownButtonHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfirmInfoCtrl {
	private ConfirmInfoActivity mActivity = null;
	/**
	 * Replaced with a new model on every getCaptcha call.
	 */
	private MXBaseModel<CaptchaBean> mBaseModel = null;
	/**
	 * Created on the first registerWallt call and reused after that.
	 */
	private MXBaseModel<WalletMoBean> mxBaseModel = null;

	private final String STRING_MOBILE = "mobile";
	private final String STRING_COUNTRY_CODE = "countryCode";
	private final String CODE_CHINA_COUNTRY = "86";
	private final String STRING_FORMAL_NAME = "formalName";
	private final String STRING_IDENTITYID = "identityId";
	private final String STRING_MOBILE_CAPTCHA_CODE = "mobileCaptchaCode";
	private final String STRING_MOPAL_ID = "moPalId";
	private final String STRING_WELVERA_ID = "welveRaId";
	private final String STRING_PAYPWD_ID = "moPayPwd";
	private final String STRING_COMPANY_ID = "companyId";
	private final String STRING_COMPANY_NAME = "companyName";
	private final String STRING_SHOP_ID = "shopId";
	private final String STRING_USERNAME = "userName";
	private final String STRING_ICON = "icon";
	private final String STRING_CURRENCY_CODE = "currencyCode";
	private final String STRING_CAPTCHA_TYPE = "type";
	/**
	 * Sent as the captcha type parameter of the registration captcha request.
	 */
	private static final int MOBILECAPTCHA_TYPE_REGISTER = 5;
	
	public ConfirmInfoCtrl(ConfirmInfoActivity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * Checks the four fields in order and stops at the first one that is empty after trimming;
	 * only when all four hold text is the button enabled. Returns without touching the button if
	 * either the button or the activity is null.
	 */
	public void validate(TextView mNextTv) {
		if (mNextTv == null || mActivity == null) {
			return;
		}
		String mName = mActivity.mRealNameEdtTxt.getText().toString().trim();
		String mIdCard = mActivity.mIdCardEdtTxt.getText().toString().trim();
		String mPhone = mActivity.mPhoneEdtTxt.getText().toString().trim();
		String mCaptch = mActivity.mCaptchaEdtTxt.getText().toString().trim();
		if (mName.length() < 1) {
			nextUsability(mNextTv, false);
		} else if (mIdCard.length() < 1) {
			nextUsability(mNextTv, false);
		} else if (mPhone.length() < 1) {
			nextUsability(mNextTv, false);
		} else if (mCaptch.length() < 1) {
			nextUsability(mNextTv, false);
		} else {
			nextUsability(mNextTv, true);
		}
	}

	/**
	 * Sets the colour and the enabled state together, so the button's look matches whether it
	 * accepts taps; does nothing when the activity is null.
	 */
	public void nextUsability(TextView mNextTv, boolean Usability) {
		if (mActivity != null) {
			if (Usability) {
				mNextTv.setTextColor(mActivity.getResources().getColor(
						R.color.text_color_title));
			} else {
				mNextTv.setTextColor(mActivity.getResources().getColor(
						R.color.text_color_no_click));
			}
			mNextTv.setEnabled(Usability);
		}

	}

	/**
	 * Builds a new CountDownButtonHelper on each call with the given default text, max and
	 * interval, then starts it; a null button is ignored.
	 */
	public void captchBtnStatus(Button button, String defaultString, int max,
			int interval) {
		if (button != null) {
			CountDownButtonHelper mButtonHelper = new CountDownButtonHelper(
					button, defaultString, max, interval);
			mButtonHelper.start();
		}
	}

	public void getCaptcha(String mPhone) {
		Map<String, Object> parameter = new HashMap<String, Object>();
		// mobile is whatever the caller passes; no trimming or empty check happens here.
		parameter.put(STRING_MOBILE, mPhone);
		parameter.put(STRING_COUNTRY_CODE, CODE_CHINA_COUNTRY);
		parameter.put(STRING_CAPTCHA_TYPE, MOBILECAPTCHA_TYPE_REGISTER);

		mBaseModel = new MXBaseModel<CaptchaBean>(mActivity, CaptchaBean.class);
		mBaseModel.httpJsonRequest(1,
				URLConfig.WALLET_GET_MOBILE_CAPTCHA, null, parameter, mActivity);
	}

	/**
	 * Reads the form fields again at submit time instead of taking them as arguments, so the
	 * values sent are the ones on screen at that moment, even if they changed after validate ran.
	 */
	public void registerWallt(String mWelveraId, String mCompanyId,
			String mCompanyName, String mUserId, String mShopId,
			String mUserName) {
		String mName = mActivity.mRealNameEdtTxt.getText().toString().trim();
		String mIdCard = mActivity.mIdCardEdtTxt.getText().toString().trim();
		String mPhone = mActivity.mPhoneEdtTxt.getText().toString().trim();
		String mCaptch = mActivity.mCaptchaEdtTxt.getText().toString().trim();
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put(STRING_FORMAL_NAME, mName);
		parameter.put(STRING_IDENTITYID, mIdCard);
		parameter.put(STRING_MOBILE, mPhone);
		parameter.put(STRING_COUNTRY_CODE, CODE_CHINA_COUNTRY);
		parameter.put(STRING_MOBILE_CAPTCHA_CODE, mCaptch);
		parameter.put(STRING_MOPAL_ID, mUserId);
		// These keys are sent as empty strings; only the form fields, moPalId from mUserId and
		// userName go out with real values.
		parameter.put(STRING_WELVERA_ID, "");
		parameter.put(STRING_PAYPWD_ID, "");
		parameter.put(STRING_COMPANY_ID, "");
		parameter.put(STRING_COMPANY_NAME, "");
		parameter.put(STRING_SHOP_ID, "");
		parameter.put(STRING_USERNAME, mUserName);
		parameter.put(STRING_ICON, "");
		
		if(mxBaseModel == null ){
			mxBaseModel = new MXBaseModel<WalletMoBean>(mActivity, WalletMoBean.class);
		}
		mxBaseModel.httpJsonRequest(1,
				URLConfig.WALLET_POST_REGISTER, null, parameter,
				mActivity);
	}
}
