/*
 * Phone branch of password recovery. The area code starts from ToolsUtils.getCountryZipCode and
 * can be changed through AreaCodeActivity, while a text watcher copies the typed phone number into
 * mPhone and mUser. getVaildate posts "countryCode-phone" with type 2 to SENDCAPTCHACODE and
 * starts the resend countdown; validate posts the same identifier plus the typed code to
 * CHECKCAPTCHA and, on success, opens ForPassword with mUser. A separate button switches to
 * ForEmailActivity and closes this screen.
 */
package com.welvera.findpwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.area.AreaCodeActivity;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.register.RegisterData;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ButtonUtils;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.HandlerUtils;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class ForPhoneActivity extends MopalBaseActivity implements View.OnClickListener{
	
	/**
	 * Sent as the request type and passed to ForPassword, where 2 selects the phone identifier.
	 */
	private static final int TYPE = 2;
	/**导航条*/
	public TextView mBtnNext;  // 下一步按钮
	private HandlerUtils u;  //倒计时控制 
	
	private TextView mTitleText;
	private ImageView previous;
	/**手机号*/
	private RelativeLayout mAreaCodeButton; // 地区选择按钮
	private TextView mAreaCode; 			// 显示地区信息
	private TextView country; 				// 显示地区信息
	private EditText mEtPhone;
	private EditText mEtCode; 				// 验证码输入框
	private TextView mGetCode; 				// 获取按钮
	
	
	/**
	 * Updated only by PhoneWatcher; the phone field is not read again when a request is built.
	 */
	private String mPhone = "";
	private String mCode = "";
	private Button getEmail;
	
	/**地区区号信息*/
	public AreaCodeBean mcodeBean,mAreBean;
	/**RegisterData*/
	private RegisterData mUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_loginrese_phone);
		mUser = new RegisterData();
		// 判断是海外还是国内
		mcodeBean = ToolsUtils.getCountryZipCode(this); 
		mUser.setAreaCodeBean(mcodeBean);
		u = new HandlerUtils(mGetCode);
		initEvents();
	}

	@Override
	protected void initView() {
		mBtnNext = (TextView) findViewById(R.id.next); // 下一步
		mBtnNext.setText(R.string.next);
		
		
		mTitleText = (TextView) findViewById(R.id.titleText);
		mTitleText.setText(R.string.res_findForPhone);
		
		previous = (ImageView) findViewById(R.id.back); // 上一步
		mAreaCodeButton = (RelativeLayout) findViewById(R.id.select_AreaCode);
		mAreaCode = (TextView) findViewById(R.id.areaCode);
		country = (TextView) findViewById(R.id.country);
		mEtPhone = (EditText) findViewById(R.id.reg_phone_et_phone);
		
		mEtCode = (EditText) findViewById(R.id.reg_vaildata_code);
		mGetCode = (TextView) findViewById(R.id.get_code);
		getEmail = (Button) findViewById(R.id.button1);
	}

	@Override
	protected void initEvents() {
		mBtnNext.setOnClickListener(this);   // 下一步按钮
		mBtnNext.setEnabled(false);
		mAreaCodeButton.setOnClickListener(this);
		mEtPhone.addTextChangedListener(new PhoneWatcher());
		mGetCode.setOnClickListener(this);
		getEmail.setOnClickListener(this);
		mEtCode.addTextChangedListener(new CodeWatcher()); 
		previous.setOnClickListener(this);
		
		EditTextUtils.setEditTextStyle2(ForPhoneActivity.this,mEtPhone, mEtCode,mBtnNext);
		EditTextUtils.setEditTextStyle4(ForPhoneActivity.this, mEtPhone,mGetCode);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.button1:
			// No break follows: execution falls through to the back case, so finish() runs right
			// after the email screen is started.
			startActivity(new Intent(this,ForEmailActivity.class));
			// 打开邮箱找回后关闭当前界面
		case R.id.back:
			finish();
			break;
		case R.id.next:			// 点击下一步
			validate(); 		// 验证 参数
			break;
		case R.id.get_code: 	 // 获取验证码
			// Rapid repeated taps skip the request, but the get-code view is restyled on every
			// tap.
			if (!ButtonUtils.isFastDoubleClick()) 					
				getVaildate(); 
			EditTextUtils.setEditTextStyle4(ForPhoneActivity.this, mEtPhone,mGetCode);
			break;
		case R.id.select_AreaCode: // 选择区号
			//切换国家地区
			Intent intent = new Intent(this, AreaCodeActivity.class); 
			intent.putExtra("isCountryCode",true);
			// onActivityResult does not check this request code; it acts on any RESULT_OK reply.
			startActivityForResult(intent, 1100);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void dismissLoadingDialog() {
		super.dismissLoadingDialog();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void showToast(String str){
		mToastor.showLongToast(str);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result changes the area; cancelling the picker keeps the previous one.
		if (Activity.RESULT_OK == resultCode) {
			mcodeBean = (AreaCodeBean) data.getSerializableExtra("area_code");
			if (mcodeBean != null) {
				String strCode = mcodeBean.getCode();
				mAreaCode.setText(strCode);
				// The label keeps the "+" of the code while the stored bean holds only the digits;
				// "#" is removed from the area name for both label and bean.
				String strArea = mcodeBean.getArea().replace("#", "");
				country.setText(strArea);
				strCode = strCode.replace("+", "");
				mcodeBean.setArea(strArea);
				mcodeBean.setCode(strCode);
				mUser.setAreaCodeBean(mcodeBean);
			} 
		}
	}
	/**
	 * 获取验证码
	 */
	public void getVaildate() {
		MXBaseModel<MXBaseBean> mBaseModel = new MXBaseModel<MXBaseBean>(ForPhoneActivity.this, MXBaseBean.class); 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "" + TYPE);
		// The "+" is stripped again here, so either stored form gives the same value; e.g. "+86"
		// and phone 5551234 send "86-5551234".
		String cCode  = mUser.getCountryCode().replace("+", "");
		// If nothing has been typed yet, mPhone is still empty and the identifier ends with the
		// dash.
		map.put("mobile", cCode+"-"+mPhone);
		String url = spliceURL(URLConfig.SENDCAPTCHACODE);
		showLoading();
		mBaseModel.httpJsonRequest(1, url, null, map, new MXRequestCallBack() {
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
					    // 该错误码时依然开始计时
					    if ("mx1117032".equals(bean.getCode())) {
					        u.startCount(); 
					    }
						// The server's error toast is shown in every failure case, including the
						// one that also starts the countdown.
						showResutToast(bean.getCode());
						return;
					} else {
						u.startCount(); 
					}
				}
			}
		});
	}
	
	/**
	 * 点击下一步 验证参数
	 */
 	private void validate() {
 		MXBaseModel<MXBaseBean> mBaseModel = new MXBaseModel<MXBaseBean>(ForPhoneActivity.this, MXBaseBean.class); 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", "" + TYPE); // 请求参数
		String cCode  = mUser.getCountryCode().replace("+", "");
		map.put("mobile", cCode+"-"+mPhone);
		// The captcha is read from the field directly and saved into mUser for ForPassword's reset
		// request.
		String CaptchaCode = mEtCode.getText().toString().trim();
		map.put("code", CaptchaCode);
		mUser.setCaptcha(CaptchaCode);
		showLoading();
		String url = spliceURL(URLConfig.CHECKCAPTCHA);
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
		 				// mUser carries the phone number and area, which ForPassword combines into
		 				// the same identifier sent here.
		 				Intent intent = new Intent(ForPhoneActivity.this,ForPassword.class);
						intent.putExtra("bean", mUser);			// 传递用户信息
						intent.putExtra("type", TYPE);	     // 分类等级
						startActivity(intent);
					}
				}
			}
		});
	}
 	/**
 	 * Copies the captcha field into mCode on every change.
 	 */
 	private class CodeWatcher implements TextWatcher {
		public CodeWatcher() {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mCode = s.toString();
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	private class PhoneWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {	}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// An emptied field is ignored, so mPhone keeps the last non-empty text; e.g. typing 5
			// and then deleting it leaves mPhone as "5".
			if (s != null && s.toString().length() > 0) {
				mPhone = s.toString();
				mUser.setPhoneNo(mPhone);
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
