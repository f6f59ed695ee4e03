/*
 * Shows a cancelable confirmation dialog whose confirm view runs a caller-supplied callback and
 * then closes the dialog.
 */
package com.welvera.store;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ApproveDialog extends Dialog implements View.OnClickListener {

    private TextView mConfirmTb;
    /**
     * Callback run on confirm; it must be set before the confirm view is tapped, since onClick
     * calls it without a check.
     */
    private OnConfirmButtonClickListener mConfirmListener;

    public interface OnConfirmButtonClickListener {
        void onClick();
    }

    public void setConfirmButtonListener(OnConfirmButtonClickListener ConfirmListener) {
        this.mConfirmListener = ConfirmListener;
    }

    public ApproveDialog(Context context) {
        super(context, R.style.dialog_approve_theme);
        init();
    }

    public ApproveDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        // The layout must be set first so initView can find the confirm view, and initView must
        // run before initEvents, which uses it.
        setContentView(R.layout.dialog_approve);
        initView();
        initEvents();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        mConfirmTb = (TextView) findViewById(R.id.dialog_confirm_bt);
    }

    private void initEvents() {
        mConfirmTb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the tracing agent before handling it.
        NBSEventTrace.onClickEvent(v);
        // Any view id other than the confirm view only closes the dialog.
        switch (v.getId()) {
            case R.id.dialog_confirm_bt:
                mConfirmListener.onClick();
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }
}
