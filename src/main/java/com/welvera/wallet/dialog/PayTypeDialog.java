/*
 * Lets the user pick coin payment (1024) or cash payment (1025) for a service, and reports the
 * chosen method to a listener on confirm. For the selected method, it shows the amount due and the
 * matching balance, taken from the service and wallet beans. setmServiceDetailBean selects coins
 * at once, so the views bound by onCreate must exist and the buy count must already be set.
 * checkedMobiBox and checkedCashBox keep the two checkboxes exclusive and update mPaymentMethod.
 * setNeedNumValues and setRemainNumValues read mPaymentMethod to pick the unit text. A
 * six-character password grid controls whether confirm is enabled.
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
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.mxservice.bean.ServiceDetailBean;
import com.welvera.wallet.bean.WalletBean;
import com.evsarex.lib.view.gridpasswordview.GridPasswordView;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PayTypeDialog extends Dialog implements View.OnClickListener{


    private Context context;

    private  Button confirmBtn;

    private Button cancelBtn;

    private PayTypeDialogListener mPayTypeDialogListener;

    private GridPasswordView gridpassword;

    private String passwordStr = "";

    private TextView mNeedPayNumTv;
    private TextView mRemainNumTv;

    /**
     * Zero falls back to the payment option layout in onCreate.
     */
    private int layoutRes;

    /**
     * The rows are wired to onClick, not the checkboxes, so a tap anywhere in a row selects that
     * method.
     */
    private RelativeLayout tv_dialog_mobi_box_container;
    private RelativeLayout tv_dialog_cash_box_container;
    private CheckBox tv_dialog_mobi_box;
    private CheckBox tv_dialog_cash_box;
    private Button button_close;

    ///1024：魔币支付，1025：人民币支付
    private int mPaymentMethod = 1024;

    private ServiceDetailBean mServiceDetailBean;
    private WalletBean mWalletBean;
    /** 购买数量 */
    private int mBuyCount = 1;


    public PayTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PayTypeDialog(Context context,int resLayout) {
        super(context, R.style.dialog_password);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public PayTypeDialog(Context context, int theme,int resLayout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public PayTypeDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
        this.context = context;
    }

    public void setListener(PayTypeDialogListener payTypeDialogListener){
        this.mPayTypeDialogListener =payTypeDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        if(layoutRes == 0){
            layoutRes = R.layout.dialog_payment_option;
        }
        setContentView(layoutRes);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        gridpassword  =(GridPasswordView)findViewById(R.id.pswView_dialog);
        gridpassword.setOnPasswordChangedListener(passlistener);
        mNeedPayNumTv = (TextView)findViewById(R.id.tv_dialog_need_num);
        mRemainNumTv = (TextView) findViewById(R.id.tv_dialog_remain_num);
        tv_dialog_mobi_box_container = (RelativeLayout) findViewById(R.id.tv_dialog_mobi_box_container);
        tv_dialog_cash_box_container = (RelativeLayout) findViewById(R.id.tv_dialog_cash_box_container);
        tv_dialog_mobi_box =(CheckBox)findViewById(R.id.tv_dialog_mobi_box);
        tv_dialog_cash_box = (CheckBox)findViewById(R.id.tv_dialog_cash_box);
        button_close = (Button)findViewById(R.id.button_close);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        cancelBtn.setTextColor(context.getResources().getColor(R.color.color_2));
        if(passwordStr.length() !=6){
            confirmBtn.setEnabled(false);
            confirmBtn.setTextColor(context.getResources().getColor(R.color.text_color_no_click));
        }
        tv_dialog_mobi_box_container.setOnClickListener(this);
        tv_dialog_cash_box_container.setOnClickListener(this);
        button_close.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The grid is routed to onClick, but onClick takes no action for the grid's id.
        gridpassword.setOnClickListener(this);
    }

    /**
     * Appends the unit for the current method, so 30 with coins becomes 30 followed by the coin
     * unit. A method other than 1024 or 1025 leaves the text as it is. Does nothing before
     * onCreate binds the view.
     */
    public void setNeedNumValues(String values){
        if(mNeedPayNumTv != null){
            switch (mPaymentMethod){
                case 1024:
                    mNeedPayNumTv.setText(values+"魔币");
                    break;
                case 1025:
                    mNeedPayNumTv.setText(values+"人民币");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses the same method switch as setNeedNumValues, wrapping the balance in a remaining-amount
     * prefix and a unit suffix.
     */
    public void setRemainNumValues(String values){
        if(mRemainNumTv != null){
            switch (mPaymentMethod){
                case 1024:
                    mRemainNumTv.setText("剩余"+values+"魔币");
                    break;
                case 1025:
                    mRemainNumTv.setText("剩余"+values+"人民币");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Confirm is enabled only at exactly six characters. The password captured here is not part of
     * the confirm callback, which carries only the payment method.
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
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                if(mPayTypeDialogListener != null){
                    // Reports 1024 or 1025. With no listener, confirm does nothing and the dialog
                    // stays open.
                    mPayTypeDialogListener.payTypeDialogCallback(mPaymentMethod);
                    dismiss();
                }
                break;
            case R.id.button_close:
                dismiss();
                break;
            case R.id.tv_dialog_mobi_box_container:

                checkedMobiBox();
                break;
            case R.id.tv_dialog_cash_box_container:
                checkedCashBox();
                break;
            default:
                break;
        }
    }

    /**
     * Selecting one method unchecks the other, so exactly one box is checked after any selection.
     * Coins show the coin price times the count bought and cash the cash price, each with its own
     * balance.
     */
    private void checkedMobiBox(){
        // The method is set before the texts are filled, because setNeedNumValues and
        // setRemainNumValues take their unit from it.
        mPaymentMethod = 1024;
        tv_dialog_mobi_box.setChecked(true);
        // Each text is updated only when its bean and the bean's data are present; otherwise the
        // previous text stays. A coin price of 10 with a buy count of 3 gives 30.
        if(mServiceDetailBean != null && mServiceDetailBean.getData() != null)
            setNeedNumValues(mServiceDetailBean.getData().getCoinPrice() * mBuyCount +"");
        if(mWalletBean != null && mWalletBean.getData() != null)
            setRemainNumValues(mWalletBean.getData().getValidMoCoinCount()+"");
        tv_dialog_cash_box.setChecked(false);
    }


    private void checkedCashBox(){
        mPaymentMethod = 1025;
        tv_dialog_cash_box.setChecked(true);
        if(mServiceDetailBean != null && mServiceDetailBean.getData() != null)
            setNeedNumValues(mServiceDetailBean.getData().getCashPrice()+"");
        if(mWalletBean != null && mWalletBean.getData() != null)
            setRemainNumValues(mWalletBean.getData().getMoCashAmt()+"");
        tv_dialog_mobi_box.setChecked(false);
    }


    /**
     * Only stores the bean. The balance on screen changes at the next selection, such as the one
     * setmServiceDetailBean makes, so set this first.
     */
    public void  setmWalletBean(WalletBean walletBean){
        this.mWalletBean = walletBean;
    }

    /** Must be set before setmServiceDetailBean, which fills the coin amount right away. */
    public void setBuyCount(int buyCount){
        this.mBuyCount = buyCount;
    }

    /**
     * Selects coin payment as the default and fills the amounts from this bean and from any wallet
     * bean set earlier. The checkboxes must already be bound, so call it after the dialog is
     * shown.
     */
    public void setmServiceDetailBean(ServiceDetailBean serviceDetailBean){
        this.mServiceDetailBean = serviceDetailBean;
        checkedMobiBox();
    }

    public  interface PayTypeDialogListener{
        void payTypeDialogCallback(int paymentMethod);
    }
}
