/*
 * Presents a bottom-anchored dialog in which the user picks two digits with a pair of
 * NumberPickers, left 1–9 and right 0–9, starting from the values passed to the constructor. The
 * constructor sets the content, then initView finds the views, initData sets picker bounds and
 * sizes the window, and initEvents attaches listeners. Each step uses views found by the one
 * before it. Change listeners copy picker values into leftNumber and rightNumber. Confirm hands
 * both values to the registered confirm listener before dismissing, and cancel just dismisses.
 */
package com.welvera.goods;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.lib.log.MXLog;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;

public class CouponPricePickerDialog extends Dialog implements View.OnClickListener {
    private String TAG = CouponPricePickerDialog.class.getSimpleName();
    private TextView mCancelTv;
    private TextView mConfirmTb;
    private NumberPicker np_left;
    private NumberPicker np_right;
    protected int leftNumber;
    protected int rightNumber;
    private TextView choice_coupon_price_point;

    /**
     * Only applies the theme; no content is set and initView is not run, so the buttons and
     * pickers stay null with this constructor.
     */
    public CouponPricePickerDialog(Context context, int theme) {
        super(context, theme);

    }

    public CouponPricePickerDialog(Context context,
            int leftNumber, int riThtNumber) {
        super(context, R.style.dialog_theme);
        // Must precede initView, because findViewById searches the content view set here.
        this.setContentView(R.layout.dialog_choice_dcoupon_price);
        this.leftNumber = leftNumber;
        this.rightNumber = riThtNumber;
        this.initView();
        this.initData();
        this.initEvents();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void setCancelButtonListener(OnCancelButtonClickListener CancelListener) {
        mCancelListener = CancelListener;
    }

    public void setConfirmButtonListener(OnConfirmButtonClickListener ConfirmListener) {
        mConfirmListener = ConfirmListener;
    }

    private void initView() {
        mCancelTv = (TextView) findViewById(R.id.dialog_cancel_bt);
        mConfirmTb = (TextView) findViewById(R.id.dialog_confirm_bt);
        np_left = (NumberPicker) findViewById(R.id.np_left);
        np_right = (NumberPicker) findViewById(R.id.np_right);
        choice_coupon_price_point = (TextView) findViewById(R.id.choice_coupon_price_point);
        // Defaults to -1 when there is no login bean. The point label stays visible only for
        // language 0 or 1 and is hidden for any other value, including the no-login case.
        int language = -1;
        if (BaseApplication.getInstance().getmLoginBean() != null) {
            language = BaseApplication.getInstance().getmLanguage();
        }
        if (language == 0 || language == 1) {
        } else {
            choice_coupon_price_point.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void initData() {
        if (np_left == null) {
            MXLog.i(TAG, "np_left初始化失败");
        }
        // Min and max are set before setValue so the starting value is applied against the final
        // range of each picker.
        np_left.setMinValue(1);
        np_left.setMaxValue(9);
        np_left.setValue(leftNumber);
        np_right.setMinValue(0);
        np_right.setMaxValue(9);
        np_right.setValue(rightNumber);

        Point outSize = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Sets the height to 40% of the display height, e.g. 1920 px gives 768. Bottom gravity
        // pins the dialog to the lower edge.
        wl.height = (int) (outSize.y * 0.4);
        window.setGravity(Gravity.BOTTOM);

    }

    public int getRightNumber() {
        return rightNumber;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    private void initEvents() {
        mCancelTv.setOnClickListener(this);
        mConfirmTb.setOnClickListener(this);
        Calendar calendar = Calendar.getInstance();
        np_left.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Fires only on a user change, so an untouched picker leaves the constructor value
                // in place, and that is the value confirm reports.
                leftNumber = newVal;
            }
        });
        np_right.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                rightNumber = newVal;
            }
        });
    }

    private OnCancelButtonClickListener mCancelListener;
    private OnConfirmButtonClickListener mConfirmListener;

    /**
     * @Description 取消按钮的点击回调接口
     */
    public interface OnCancelButtonClickListener {
        public void onClick(Dialog dialog, View view);
    }

    /**
     * @Description 确认按钮的点击回调接口
     */
    public interface OnConfirmButtonClickListener {
        /**
         * 点击确认后回调此方法，返回当前选择的左右两位数字
         *
         * @param leftNumber
         * @param rightNumber
         */
        public void onClick(int leftNumber, int rightNumber);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.dialog_confirm_bt:
                // Reports the current pair to the confirm listener first, then closes the dialog.
                mConfirmListener.onClick(leftNumber, rightNumber);
                this.dismiss();
                break;
            case R.id.dialog_cancel_bt:
                this.dismiss();
                break;
        }
    }
}
