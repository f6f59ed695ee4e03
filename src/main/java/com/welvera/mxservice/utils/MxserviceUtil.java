/*
 * Shows a confirm dialog before placing a phone call: showDialog builds and shows it, and only its
 * confirm button reaches callMobile, passing the same string.
 */
package com.welvera.mxservice.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;

public class MxserviceUtil {
	
	/**
	 * 致电客服部
	*/ 
	
	private  BaseDialog callDialog;

	private MopalBaseActivity activity;
	
	
	public MxserviceUtil(MopalBaseActivity activity) {
		super();
		this.activity = activity;
	}



	/**
	 * msg is both appended to the prompt text and used as the dialed number, so it should be a
	 * phone number the tel: scheme accepts; each call replaces callDialog with a new dialog.
	 */
	public void showDialog(final String msg) {
		final int showMsg = R.string.about_mobile_sure;
		final int sure = R.string.about_mobile_call;
		callDialog = BaseDialog.getDialog(activity,
				activity.getString(showMsg) + msg,
				activity.getString(com.pickerview.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, activity.getString(sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callMobile(msg);
					}
				});
		callDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		callDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		callDialog.show();
	}

	/**
	 * 拨打电话
	 */
	private void callMobile(String number) {
		// ACTION_CALL dials at once without the dialer screen and needs the CALL_PHONE permission;
		// without it, startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		activity.startActivity(intent);
	}
	

}
