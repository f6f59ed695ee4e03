/*
 * Controls the forgot-password screen of WalletPasswordForgotActivity. It enables the next button
 * once both the captcha and the security answer are filled in, and it runs the captcha button's
 * countdown. It also asks the server to send a phone captcha and posts the phone, captcha and
 * answer for the first verification step. Each request builds a fresh model stored in a field, so
 * cancelRequesting can stop the latest captcha request and the latest verification. The captcha
 * reply goes to the activity itself as callback, while the verification reply goes to the callback
 * the caller passes.
 */
package com.welvera.wallet.ctrl;

import android.widget.Button;
import android.widget.TextView;

import com.welvera.wallet.WalletPasswordForgotActivity;
import com.welvera.wallet.bean.CaptchaBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.CountDownButtonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: WalletPasswordForgotCtrl
 * @Description:(忘记钱包密码控制事件)
 */
public class WalletPasswordForgotCtrl {
    public String TAG = WalletPasswordForgotCtrl.class.getSimpleName();

    private final String STRING_WALLET_ID = "walletId";

    private final String STRING_MOBILE = "mobile";
    private final String STRING_COUNTRY_CODE = "countryCode";
    private final String STRING_MOBILE_CAPTCHA_CODE = "captchaCode";
    private final String STRING_MOBILE_SECURITYANSWER = "securityAnswer";
    private final String STRING_CAPTCHA_TYPE = "type";
    /**
     * Captcha type codes sent as the type parameter; getCaptcha sends only the forgot value.
     */
    private static final int MOBILECAPTCHA_TYPE_REGISTER = 5;
    private static final int MOBILECAPTCHA_TYPE_FORGOT = 6;


    private final String CODE_CHINA_COUNTRY = "86";
    private WalletPasswordForgotActivity mActivity = null;
    private MXBaseModel<CaptchaBean> mBaseModel = null;
    private MXBaseModel<MXBaseBean> mxBaseModel = null;

    public WalletPasswordForgotCtrl(WalletPasswordForgotActivity activity) {
        mActivity = activity;
    }

    /**
     * 合法性验证
     *
     * @param mNextTv
     */
    public void validate(TextView mNextTv) {
        if (mNextTv != null) {
            if (mActivity != null) {
                // Both fields are trimmed, so whitespace alone counts as empty and keeps the
                // button disabled.
                String mCaptch = mActivity.mCaptchalEdtWd.getText().toString().trim();
                String mAnswer = mActivity.mAnswerEdtWd.getText().toString().trim();
                if (mCaptch.length() < 1) {
                    nextUsability(mNextTv, false);
                } else if (mAnswer.length() < 1) {
                    nextUsability(mNextTv, false);
                } else {
                    nextUsability(mNextTv, true);
                }
            }
        }
    }

    /**
     * 下一步按钮合法性设置
     *
     * @param mNextTv
     * @param Usability
     */
    public void nextUsability(TextView mNextTv, boolean Usability) {
        if (mActivity != null) {
            if (Usability) {
                // The enabled colour here is text_color_title, not the text_color_click used by
                // the security-question screen.
                mNextTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_title));
            } else {
                mNextTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_no_click));
            }
            mNextTv.setEnabled(Usability);
        }
    }

    /**
     * 验证码按钮控件控制,开始计时
     *
     * @param mCaptchalTv
     * @param waitStr
     * @param currentTime
     * @param perTime
     */
    public void captchBtnStatus(Button mCaptchalTv, String waitStr, int currentTime, int perTime) {
        if (mCaptchalTv != null) {
            // A new helper is made and started on each call, with waitStr, currentTime and perTime
            // passed straight to it; a null button means no countdown.
            CountDownButtonHelper mButtonHelper = new CountDownButtonHelper(mCaptchalTv, waitStr, currentTime,
                    perTime);
            mButtonHelper.start();
        }
    }

    /**
     * 密码找回，获取验证码步骤
     *
     * @param phoneStr
     */
    public void getCaptcha(String phoneStr) {
        String mPhone = phoneStr;
        // phoneStr must not be null, since its length is read; an empty string shows a toast and
        // sends nothing.
        if (mPhone.length() < 1) {
            mActivity.mToastor.showSingletonToast(mActivity.getString(R.string.confirminfo_phone_toast_warning));
        } else {
            Map<String, Object> parameter = new HashMap<String, Object>();

            parameter.put(STRING_MOBILE, mPhone);
            parameter.put(STRING_COUNTRY_CODE, CODE_CHINA_COUNTRY);
            parameter.put(STRING_CAPTCHA_TYPE, MOBILECAPTCHA_TYPE_FORGOT);

            // Because mBaseModel is replaced on every call, cancelRequesting reaches only the most
            // recent captcha request.
            mBaseModel = new MXBaseModel<CaptchaBean>(mActivity, CaptchaBean.class);
            // 1 = POST
            mBaseModel.httpJsonRequest(1, URLConfig.WALLET_GET_MOBILE_CAPTCHA, null, parameter, mActivity);
        }
    }

    /**
     * 密码找回，第一步，验证
     *
     * @param walletId
     * @param mPhone
     * @param mCaptcha
     * @param mAnswer
     * @param mFirstProcessCallBack
     */
    public void pwdForgetVerification(String walletId, String mPhone, String mCaptcha, String mAnswer,
                                      MXRequestCallBack mFirstProcessCallBack) {
        Map<String, Object> parameter = new HashMap<String, Object>();

        parameter.put(STRING_WALLET_ID, walletId);
        parameter.put(STRING_COUNTRY_CODE, CODE_CHINA_COUNTRY);
        parameter.put(STRING_MOBILE, mPhone);
        // The captcha goes under captchaCode here, whereas registration in SetPswSecurityCtrl uses
        // mobileCaptchaCode.
        parameter.put(STRING_MOBILE_CAPTCHA_CODE, mCaptcha);
        parameter.put(STRING_MOBILE_SECURITYANSWER, mAnswer);

        // As in getCaptcha, a new model replaces the previous one on each call.
        mxBaseModel = new MXBaseModel<MXBaseBean>(mActivity, MXBaseBean.class);
        // 1 = POST
        mxBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_PWDFORGETVERIFICATION, null, parameter,
                mFirstProcessCallBack);
    }

    /**
     * 停止请求操作
     */
    public void cancelRequesting() {
        // Both models stay null until their first request, hence the separate checks; with a null
        // activity nothing is cancelled.
        if (mActivity != null) {
            if (mBaseModel != null) {
                mBaseModel.cancelRequest();
            }

            if (mxBaseModel != null) {
                mxBaseModel.cancelRequest();
            }
        }
    }
}
