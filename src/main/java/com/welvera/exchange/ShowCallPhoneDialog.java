/*
 * Shows a caller-built view as a dialog and wires its confirm_btnshow and cancel_btnshow buttons,
 * so the passed view must contain both ids. Confirm runs the onSelectTime callback set through
 * setTimeClick and then dismisses; cancel only dismisses.
 */
package com.welvera.exchange;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 自定义提示框, 带"确定"和"取消"按钮 <br>
 * 
 */
public class ShowCallPhoneDialog extends Dialog implements
		android.view.View.OnClickListener {

	public static final int TOAST_TIME = 1000;
	private Button confirmBtn;
	MopalBaseActivity context;
	private Button cancelBtn;
	private onSelectTime onClick;
	private View view;

	public void setTimeClick(onSelectTime onClick) {
		this.onClick = onClick;
	}

	public ShowCallPhoneDialog(MopalBaseActivity context, int theme, View view) {
		super(context, theme);
		this.context = context;
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is the constructor argument, so the findViewById calls below search
		// that view.
		setContentView(view);
		confirmBtn = (Button) findViewById(R.id.confirm_btnshow);
		cancelBtn = (Button) findViewById(R.id.cancel_btnshow);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.confirm_btnshow:
			// With no callback set, confirm neither runs anything nor closes the dialog.
			if (onClick != null) {
				onClick.SelectTime();
				dismiss();
			}
			break;
		case R.id.cancel_btnshow:
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface onSelectTime {
		void SelectTime();
	}
}
