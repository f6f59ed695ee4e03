/*
 * Shows a dialog where the user types a six-character password, then passes that password,
 * encrypted with RSAUtil, to a listener the caller supplies. onCreate binds the layout and labels
 * the cancel button from the type given at construction. It also keeps the confirm button disabled
 * until the grid holds exactly six characters. The grid listener stores the complete entry in
 * passwordStr. On confirm, onClick encrypts that value, hands it to the listener, clears the grid
 * and dismisses the dialog.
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

import com.evsarex.common.secure.RSAUtil;
import com.evsarex.lib.view.gridpasswordview.GridPasswordView;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MxPasswordDialog extends Dialog implements View.OnClickListener{


    /**
     * Kept so that onCreate and the grid listener can look up strings and colors.
     */
    private Context context;

    private  Button confirmBtn;

    private Button cancelBtn;

    private InputDialogListener mDialogListener;

    private GridPasswordView gridpassword;

    /**
     * Written only when the grid reports its maximum length. It starts empty, so on first show
     * onCreate disables confirm and shows it greyed.
     */
    private String passwordStr = "";

    private TextView mNeedPayNumTv;

    /**
     * Zero means no layout was passed in, and onCreate then uses the default password layout.
     */
    private int layoutRes;

    /**
     * Only the two-argument constructor sets this. A value of 1 or 2 picks the cancel label; any
     * other value keeps the text the layout already has.
     */
    private int mType;


    public MxPasswordDialog(Context context) {
        super(context);
        this.context = context;
    }


    public MxPasswordDialog(Context context, int mType) {
        super(context, R.style.dialog_password);
        this.context = context;
        this.mType = mType;
    }

    public MxPasswordDialog(Context context, int theme,int resLayout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public MxPasswordDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    public void setListener(InputDialogListener inputDialogListener){
        this.mDialogListener =inputDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard as soon as the dialog appears and resizes the window so the grid
        // stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        if(layoutRes == 0){
            layoutRes = R.layout.dialog_password;
        }
        setContentView(layoutRes);
        // Applied after setContentView, so the dialog spans the full width while its height
        // follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        gridpassword  =(GridPasswordView)findViewById(R.id.pswView_dialog);
        gridpassword.setOnPasswordChangedListener(passlistener);
        mNeedPayNumTv = (TextView)findViewById(R.id.tv_dialog_need_num);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        switch (mType){
            case 1:
                cancelBtn.setText(context.getString(com.pickerview.R.string.cancel));
                break;
            case 2:
                cancelBtn.setText(context.getString(R.string.feedback_nonuse_mobi_tips));
                break;
        }
        cancelBtn.setTextColor(context.getResources().getColor(R.color.color_2));
        if(passwordStr.length() !=6){
            confirmBtn.setEnabled(false);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.text_color_no_click));
        }

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The grid is routed to onClick as well, but onClick takes no action for the grid's id.
        gridpassword.setOnClickListener(this);
    }

    /**
     * Fills the amount through a format string. The text view is bound only in onCreate, so any
     * call made before the dialog is first shown is dropped.
     */
    public void setNeedNumValues(String values){
        if(mNeedPayNumTv != null){
            mNeedPayNumTv.setText(context.getString(R.string.dialog_password_warning_tips,values));
        }
    }


    /**
     * Confirm is enabled and colored only at exactly six characters; with five digits it stays
     * greyed. Only onMaxLength records the password itself.
     */
    GridPasswordView.OnPasswordChangedListener passlistener = new GridPasswordView.OnPasswordChangedListener() {
        @Override
        public void onChanged(GridPasswordView mGridPasswordView,String psw) {
            if(psw.length() != 6){
                confirmBtn.setEnabled(false);
                confirmBtn.setTextColor(context.getResources().getColor(R.color.text_color_no_click));
            }else{
                confirmBtn.setEnabled(true);
                confirmBtn.setTextColor(context.getResources().getColor(R.color.color_2));
            }
        }
        @Override
        public void onMaxLength(GridPasswordView mGridPasswordView,String psw) {
            passwordStr = psw;
        }
    };


    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()){
            // Cancel notifies the listener when one is set and dismisses the dialog either way.
            // Confirm, below, does nothing and leaves the dialog open when no listener is set.
            case R.id.cancel_btn:
                if(mDialogListener != null){
                        mDialogListener.onCancle();
                }
                dismiss();
                break;
            case R.id.confirm_btn:
                if(mDialogListener != null){
                    // Encrypts the value captured by onMaxLength. The grid is cleared after the
                    // listener receives the result, so the digits do not stay in the grid after
                    // dismissal.
                    String pswformat =  RSAUtil.encrypt(passwordStr);
                    mDialogListener.onOK(pswformat);
                    gridpassword.clearPassword();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public  interface InputDialogListener{
        void onOK(String psw);
        void onCancle();
    }
}
