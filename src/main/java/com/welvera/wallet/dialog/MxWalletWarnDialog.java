/*
 * Shows one of four wallet warnings: insufficient balance, wrong password, wrong password with the
 * attempts left, or a lockout with a running countdown. Button presses go to a listener together
 * with the warning type. The constructor supplies the type, the error count and the module type,
 * and onCreate applies them once. For the lockout type, setCountDownText starts a
 * PswWrongLimitTimeCtrl that writes into the time text view and calls countdownEnd when it
 * finishes. countdownEnd passes empty times to a PswErrorTimeLimitCtrl for the current user,
 * resets the dialog's counters and dismisses it.
 */
package com.welvera.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welvera.wallet.ctrl.PswErrorTimeLimitCtrl;
import com.welvera.wallet.ctrl.PswWrongLimitTimeCtrl;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MxWalletWarnDialog extends Dialog implements PswWrongLimitTimeCtrl.PswErrorCountDownListener,View.OnClickListener{


    ///余额不足提示
    public static final int INT_WARNING_TYPE_ONE = 1;
    ///密码错误
    public static final int INT_WARNING_TYPE_TWO = 2;
    ///密码错误，提示剩余次数
    public static final int INT_WARNING_TYPE_THREE = 3;
    ///密码错误，显示倒计时
    public static final int INT_WARNING_TYPE_FOUR = 4;

    private Context context;

    private Button confirmBtn;

    private Button cancelBtn;

    /**
     * Holds one of the INT_WARNING_TYPE constants. onCreate uses it to choose the texts, and it is
     * passed to the listener on every press.
     */
    private int warningType;

    private String mCountDown;


    private WarningDialogListener mDialogListener;

    private TextView mWarningTitleTv;

    private TextView mWarningTimeTv;

    /**
     * Counts the failed attempts so far. Type three shows 5 minus this value, so 3 failures shows
     * 2 left.
     */
    private int mPwsErrorCount = 0;

    /**
     * Created by the first setCountDownText call for type four and dropped in countdownEnd, so the
     * next countdown builds a new one.
     */
    private PswWrongLimitTimeCtrl mWrongLimitTimeCtrl = null;

    /**
     * When this is 2, the forget-password button is hidden in all three password-error types.
     */
    private int mModuleType;

    private PswErrorTimeLimitCtrl mPswErroTimeLimitCtrl = null;




    public MxWalletWarnDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MxWalletWarnDialog(Context context, int typeId,int pswErrorCount) {
        super(context, R.style.dialog_password);
        this.context = context;
        this.warningType = typeId;
        this.mPwsErrorCount = pswErrorCount;
    }


    public MxWalletWarnDialog(Context context, int typeId,int pswErrorCount,int moduleType) {
        super(context, R.style.dialog_password);
        this.context = context;
        this.warningType = typeId;
        this.mPwsErrorCount = pswErrorCount;
        this.mModuleType = moduleType;
    }

    public MxWalletWarnDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    public void setWarningDialogListener(WarningDialogListener inputDialogListener){
        this.mDialogListener =inputDialogListener;
    }

    /**
     * Only type four with non-empty text starts a countdown. The controller gets mWarningTimeTv as
     * it is at the moment of creation, and that view is bound only in onCreate, so call this after
     * the dialog is shown. If a controller already exists, it is restarted without receiving the
     * new text.
     */
    public void setCountDownText(String countDown){
        mCountDown = countDown;
        if(TextUtils.getString(countDown).length()>0){
            if(warningType == INT_WARNING_TYPE_FOUR){
                if(mWrongLimitTimeCtrl == null  && countDown!=null && countDown.length()>0){
                    mWrongLimitTimeCtrl = new PswWrongLimitTimeCtrl(context,countDown,context.getString(R.string.dialog_password_count_down),mWarningTimeTv);
                    mWrongLimitTimeCtrl.setCountDownListener(this);
                }
                mWrongLimitTimeCtrl.startLimitTime();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.dialog_password_warning);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mWarningTitleTv = (TextView)findViewById(R.id.tv_dialog_title);
        mWarningTimeTv = (TextView)findViewById(R.id.tv_dialog_need_num);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        // Cancel gets the accent color in every type; the switch below changes only labels and
        // visibility.
        cancelBtn.setTextColor(context.getResources().getColor(R.color.color_2));
        switch (warningType){
            case INT_WARNING_TYPE_ONE:
                mWarningTitleTv.setText(context.getString(R.string.dialog_password_not_sufficient_funds));
                mWarningTimeTv.setVisibility(View.GONE);
                cancelBtn.setText(context.getString(com.pickerview.R.string.cancel));
                confirmBtn.setText(context.getString(R.string.purchase_mobi_title_tips));
                break;
            case INT_WARNING_TYPE_TWO:
                mWarningTitleTv.setText(context.getString(R.string.dialog_password_password_error));
                mWarningTimeTv.setVisibility(View.GONE);
                cancelBtn.setText(context.getString(R.string.retry));
                confirmBtn.setText(context.getString(R.string.wallet_forget_password));
                if(mModuleType == 2){
                    confirmBtn.setVisibility(View.GONE);
                }
                break;
            case INT_WARNING_TYPE_THREE:
                // The remaining count is measured against a limit of five attempts.
                mWarningTitleTv.setText(context.getString(R.string.dialog_password_password_error_num,String.valueOf(5-mPwsErrorCount)));
                mWarningTimeTv.setVisibility(View.GONE);
                cancelBtn.setText(context.getString(R.string.retry));
                confirmBtn.setText(context.getString(R.string.wallet_forget_password));
                if(mModuleType == 2){
                    confirmBtn.setVisibility(View.GONE);
                }
                break;
            // Here the buttons swap roles: cancel carries the forget-password label and confirm
            // carries OK. That is why module type 2 hides cancel here instead of confirm.
            case INT_WARNING_TYPE_FOUR:
                mWarningTitleTv.setText(context.getString(R.string.dialog_password_password_error_mxa));
                mWarningTimeTv.setVisibility(View.VISIBLE);
                cancelBtn.setText(context.getString(R.string.wallet_forget_password));
                confirmBtn.setText(context.getString(R.string.ok));
                if(mModuleType == 2){
                    cancelBtn.setVisibility(View.GONE);
                }
                break;
        }

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()){
            // Cancel dismisses the dialog whether or not a listener is set. Confirm closes the
            // dialog only when a listener is present.
            case R.id.cancel_btn:
                if(mDialogListener != null){
                    mDialogListener.onWarningCancle(warningType);
                    dismiss();
                }
                dismiss();
                break;
            case R.id.confirm_btn:
                if(mDialogListener != null){
                    mDialogListener.onWarningOK(warningType);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void countdownEnd(TextView limitText) {
        if (mPswErroTimeLimitCtrl == null) {
            mPswErroTimeLimitCtrl = new PswErrorTimeLimitCtrl(context,BaseApplication.getInstance().getSSOUserId());
        }
        mPswErroTimeLimitCtrl.setTime("","");
        // Resetting these fields lets a reused instance run a new countdown and show the full
        // attempt count again.
        mWrongLimitTimeCtrl = null;
        mPwsErrorCount = 0;
        mCountDown = "";
        dismiss();
    }

    public  interface WarningDialogListener{
        void onWarningOK(int warningType);
        void onWarningCancle(int warningType);
    }



}
