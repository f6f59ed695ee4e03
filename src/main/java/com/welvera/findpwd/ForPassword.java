/*
 * Final step of password recovery, shared by the phone and email flows: it reads the account
 * identifier and captcha from the RegisterData extra, checks the two password fields, and posts
 * the RSA-encrypted new password to RESETPWD. The "type" extra chooses the identifier: 2, which is
 * also the default when the extra is absent, builds country code, dash and phone number, while any
 * other value uses the email. On success it opens LoginActivity and finishes itself; on failure it
 * stays open so the user can retry.
 */
package com.welvera.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.login.LoginActivity;
import com.welvera.register.RegisterData;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.secure.RSAUtil;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 请设置新密码(我的)
 */
public class ForPassword extends MopalBaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private TextView next;
	private EditText pwd,pwd_true;
	private boolean isChange;   // 判断 操作是否成功 
	private String password;
	
	private String param;
	private String mCode;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpws_3);
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 2);
		RegisterData bean = (RegisterData) intent.getSerializableExtra("bean");
		if (type==2) {
			// Example: country code "+86" and phone 5551234 give param "86-5551234", the same form
			// ForPhoneActivity sends when requesting and checking the code.
			String cCode = bean.getCountryCode().replace("+", "");
			param = cCode+"-"+bean.getPhoneNo();
		}else {
			param = bean.getEmail();
		}
		// Captcha the previous screen stored before its check succeeded; the server receives it
		// again with the reset.
		mCode = bean.getCaptcha();
		initEvents();
	}
	@Override
	protected void initView() {
		/**标题信息*/
		next = (TextView) findViewById(R.id.next);   // 提交
		next.setText(R.string.submit);
		next.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.res_resterPwd);
		back = (ImageView) findViewById(R.id.back);   
		back.setOnClickListener(this);
		
		pwd = (EditText) findViewById(R.id.ed_pwd);
		pwd_true = (EditText) findViewById(R.id.ed_pwd2);
	}
	@Override
	protected void initEvents() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		EditTextUtils.setEditTextStyle2(ForPassword.this, pwd,pwd_true,next);
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			validate();   // 重设密码
			break;
		}
	}
	/**
	 * 校验参数是否合理
	 * @return
	 */
	public boolean validate() {
		isChange = false;
		boolean isPass_true = EditTextUtils.checkSameEdit(pwd, pwd_true);  // 两配密码是否一致
		boolean isRePassWord = EditTextUtils.checkLength(pwd_true);   		// 密码长度是否足够
		// Length is checked before equality, so a short password reports the length error even
		// when the two fields also differ.
		if (!isRePassWord) {
			showToast(getResources().getString(R.string.findpwd_toast_lengtherror_1));
		} else if (!isPass_true) {
			showToast(getResources().getString(R.string.findpwd_toast_nosame_1));
		} else {
			password = pwd_true.getText().toString().trim(); // 获取密码
			MXBaseModel<MXBaseBean> mBaseModel = new MXBaseModel<MXBaseBean>(ForPassword.this, MXBaseBean.class); 
			Map<String, Object> map = new HashMap<String, Object>();
			// A null or empty identifier or code is left out of the request rather than sent
			// blank.
			if (param != null && param.length() > 0) {
				map.put("param", param);
			}
			if (mCode != null && mCode.length() > 0) {
				map.put("code", mCode);
			}
			// From here on the password field holds the encrypted value; the plain text stays only
			// in the EditText.
			password = RSAUtil.encrypt(password);
			map.put("newpassword", password);
			// Loading is shown only after the local checks pass, so the error toasts above never
			// leave a dialog open.
			showLoading();
			String url = spliceURL(URLConfig.RESETPWD);
			mBaseModel.httpJsonRequest(1, url, null,map, new MXRequestCallBack() {
				@Override
				public void receive(int tag, Object obj) {
					dissmisLoading();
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
							showToast("修改成功");	
							startActivity(LoginActivity.class);   	    // 登录界面
							// Finishing removes this screen, so pressing back on the login screen
							// does not return to the reset form.
							finish();        // 删除当前界面
							System.gc();  // 回收资源					
						}
					}
				}
			});
		}
		return isChange;
	}
	public void showToast(String str){
		mToastor.showLongToast(str);
	}
}
