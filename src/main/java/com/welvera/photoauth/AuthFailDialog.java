/*
 * Shows a dialog reporting an authentication failure, with an acknowledge button, a continue
 * button and optional message text. onCreate inflates the layout and wires the clicks: the
 * acknowledge button and the outer window close the dialog through onClick, taps on the inner
 * container are ignored, and the continue button calls the listener the caller supplied. Message
 * text given at construction is applied only in onCreate, so it takes effect when the dialog is
 * first shown.
 */
package com.welvera.photoauth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class AuthFailDialog extends Dialog implements View.OnClickListener {
    Context context;
    private String contentText;
    private View.OnClickListener mOnClickListener;
    private TextView mycompany_dialog_authfail_2;
    private TextView content;
	
	/**
	 * Leaves the listener null, so the continue button gets no handler, and closing on an outside
	 * touch keeps the Dialog default.
	 */
	public AuthFailDialog(Context context) {
		super(context);
		this.context =context;

	}
    public AuthFailDialog(Context context,int theme,View.OnClickListener l) {
        super(context, theme);
        this.context = context;
        mOnClickListener = l;
        setCanceledOnTouchOutside(false);
    }
    public AuthFailDialog(Context context, int theme, String contentText, View.OnClickListener l) {
        super(context, theme);
        this.context = context;
        mOnClickListener = l;
        setCanceledOnTouchOutside(false);
        this.contentText = contentText;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authfail);
        mycompany_dialog_authfail_2= (TextView) findViewById(R.id.contentText);
        findViewById(R.id.yes_ikonw).setOnClickListener(this);
        // The caller's listener runs instead of onClick, so this button does not close the dialog
        // unless that listener does.
        findViewById(R.id.btn_goon).setOnClickListener(mOnClickListener);
        findViewById(R.id.authfail_container_window).setOnClickListener(this);
        findViewById(R.id.authfail_container).setOnClickListener(this);
        TextView content = (TextView) findViewById(R.id.contentText);
        if (contentText != null && content.getText().length() != 0) {
            content.setText(contentText);
        }
	}

    /**
     * Returns null until onCreate has run.
     */
    public TextView getMycompany_dialog_authfail_2(){
        return mycompany_dialog_authfail_2;
    }
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {

		// Taps on the inner panel stop here, so only the surrounding window and the acknowledge
		// button close the dialog.
		case R.id.authfail_container:
			break;
		default:
			this.dismiss();
		}
		
	}

    /**
     * 隐藏弹出框
     */
    public void AuthFailDialogDismiss(){
        this.dismiss();
    }


}
