/*
 * Email branch of password recovery: the user enters an address, asks the server for a captcha,
 * then submits the captcha for checking. getValidate sends the address with type 3 to
 * SENDCAPTCHACODE and, on success, stores the address in mUser and starts the countdown on the
 * get-code view. validate sends address, code and type to CHECKCAPTCHA and, on success, opens
 * ForPassword with mUser and the type as extras. Both requests are asynchronous, so results arrive
 * only in their callbacks, and each callback closes the loading dialog first.
 */
package com.welvera.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.register.RegisterData;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.HandlerUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class ForEmailActivity extends MopalBaseActivity implements View.OnClickListener{
	
	/**导航条*/
	public TextView mBtnNext;  // 下一步按钮
	/**
	 * Drives the resend countdown on mGetCode; it is started only after a successful code request.
	 */
	public HandlerUtils u;  //倒计时控制 
	private TextView mTitleText;
	private ImageView mBtnPrevious;
	/**邮箱*/
	private EditText mEd_email;
	private EditText mEd_code;
	private TextView mGetCode; 
	private boolean isChange;   // 判断操作是否正确
	/**
	 * Filled by getValidate; validate reuses it so the code is checked against the address it was
	 * sent to.
	 */
	private String mEmail = "";
	private String mCode = "";
	public AreaCodeBean mcodeBean;
	/**RegisterData*/
	public RegisterData mUser;
	
	/**
	 * Request type sent to both endpoints and passed on to ForPassword, which treats any value
	 * other than 2 as email recovery.
	 */
	private static final int TYPE = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginreste_email);
		mUser = new RegisterData();
		// 默认区号为中国
        mcodeBean = new AreaCodeBean();
        mcodeBean.setArea("中国");
		mcodeBean.setCode("86");
		// Attached to mUser so ForPassword receives a complete RegisterData even though this
		// screen never asks for a region.
		mUser.setAreaCodeBean(mcodeBean);
		u = new HandlerUtils(mGetCode);
		initEvents();
	}

	@Override
	protected void initView() {
		
		mTitleText = (TextView) findViewById(R.id.titleText);
		mTitleText.setText(R.string.findForEmail);
		
		mBtnPrevious = (ImageView) findViewById(R.id.back); // 上一步
		mBtnNext = (TextView) findViewById(R.id.next);  // 下一步
		mBtnNext.setText(R.string.next);
		/**邮箱*/
		mEd_email = (EditText)findViewById(R.id.res_email);
		mEd_code = (EditText)findViewById(R.id.reg_vaildata_code);
		mGetCode = (TextView)findViewById(R.id.get_code);
		EditTextUtils.setEditTextStyle4(ForEmailActivity.this, mEd_code, mGetCode);
	}

	@Override
	protected void initEvents() {
		mBtnPrevious.setOnClickListener(this); // 上一步
		mBtnNext.setOnClickListener(this);
		mBtnNext.setEnabled(false);
		mGetCode.setOnClickListener(this);
		EditTextUtils.letAnotherCanEdit(mEd_email, mEd_code);
		EditTextUtils.setEditTextStyle2(ForEmailActivity.this, mEd_email,
				mEd_code, mBtnNext);
		EditTextUtils.setEditTextStyle4(ForEmailActivity.this, mEd_email,
				mGetCode);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:			// 点击下一步
			validate(); 		// 验证 参数
			break;
		case R.id.get_code:
			getValidate(); 	 // 获取验证码
			break;
		default:
			break;
		}
	}
	/**
	 * 点击下一步 验证参数
	 */
	public boolean validate() {
		showLoading();
		MXBaseModel<MXBaseBean> mBaseModel = new MXBaseModel<MXBaseBean>(ForEmailActivity.this, MXBaseBean.class); 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "" + TYPE); // 请求参数
		// The field is read here only when no non-empty address was stored by getValidate;
		// otherwise the requested address is kept even if the field was edited afterwards.
		mEmail = mEmail.length() == 0 ? mEd_email.getText().toString().trim() : mEmail;
		map.put("email", mEmail);
		mCode = mEd_code.getText().toString().trim();
		map.put("code", mCode);
		// Stored before the check completes so ForPassword can send the same captcha with the
		// reset.
		mUser.setCaptcha(mCode);
		String url = spliceURL(URLConfig.CHECKCAPTCHA);
		mBaseModel.httpJsonRequest(1, url, null, map, new MXRequestCallBack() {
			@Override
			public void receive(int tag, Object obj) {
				dismissLoadingDialog();
				// A -1 tag or a null object counts as a transport failure; a reply whose result is
				// false shows the server's error code as a toast instead.
				if (tag == -1 || obj == null) {				
					mToastor.showToast(R.string.mx_server_error);
					return;
				}
				if (obj instanceof MXBaseBean) {
					MXBaseBean bean = (MXBaseBean) obj;
					if (!bean.isResult()) {
						showResutToast(bean.getCode());
						return;
					} else {
						mUser.setEmail(mEmail);
						Intent intent = new Intent(ForEmailActivity.this,ForPassword.class);
						intent.putExtra("bean", mUser);	     // 传递用户信息
						intent.putExtra("type", TYPE);	     // 分类等级
						startActivity(intent);
					}
				}
			}
		});
		// Returns at once, before the server answers, so the outcome is known only inside the
		// callback.
		return isChange;
	}

	/**
	 * 获取验证码
	 */
	public boolean getValidate() {
		showLoading();
		// Always re-reads the field, so each new request replaces the address that validate will
		// later send.
		mEmail = mEd_email.getText().toString().trim();
		MXBaseModel<MXBaseBean> mBaseModel = new MXBaseModel<MXBaseBean>(ForEmailActivity.this, MXBaseBean.class);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "" + TYPE);
		map.put("email", mEmail);
		String url = spliceURL(URLConfig.SENDCAPTCHACODE);
		mBaseModel.httpJsonRequest(1, url, null, map, new MXRequestCallBack() {
			@Override
			public void receive(int tag, Object obj) {
				dismissLoadingDialog();
				if (tag == -1 || obj == null) {
					mToastor.showToast(R.string.mx_server_error);
					return;
				}
				if (obj instanceof MXBaseBean) {
					MXBaseBean bean = (MXBaseBean) obj;
					if (!bean.isResult()) {
						showResutToast(bean.getCode());
						return;
					} else {
						mUser.setEmail(mEmail);
						// The countdown starts only on a successful reply; a failed request leaves
						// the get-code view as it was.
						u.startCount(); 
					}
				}
			}
		});
		return true;
	}

	@Override
	public void dismissLoadingDialog() {
		super.dismissLoadingDialog();
	}
	public void showToast(String str){
		mToastor.showLongToast(str);
	}
}
