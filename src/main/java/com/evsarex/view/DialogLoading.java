/*
 * A single loading dialog a screen can show repeatedly: each show only swaps the text when it is
 * already visible, and showOnListener attaches dismiss and cancel callbacks after showing, because
 * every show first clears them, so callbacks from an earlier showing never fire for a later one.
 */
package com.evsarex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.evsarex.promo.R;

/**
 * The "loading" dialog a screen shows while it waits for the server; its text is R.string.loading
 * unless a caller gives another.
 */
public class DialogLoading extends Dialog {

	private final TextView mText;

	public DialogLoading(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		mText = (TextView) findViewById(R.id.loading_text);
	}

	@Override
	public void show() {
		show(getContext().getString(R.string.loading));
	}

	public void show(String text) {
		mText.setText(text);
		// Clearing here means a plain show drops callbacks that an earlier showOnListener set.
		setOnDismissListener(null);
		setOnCancelListener(null);
		if (!isShowing()) {
			super.show();
		}
	}

	public void showOnListener(DialogInterface.OnDismissListener dismissListener,
			DialogInterface.OnCancelListener cancelListener) {
		// This must come first, since show() clears the listeners; setting them before it would
		// lose them.
		show();
		setOnDismissListener(dismissListener);
		setOnCancelListener(cancelListener);
	}

	public void diss() {
		if (isShowing()) {
			dismiss();
		}
	}
}
