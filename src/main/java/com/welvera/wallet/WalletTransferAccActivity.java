/*
 * Lets the user send coins from their wallet to one recipient, either a person or a shop, passed
 * in the intent extras with the wallet bean. On OK, the entered amount is checked against the
 * wallet's valid coin count. The lockout end time kept by the error-time controller is checked
 * next, and only then does the password dialog open. The password dialog's OK sends the recipient,
 * amount and note through the transfer controller, and the reply returns to receive. A success
 * saves the recipient to the local recent-transfer table; a failure picks a warning from the
 * server's password error count. Warning and result dialogs call back here to retry, buy coins or
 * manage the password.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.wallet.bean.FansBean;
import com.welvera.wallet.bean.SearchShopBean;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.PswErrorTimeLimitCtrl;
import com.welvera.wallet.ctrl.WalletTransferAccCtrl;
import com.welvera.wallet.db.WalletTransferUserDBOperator;
import com.welvera.wallet.dialog.MxPasswordDialog;
import com.welvera.wallet.dialog.MxWalletTransferDialog;
import com.welvera.wallet.dialog.MxWalletWarnDialog;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;

public class WalletTransferAccActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack, MxWalletWarnDialog.WarningDialogListener, MxWalletTransferDialog.TransferDialogListener, MxPasswordDialog.InputDialogListener {
    public String TAG = WalletTransferAccActivity.class.getSimpleName();
    /**
     * 返回
     */
    private ImageView mBackIv;
    /**
     * 标题
     */
    private TextView mTitleTv;
    private TextView mNextTv;
    /**
     * 头像
     */
    private ImageView mHeadCiv;
    /**
     * 账户名
     */
    private TextView mWalletName;
    /**
     * 手机号
     */
    private TextView mWalletPhone;
    /**
     * 米若号
     */
    private TextView mWalletId;
    /**
     * 米币展示
     */
    private TextView mWalletMobiNow;
    /**
     * "确定"按钮
     */
    private Button mWalletOk;
    /**
     * 米币数输入框
     */
    public EditText mWalletNumEt;
    /**
     * 留言输入框
     */
    public EditText mWalletWordEt;
    private LinearLayout mLayoutPhone;
    private LinearLayout mLayoutId;
    private int mMobiNum = 0;
    /**
     * Set from a failed reply in receive and passed to every warning dialog built after it.
     */
    private int mPwsErrorCount = 0;
    /**
     * Created on the first prompt and reused for each later one.
     */
    private MxPasswordDialog mxPasswordDialog = null;
    private MxWalletWarnDialog mxWalletWarnDialog = null;
    private WalletTransferAccCtrl mWalletTransferAccCtrl = null;
    private FansBean mFansBean = null;
    private SearchShopBean.SearchShopList.SearchShopData mSearchShopData = null;
    private WalletBean mWalletBean = null;
    /**
     * Holds the password lockout end time across calls; read through getEndTime before every
     * prompt and written in receive on the fifth error.
     */
    private PswErrorTimeLimitCtrl mPswErroTimeLimitCtrl = null;
    /**
     * 输入密码全部输错时的倒计时
     */
    private String mCountDown = null;
    /**
     * 传过来的intent参数
     */
    private Bundle mBundle = null;
    /**
     * Taken from the extras and passed unchanged as the first argument of each transfer request;
     * null when the extras omit it.
     */
    private String mShopId = null;
    private WalletTransferUserDBOperator mWalletTransferUserDBOperator = null;
    private MxWalletTransferDialog mMxWalletTransferDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initData builds the screen from the beans they carry;
        // initEvents and initData touch views, so both follow setContentView.
        getIntentParams();
        setContentView(R.layout.activity_wallet_transfer_acc);
        initEvents();
        initData();
    }

    /**
     * 获取传过来的intent参数
     */
    private void getIntentParams() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mShopId = mBundle.getString("shopId");
            mWalletBean = (WalletBean) mBundle.getSerializable("wallet_bean");
            mFansBean = (FansBean) mBundle.getSerializable("user_bean");
            mSearchShopData = (SearchShopBean.SearchShopList.SearchShopData) mBundle.getSerializable("shop_bean");
        }
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.back);
        mTitleTv = (TextView) findViewById(R.id.titleText);
        mNextTv = (TextView) findViewById(R.id.next);
        mHeadCiv = (ImageView) findViewById(R.id.img_wallet_head);
        mWalletName = (TextView) findViewById(R.id.tv_wallet_name);
        mWalletPhone = (TextView) findViewById(R.id.tv_wallet_phone);
        mWalletId = (TextView) findViewById(R.id.tv_wallet_id);
        mWalletMobiNow = (TextView) findViewById(R.id.tv_wallet_now_num);
        mWalletOk = (Button) findViewById(R.id.btn_wallet_ok);
        mWalletNumEt = (EditText) findViewById(R.id.et_wallet_num);
        mWalletWordEt = (EditText) findViewById(R.id.et_wallet_word);
        mLayoutPhone = (LinearLayout) findViewById(R.id.layout_wallet_phone);
        mLayoutId = (LinearLayout) findViewById(R.id.layout_wallet_id);
    }

    @Override
    protected void initEvents() {
        mBackIv.setOnClickListener(this);
        mWalletOk.setOnClickListener(this);
        // The OK button starts disabled; after every edit of the amount field the controller's
        // validate decides its state.
        mWalletOk.setEnabled(false);

        mWalletNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The controller is only assigned in initData, which runs after this watcher is
                // attached but before any edit can fire it.
                mWalletTransferAccCtrl.validate(mWalletOk);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        //数据库操作类
        if (mWalletTransferUserDBOperator == null && mWalletBean != null && mWalletBean.getData() != null) {
            // The recent-transfer table is opened per wallet id, so it stays null when no wallet
            // data was passed.
            mWalletTransferUserDBOperator = WalletTransferUserDBOperator.getInstance(this, mWalletBean.getData().getWalletId());
        }
        //初始化时间限制类
        if (mPswErroTimeLimitCtrl == null) {
            // Keyed by the SSO user id, so the stored lockout end time belongs to the signed-in
            // user.
            mPswErroTimeLimitCtrl = new PswErrorTimeLimitCtrl(this, mApplication.getSSOUserId());
        }
        //显示结果的dialog
        if (mMxWalletTransferDialog == null) {
            mMxWalletTransferDialog = new MxWalletTransferDialog(this, this);
        }

        mWalletTransferAccCtrl = new WalletTransferAccCtrl(this);
        mTitleTv.setText(getString(R.string.wallet_transfer_acc_title));

        // 构建用户实例
        mWalletPhone.setVisibility(View.GONE);
        // The phone row and its label start hidden and are shown only for an 11-digit user phone.
        findViewById(R.id.tv_wallet_phone_tip).setVisibility(View.GONE);

        // If both a user and a shop bean are present, the shop block below runs later and
        // overwrites the avatar, name and id set here.
        if (mFansBean != null) {
            // A photo URL counts as missing when it is null, empty or the literal text "null";
            // then a drawable is chosen by sex, male for 1 and female for any other value.
            if (mFansBean.getPhotoUrl() != null
                    && !mFansBean.getPhotoUrl().equals("null")
                    && mFansBean.getPhotoUrl().length() > 0) {
                BaseApplication.sImageLoader.displayImage(mFansBean.getPhotoUrl(), mHeadCiv,
                        DisplayImageConfig.userLoginItemImageOptions);
            } else {
                if (mFansBean.getSex() == 1) {
                    mHeadCiv.setImageResource(R.drawable.img_reg_male);
                } else {
                    mHeadCiv.setImageResource(R.drawable.img_reg_female);
                }
            }
            // The remark is shown in place of the name unless it is empty.
            String name = TextUtils.getString(mFansBean.getRemark()).length() == 0 ? mFansBean.getName() : mFansBean.getRemark();
            String phoneNo = TextUtils.getString(mFansBean.getPhoneNo());

            mWalletName.setText(name);
            if (phoneNo.length() > 0) {
                if (phoneNo.length() == 11) {
                    StringBuilder sb = new StringBuilder();
                    // Keeps the first three and last four digits: for 12345678901, substring(3)
                    // has 8 characters, so the head is substring(0, 3) = 123, giving 123****8901.
                    sb.append(phoneNo.substring(0, phoneNo.length() - phoneNo.substring(3).length())).append("****").append(phoneNo.substring(7));
                    mWalletPhone.setText(sb.toString());
                    mWalletPhone.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_wallet_phone_tip).setVisibility(View.VISIBLE);
                }
            }
            mWalletId.setText(mFansBean.getId() + "");

        }

        //构建商户实例
        if (mSearchShopData != null) {
            BaseApplication.sImageLoader.displayImage(mSearchShopData.getShopLogo(), mHeadCiv,
                    DisplayImageConfig.userLoginItemImageOptions);
            mWalletName.setText(mSearchShopData.getShopName());
            mWalletId.setText(mSearchShopData.getShopCode() + "");
        }

        if (mWalletBean != null && mWalletBean.getData() != null) {
            BigDecimal mBigDecimal = new BigDecimal(mWalletBean.getData().getValidMoCoinCount());
            mWalletMobiNow.setText(getString(R.string.wallet_mobi_nowmobi, mBigDecimal));
        }


    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_wallet_ok:
                // Re-read on every tap because a failed reply may have stored a new end time since
                // the last check.
                mCountDown = mPswErroTimeLimitCtrl.getEndTime();
                // The amount is parsed as an int and compared with the balance as a double:
                // entering 50 against a balance of 30.5 gives 50 > 30.5, so warning type 1 opens
                // and no password is asked.
                if (Integer.valueOf(mWalletNumEt.getText().toString().trim()) > Double.valueOf(mWalletBean.getData().getValidMoCoinCount())) {
                    // 米币不足
                    showWarningDialog(1);
                } else {
                    if (mCountDown != null && mCountDown.length() > 0) {
                        // With a stored end time, a compareDate result of -1 shows the lockout
                        // warning (type 4); any other result, like having no stored time, opens
                        // the password prompt.
                        int minus = TimeUtils.compareDate(mCountDown, TimeUtils.TimeFormatType.TIME_FOEMAT_NORMAL);
                        if (minus == -1) {//判断当前时间是否大于荏子里面的时间
                            showWarningDialog(4);
                        } else {
                            showPasswordDialog();
                        }
                    } else {
                        showPasswordDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onOK(String mTransferPassword) {
        // toType stays 0 and toId empty when neither recipient bean was passed.
        int toType = 0;
        String toId = "";

        // The user bean is checked first: it gives type 2 with the user id, otherwise a shop bean
        // gives type 3 with the shop id.
        if (mFansBean != null) {
            //个人转账
            toType = 2;
            toId = mFansBean.getId() + "";
        } else if (mSearchShopData != null) {
            //商户转账
            toType = 3;
            toId = mSearchShopData.getShopId() + "";
        }

        if (mApplication != null) {
            // The fixed 7, the amount parsed as an int and the trimmed note go with the password;
            // this activity is the callback, so the reply arrives in receive.
            mWalletTransferAccCtrl.requestPurchaseIntegral(mShopId, toId, toType, 7, mTransferPassword, Integer.valueOf(mWalletNumEt.getText().toString().trim()), mWalletWordEt.getText().toString().trim(), this);
        }
    }

    /**
     * ok
     *
     * @param warning_type 类型
     */
    @Override
    public void onWarningOK(int warning_type) {
        // Type 1 opens coin purchase with the extras this screen received; types 2 and 3 open
        // password management; type 4 does nothing on OK.
        if (warning_type == 1) {//买米币
            startActivity(PurchaseMobiActivity.class, mBundle);
        } else if (warning_type == 2) {//密码输入错误第一次提示警告
            // 密码管理
            startWalletPasswordManagement();
        } else if (warning_type == 3) {//密码输入错误多次提示警告
            // 密码管理
            startWalletPasswordManagement();
        }
    }

    /**
     * cancle
     *
     * @param warning_type 类型
     */
    @Override
    public void onWarningCancle(int warning_type) {
        // Cancel on types 2 and 3 re-opens the password prompt for another try; type 4 goes to
        // password management; type 1 just closes.
        if (warning_type == 1) {//取消转账
        } else if (warning_type == 2) {//密码输入错误第一次提示警告
            // 弹出密码框
            showPasswordDialog();
        } else if (warning_type == 3) {//密码输入错误多次提示警告
            showPasswordDialog();
        } else if (warning_type == 4) {
            startWalletPasswordManagement();
        }
    }

    /**
     * 启动钱包密码管理
     */
    private void startWalletPasswordManagement() {
        // A local Bundle shadows the field, so the extras this screen received stay unchanged; it
        // carries the wallet id and the whole wallet bean.
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("walletId", mWalletBean.getData().getWalletId());
        mBundle.putSerializable("wallet_bean", mWalletBean);
        startActivity(WalletPasswordManagementActivity.class, mBundle);
    }

    /**
     * 显示警告框
     */
    private void showWarningDialog(int mType) {
        // A new dialog is built on each call with the current error count; the countdown text is
        // set after show from mCountDown as it stands.
        mxWalletWarnDialog = new MxWalletWarnDialog(this, mType, mPwsErrorCount, 1);
        mxWalletWarnDialog.setWarningDialogListener(this);
        mxWalletWarnDialog.show();

        mxWalletWarnDialog.setCountDownText(mCountDown);

    }

    /**
     * 显示密码输入框
     */
    private void showPasswordDialog() {
        if (mxPasswordDialog == null) {
            mxPasswordDialog = new MxPasswordDialog(this, 1);
        }
        mxPasswordDialog.setListener(this);
        mxPasswordDialog.show();
        // Pushed after show, so the reused dialog displays the amount currently in the field.
        mxPasswordDialog.setNeedNumValues(String.valueOf(mWalletNumEt.getText().toString().trim()));
    }

    @Override
    public void receive(int httpStatusCode, Object data) {
        // A WalletBean reply is a transfer result; a plain MXBaseBean only yields a toast of its
        // code; anything else, null included, is reported as an HTTP error.
        if (data != null && data instanceof WalletBean) {
            WalletBean mBean = (WalletBean) data;
            if (mBean.isResult()) {
                if (mFansBean != null) {
                    // Saving the recipient here is what fills the recent list on the choose
                    // screen.
                    mWalletTransferUserDBOperator.saveUserInfo(mFansBean);
                } else if (mSearchShopData != null) {
                    mWalletTransferUserDBOperator.saveShopInfo(mSearchShopData);
                }
                // 转账成功
                showResultDialog(0);
            } else {
                // A failure with no data opens the result dialog as failed (type 1).
                if (mBean.getData() != null) {
                    // Error count 1 gives warning type 2, counts 2 to 4 give type 3, 5 gives the
                    // lockout (type 4), and any other count shows a toast of the reply code.
                    mPwsErrorCount = mBean.getData().getErrorTimes();
                    if (mPwsErrorCount == 1) {
                        showWarningDialog(2);
                    } else if (mPwsErrorCount == 2 || mPwsErrorCount == 3 || mPwsErrorCount == 4) {
                        showWarningDialog(3);
                    } else if (mPwsErrorCount == 5) {
                        // Storing the server date and expiry lets later OK taps show the lockout
                        // from the local check alone; the same expiry becomes the countdown text.
                        mPswErroTimeLimitCtrl.setTime(mBean.getDate(), mBean.getData().getExpriaTime());
                        mCountDown = mBean.getData().getExpriaTime();
                        showWarningDialog(4);
                    } else {
                        showResutToast(mBean.getCode());
                    }

                } else {
                    // 转账失败
                    showResultDialog(1);
                }

            }
        } else if (data != null && data instanceof MXBaseBean) {
            MXBaseBean mBean = (MXBaseBean) data;
            showResutToast(mBean.getCode());
        } else {
            ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
        }
    }

    /**
     * 显示结果的dialog
     *
     * @param mType 成功失败的类型
     */
    private void showResultDialog(int mType) {
        // Normally built in initData; created here as well if it is missing.
        if (mMxWalletTransferDialog == null) {
            mMxWalletTransferDialog = new MxWalletTransferDialog(this, this);
        }
        mMxWalletTransferDialog.show();
        mMxWalletTransferDialog.setResultType(mType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWalletTransferUserDBOperator != null) {
            mWalletTransferUserDBOperator = null;
        }
        if (mWalletTransferAccCtrl != null) {
            // Cancels whatever request the controller still has open when the screen is destroyed.
            mWalletTransferAccCtrl.cancelRequesting();
        }
    }

    /**
     * 监听dialog的输入结果
     *
     * @param mType
     */
    @Override
    public void onResult(int mType) {
        // Type 0 clears the amount and note after a success; type 1 repeats the OK-button checks,
        // balance then lockout, to retry.
        if (mType == 0) {
            mWalletNumEt.setText("");//金额输入框
            mWalletWordEt.setText("");
        } else if (mType == 1) {
            mCountDown = mPswErroTimeLimitCtrl.getEndTime();//取密码错误时间判断
            if (Integer.valueOf(mWalletNumEt.getText().toString().trim()) > Double.valueOf(mWalletBean.getData().getValidMoCoinCount())) {
                showWarningDialog(1);
            } else {
                if (mCountDown != null && mCountDown.length() > 0) {
                    int minus = TimeUtils.compareDate(mCountDown, TimeUtils.TimeFormatType.TIME_FOEMAT_NORMAL);
                    if (minus == -1) {//判断当前时间是否大于荏子里面的时间
                        showWarningDialog(4);
                    } else {
                        showPasswordDialog();
                    }
                } else {
                    showPasswordDialog();
                }
            }
        }
    }

}
