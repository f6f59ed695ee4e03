/*
 * Shows a member's name and avatar in a dialog whose single button closes it; the constructor only
 * stores the name and image URL, and onCreate binds them to the views.
 */
package com.welvera.fans;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class IsFansDialog extends Dialog implements android.view.View.OnClickListener {
	
	private String name;
	private Context context;
	private Button button1;
	private ImageView head_iv;
	private TextView name_tv;
	private String head;

	public IsFansDialog(Context context, int theme,String name,String head) {
		super(context, theme);
		this.name = name;
		this.context = context;
		this.head = head;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_is_fans);
		// The views exist only after setContentView, so initView has to run after it.
		initView();
	}

	private void initView() {
		button1 = (Button) this.findViewById(R.id.button1);
		head_iv = (ImageView) this.findViewById(R.id.head_iv);
		name_tv = (TextView) this.findViewById(R.id.name_tv);
		
		button1.setOnClickListener(this);
		name_tv.setText(name);
		// The literal text "null" counts as a missing URL, so a null, "null" or empty head gets
		// the bundled default avatar instead of going to the image loader.
		if (head!=null&&!head.equals("null")&&head.length()>0) {
			BaseApplication.sImageLoader.displayImage(head, head_iv,DisplayImageConfig.userLoginItemImageOptions);
		} else {
			head_iv.setImageResource(R.drawable.default_head);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.button1:
			IsFansDialog.this.dismiss();
			break;

		default:
			break;
		}
	}
}
