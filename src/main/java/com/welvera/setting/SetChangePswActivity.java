/*
 * Lets a user change the login password. SetChangePswCtrl checks the three fields and sends the
 * request. The server's answer comes back through receive, which posts a success or failure code
 * to mHandler for handleMessage. A successful change updates the locally saved password record,
 * closes the main and security screens, logs out and opens the login screen.
 */
package com.welvera.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.interfaces.HandleCallBack;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.view.EditTextWithDel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * @Description 修改登录密码
 * 
 */
public class SetChangePswActivity extends MopalBaseActivity implements View.OnClickListener,MXRequestCallBack,HandleCallBack,CompoundButton.OnCheckedChangeListener {
	private ImageView mBack;
	public EditTextWithDel mOldPswEt;
	public EditTextWithDel mNewPswEt;
	public EditTextWithDel mAgaNewPswEt;
	private TextView next;
	private TextView title;
	/**
	 * Message codes posted by receive and switched on in handleMessage.
	 */
	private static final int SET_CHANGE_PSW_SUCC = 10011;
	private static final int SET_CHANGE_PSW_FAIL = 10012;
	private SetChangePswCtrl mSetChangePswCtrl = null;
	/**
	 * Holds the response between receive and handleMessage, since the posted messages carry only a
	 * code.
	 */
	private MXBaseBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_change_psw);
		// initView also wires listeners through initEvents; the controller, built afterwards,
		// reads the edit fields only when Submit is clicked.
		initView();
		mSetChangePswCtrl = new SetChangePswCtrl(this);
		getHandler(this);
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mOldPswEt = (EditTextWithDel) findViewById(R.id.set_et_old_psw);
		mNewPswEt = (EditTextWithDel) findViewById(R.id.set_et_new_psw);
		mAgaNewPswEt = (EditTextWithDel) findViewById(R.id.set_et_new_again_psw);
		next = (TextView) findViewById(R.id.next);
		next.setText(getString(R.string.submit));
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.safe_cgpwd);
		EditTextUtils.setEditTextStyle3(this, mOldPswEt, mNewPswEt, mAgaNewPswEt,next);
		initEvents();
	}

	/**
	 * 初始化点击事件
	 */
	@Override
	protected void initEvents() {
		// Submit starts disabled here.
		next.setEnabled(false);
		next.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			hiddenSoftInput(mBack);
			finish();
			break;
		case R.id.next:
			// A request is sent only when every local rule passes; checkData toasts the first rule
			// that fails.
			if (mSetChangePswCtrl.checkData())mSetChangePswCtrl.requestChangePassword();
			break;
		}
	}

	/**
	 * @Description 接收消息
	 */
	@Override
	public void receive(int action, Object data) {
		// A null or non-MXBaseBean response is treated as a server failure.
		if (data != null && data instanceof MXBaseBean) {
			mBean = (MXBaseBean) data;
			mHandler.sendEmptyMessage(SET_CHANGE_PSW_SUCC);
		} else {
			mHandler.sendEmptyMessage(SET_CHANGE_PSW_FAIL);
		}
	}

	/**
	 * @Description 控制消息
	 */
	@Override
	public void handleMessage(Message msg) {
		int code = msg.what;
		// Closes the loading dialog opened by requestChangePassword, whatever the outcome.
		dismissLoadingDialog();
		switch (code) {
		case SET_CHANGE_PSW_SUCC:
			// A parsed response can still reject the change; its code is then shown as the toast.
			if (mBean.isResult()) {
				mToastor.showSingletonToast(getString(R.string.setting_tips_1));
				mSetChangePswCtrl.deleteUserPassword();
				SafeInfoActivity.getInstance().finish();
				if(MainActivity.getInstance()!=null)MainActivity.getInstance().finish();
				// The session ends before the login screen opens, so the user signs in again with
				// the new password.
				BaseApplication.getInstance().loginOut();
				startActivity(LoginActivity.class);
				finish();
			} else {
				showResutToast(mBean.getCode());
			}
			break;
		case SET_CHANGE_PSW_FAIL:
			showResutToast("mx_server_error");
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.getId();
	}

}
