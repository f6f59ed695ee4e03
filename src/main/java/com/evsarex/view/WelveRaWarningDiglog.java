/*
 * A dialog whose window is anchored to the bottom of the screen with a custom animation, showing a
 * layout with two buttons. The one-argument constructor sets up the window, and onCreate sets the
 * content, resizes the window and looks up the buttons.
 */
package com.evsarex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evsarex.promo.R;

public class WelveRaWarningDiglog extends Dialog {
	private Context mContext;
	
	private Button mCancleBtn;
	private Button mOkBtn;

	/**
	 * This constructor skips window setup and leaves mContext null.
	 */
	public WelveRaWarningDiglog(Context context,int theme) {
		super(context, theme);
	}

	public WelveRaWarningDiglog(Context context) {
		// mContext must be an Activity, because windowAttr casts it to one to read the display
		// size.
		super(context, R.style.dialog_style);
		mContext = context;
		windowAttr();
	}

	@SuppressWarnings("deprecation")
	private void windowAttr() {
		Window win = this.getWindow();
		getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.x = 0;
		p.y = 0;
		p.width = dm.widthPixels;
		p.height = dm.heightPixels;
		win.setAttributes(p);
		win.setWindowAnimations(R.style.mystyle);
		win.setGravity(Gravity.BOTTOM);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_authentication_reason);
		// Runs after windowAttr, so the height becomes wrap content instead of the full screen
		// height.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mCancleBtn = (Button) this.findViewById(R.id.dialog_auth_btn_ikonw);
		mOkBtn = (Button) this.findViewById(R.id.dialog_auth_btn_reauth);
	}
}
