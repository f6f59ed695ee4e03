package com.welvera.photoauth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 认证照片要求说明框
 * <p>
 * Tells what the authentication photos must show. The "I know" button or a tap outside the card
 * closes it.
 */
public class AuthDialog extends Dialog implements View.OnClickListener {

	public AuthDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_auth);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		// The area outside the card falls to the default branch and closes the dialog.
		findViewById(R.id.auth_container_window).setOnClickListener(this);
		// Giving the card a listener makes it consume taps, so they never reach the area behind
		// it.
		findViewById(R.id.auth_container).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Every id but the card's, including btn_yes, dismisses the dialog.
		switch (v.getId()) {
		// Taps inside the card are consumed here so they do not close the dialog.
		case R.id.auth_container:
			break;
		default:
			dismiss();
			break;
		}
	}
}
