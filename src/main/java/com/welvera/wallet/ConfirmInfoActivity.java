/*
 * Collects a real name, ID card number, phone and captcha on the way to opening a wallet, and
 * leaves the network work and field checks to ConfirmInfoCtrl. Every text change in the four
 * fields hands the next button to the controller's validation. The code button requests a captcha
 * for the entered phone, and next sends registerWallt with the intent IDs and the SSO user ID. All
 * replies arrive in receive, which branches on the bean type. A successful registration opens
 * SetPaymentPsdActivity with the new wallet ID and closes this screen.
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
import com.welvera.wallet.bean.WalletMoBean;
import com.welvera.wallet.ctrl.ConfirmInfoCtrl;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.EditTextWithDel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ConfirmInfoActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack, TextWatcher {

    public String TAG = ConfirmInfoActivity.class.getSimpleName();

    private ImageView mBackIv;

    private String mWelveraId;
    private String mCompanyId;
    private String mCompanyName;
    private String mShopId;
    private String mShopName;

    public TextView mTitleTv;
    public TextView mNextTv;

    public EditTextWithDel mRealNameEdtTxt;
    public EditTextWithDel mIdCardEdtTxt;
    public EditTextWithDel mPhoneEdtTxt;
    public EditTextWithDel mCaptchaEdtTxt;

    private Button mGetCodeBtn;

    /**
     * Created in initData and used by every click and text change, so each of those handlers
     * relies on it being set.
     */
    private ConfirmInfoCtrl mConfirmInfoCtrl = null;

    /**
     * True while a captcha request may be sent. The code button clears it when a request goes out,
     * and receive sets it again on any reply, so extra taps while a request is pending do nothing.
     */
    private boolean mGetCaptchaCodeFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Company, shop and welvera IDs come from the caller and are passed unchanged to
        // registerWallt. Each stays null if its extra is missing.
        getIntentParams();
        setContentView(R.layout.activity_confirm_info);
        initEvents();
        initData();
    }

    private void getIntentParams() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mWelveraId = mBundle.getString("welvera_id");
            mCompanyId = mBundle.getString("companyId");
            mCompanyName = mBundle.getString("company_name");
            mShopId = mBundle.getString("shopId");
            mShopName = mBundle.getString("shop_name");
        }
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.back);
        mTitleTv = (TextView) findViewById(R.id.titleText);
        mNextTv = (TextView) findViewById(R.id.next);

        mGetCodeBtn = (Button) findViewById(R.id.btn_confiminfo_getcode);
        mRealNameEdtTxt = (EditTextWithDel) findViewById(R.id.edttxt_confiminfo_name);
        mIdCardEdtTxt = (EditTextWithDel) findViewById(R.id.edttxt_confiminfo_id_card);
        mPhoneEdtTxt = (EditTextWithDel) findViewById(R.id.edttxt_confiminfo_phone);
        mCaptchaEdtTxt = (EditTextWithDel) findViewById(R.id.edttxt_confiminfo_captcha);

        // The title and next label are set here with the views, not in initData.
        mTitleTv.setText(getString(R.string.confirminfo_title_tips));
        mNextTv.setText(getString(R.string.next));
    }

    @Override
    protected void initEvents() {
        mBackIv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);

        mRealNameEdtTxt.addTextChangedListener(this);
        mIdCardEdtTxt.addTextChangedListener(this);
        mPhoneEdtTxt.addTextChangedListener(this);
        mCaptchaEdtTxt.addTextChangedListener(this);
    }

    private void initData() {
        mConfirmInfoCtrl = new ConfirmInfoCtrl(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_confiminfo_getcode:

                // When the flag is false the tap is ignored entirely, with no toast.
                if (mGetCaptchaCodeFlag) {
                    String mPhone = mPhoneEdtTxt.getText().toString().trim();

                    // An empty phone, after trimming spaces, only shows a warning. The flag stays
                    // true so the user can fix the number and tap again.
                    if (mPhone.length() < 1) {
                        mToastor.showSingletonToast(getString(R.string.confirminfo_phone_toast_warning));
                        return;
                    }
                    // Cleared before the request so a second tap cannot send a duplicate while
                    // this one is pending.
                    mGetCaptchaCodeFlag = false;
                    mConfirmInfoCtrl.getCaptcha(mPhone);
                }

                break;
            case R.id.next:
                // The loading dialog shown here is dismissed at the end of receive, whatever kind
                // of reply comes back.
                showLoading();
                mConfirmInfoCtrl.registerWallt(mWelveraId, mCompanyId, mCompanyName, mApplication.getSSOUserId(), mShopId,
                        "");
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MXLog.d(TAG, "----------onTextChanged--------");
        // Runs on each character change in any of the four fields, because all of them share this
        // watcher.
        mConfirmInfoCtrl.validate(mNextTv);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void receive(int httpStatusCode, Object data) {
        // Replies are matched in this order: captcha, wallet registration, any other MXBaseBean,
        // and then anything else, including null, as an HTTP error.
        if (data != null && data instanceof CaptchaBean) {
            CaptchaBean mBean = (CaptchaBean) data;
            if (mBean.isResult()) {

                mBean.getCaptchaId();
                // On success the code button state is handed to the controller with the restart
                // label and the values 60 and 1.
                mConfirmInfoCtrl.captchBtnStatus(mGetCodeBtn, getString(R.string.public_restart_verify), 60, 1);
            } else {
                showResutToast(mBean.getCode());
            }
        } else if (data != null && data instanceof WalletMoBean) {
            WalletMoBean moBean = (WalletMoBean) data;
            if (moBean.isResult()) {
                Bundle mBundle = new Bundle();
                mBundle.putString("walletId", moBean.getData().getWalletId());
                // The payment password screen receives the new wallet ID and setting_type 3.
                // finish then removes this form so back does not return to it.
                mBundle.putInt("setting_type", 3);
                startActivity(SetPaymentPsdActivity.class, mBundle);
                finish();
            } else {
                showResutToast(moBean.getCode());
            }
        } else if (data != null && data instanceof MXBaseBean) {
            MXBaseBean mxBaseBean = (MXBaseBean) data;
            showResutToast(mxBaseBean.getCode());
        } else {
            ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
        }

        // Reset after every reply, success or failure, so the code button works again once any
        // request has returned.
        mGetCaptchaCodeFlag = true;

        dismissLoadingDialog();
    }

}
