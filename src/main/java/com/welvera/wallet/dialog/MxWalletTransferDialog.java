/*
 * Shows the result of a wallet transfer as either a success or a failure screen, each with its own
 * icon, message and button label. When the button is pressed, the dialog reports the same result
 * type back to a listener. setResultType must run before the dialog is first shown, because
 * onCreate reads mType once to fill the views. The close icon dismisses the dialog on every tap.
 * The action button dismisses it only after notifying a listener.
 */
package com.welvera.wallet.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MxWalletTransferDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private Button confirmBtn;

    private TransferDialogListener mDialogListenerd;

    private ImageView mCloseImg;

    /**
     * These are instance constants, not static ones. mType defaults to 0, so a dialog whose type
     * was never set shows the success state.
     */
    public  final int TYPE_TRANSFER_SUCCESS = 0;
    public  final int TYPE_TRANSFER_FAIL = 1;

    private int mType;


    public MxWalletTransferDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Uses the password dialog style and takes the listener at construction. The theme-only
     * constructor leaves the listener to setTransferDialogListener.
     */
    public MxWalletTransferDialog(Context context, TransferDialogListener inputDialogListener) {
        super(context, R.style.dialog_password);
        this.context = context;
        this.mDialogListenerd = inputDialogListener;
    }

    public void setTransferDialogListener(TransferDialogListener inputDialogListener){
        this.mDialogListenerd =inputDialogListener;
    }

    public void setResultType(int mType){
        this.mType = mType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the keyboard and gives the window full width, with a height that wraps the result
        // content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.dialog_transfer_result);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView mResultImg = (ImageView)findViewById(R.id.img_dialog_transfer_result);
        TextView mResultTv = (TextView)findViewById(R.id.tv_dialog_transfer_result);
        confirmBtn = (Button) findViewById(R.id.btn_dialog_wallet_transfer);
        mCloseImg = (ImageView)findViewById(R.id.img_dialog_transfer_close);
        confirmBtn.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        // Any value other than the two constants leaves the layout's default image, message and
        // button label in place.
        if(mType ==TYPE_TRANSFER_SUCCESS){
            mResultImg.setImageResource(R.drawable.icon_wallet_tran_success);
            mResultTv.setText(context.getString(R.string.wallet_transfer_success));
            confirmBtn.setText(context.getString(R.string.wallet_transfer_religion));
        }else if(mType == TYPE_TRANSFER_FAIL){
            mResultImg.setImageResource(R.drawable.icon_wallet_tran_fail);
            mResultTv.setText(context.getString(R.string.wallet_transfer_fail));
            confirmBtn.setText(context.getString(R.string.wallet_transfer_try));
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()){
            case R.id.img_dialog_transfer_close:
                dismiss();
                break;
            case R.id.btn_dialog_wallet_transfer:
                // With no listener, the action button does nothing and the dialog stays open.
                if(mDialogListenerd != null){
                    // Returns the type the dialog was shown with, so the caller can branch on
                    // success (0) or failure (1).
                    mDialogListenerd.onResult(mType);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public  interface TransferDialogListener{
        void onResult(int type);
    }
}
