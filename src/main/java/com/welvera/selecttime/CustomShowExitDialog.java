/*
 * Dialog that shows a view passed in by the caller and wires two buttons inside it: confirm runs
 * the onSelectTime callback, if one was set with setTimeClick, and then closes; cancel only
 * closes.
 */
package com.welvera.selecttime;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CustomShowExitDialog extends Dialog implements View.OnClickListener {

	private Button confirmBtn;
	private Button cancelBtn;
	MopalBaseActivity context;
	public static final int TOAST_TIME = 1000;

	private View view;

	private onSelectTime onClick;

	public void setTimeClick(onSelectTime onClick) {
		this.onClick = onClick;
	}

	public CustomShowExitDialog(MopalBaseActivity context, int theme, View view) {
		super(context, theme);
		this.context = context;
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The supplied view must contain buttons with ids confirm_btnshow and cancel_btnshow,
		// since both lookups are used without a null check.
		setContentView(view);
		confirmBtn = (Button) findViewById(R.id.confirm_btnshow);
		cancelBtn = (Button) findViewById(R.id.cancel_btnshow);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.confirm_btnshow:
			// The callback runs before dismiss, so it runs while the dialog is still showing.
			if (onClick != null) {
				onClick.SelectTime();
			}
			dismiss();
			break;

		case R.id.cancel_btnshow:
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface onSelectTime {
		public void SelectTime();
	}
}
