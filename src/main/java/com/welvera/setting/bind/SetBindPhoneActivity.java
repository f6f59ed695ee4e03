/*
 * Binds a phone number to the logged-in user. The user picks an area code through
 * AreaCodeActivity, types a number, requests an SMS code and submits it. Both requests build
 * phoneNo as the country code without "+" followed by the typed number. The picked code is kept in
 * two places, the areaCode label and mcodeBean, and the code request and the bind request each
 * read a different one. On success the cached phone is updated and SetBindingPhoneEmailActivity
 * opens with bind_type 1. When the screen was opened with isFromLoginActivity, it also returns
 * RESULT_OK to its caller.
 */
package com.welvera.setting.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.area.AreaCodeActivity;
import com.welvera.area.bean.AreaCodeBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.HandlerUtils;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class SetBindPhoneActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack {
	/**
	 * Request code for the area-code picker, matched again in onActivityResult.
	 */
	private static final int GET_COUNTRY_CODE = 10000;
	private TextView mBtnNext;
	private ImageView mBack;
	private TextView title;
	private EditText reg_vaildata_code;
	private EditText reg_phone_et_phone;
	private TextView get_code;
	private Map<String, Object> parameter;
	private HandlerUtils u;
	private TextView country;
	private AreaCodeBean mcodeBean;
	private TextView areaCode;
	private RelativeLayout select_AreaCode;
	/**
	 * Read from the launching Intent and false when the extra is absent; it decides whether a
	 * successful bind also reports RESULT_OK.
	 */
	private boolean isFromLoginActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		isFromLoginActivity = getIntent().getBooleanExtra("isFromLoginActivity", false);
	}

	@Override
	protected void initView() {
		/** 初始化View控件 **/
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.safe_verify_phone_number);
		select_AreaCode = (RelativeLayout) findViewById(R.id.select_AreaCode);
		areaCode = (TextView) findViewById(R.id.areaCode);
		country = (TextView) findViewById(R.id.country);
		reg_phone_et_phone = (EditText) findViewById(R.id.reg_phone_et_phone);
		reg_vaildata_code = (EditText) findViewById(R.id.reg_vaildata_code);
		// The code field starts disabled; the EditTextUtils calls below take over enabling it from
		// the phone field.
		reg_vaildata_code.setEnabled(false);
		get_code = (TextView) findViewById(R.id.get_code);
		mBtnNext = (TextView) findViewById(R.id.next);
		mBtnNext.setText(R.string.next);
		// Next starts disabled and greyed out, and only the text watcher on the code field enables
		// it.
		mBtnNext.setEnabled(false);
		mBtnNext.setTextColor(getResources().getColor(R.color.text_color_mark));
		EditTextUtils.setEditTextStyle4(SetBindPhoneActivity.this, reg_phone_et_phone, get_code);
		EditTextUtils.setEditTextStyle2(SetBindPhoneActivity.this, reg_phone_et_phone, reg_vaildata_code, mBtnNext);
		EditTextUtils.letAnotherCanEdit(reg_phone_et_phone, reg_vaildata_code);
		initEvents();
	}

	@Override
	protected void initEvents() {
		reg_vaildata_code.addTextChangedListener(mTextChangeWatcher);
		mBack.setOnClickListener(this);
		select_AreaCode.setOnClickListener(this);
		get_code.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		initData();
	}

	private void initData() {
		// When this returns null, neither the label nor mcodeBean is set here.
		mcodeBean = ToolsUtils.getCountryZipCode(this);
		// The code request reads the label, the bind reads mcodeBean: both start at this country.
		if (mcodeBean != null) {
			areaCode.setText(mcodeBean.getCode());
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			hiddenSoftInput(mBack);
			finish();
			break;
		case R.id.get_code:
			getCodeData();
			break;
		case R.id.select_AreaCode:
			// The chosen country comes back through onActivityResult under GET_COUNTRY_CODE.
			startActivityForResult(new Intent().setClass(this, AreaCodeActivity.class), GET_COUNTRY_CODE);
			break;
		case R.id.next:// 验证
			// Hides the keyboard before the request so the loading dialog and any toast are not
			// hidden behind it.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mBtnNext.getWindowToken(), 0);
			validate();
			break;
		default:
			break;
		}
	}

	/**
	 * Enables Next on any change to the code field and never disables it, so clearing the field
	 * leaves Next tappable and an empty code can be submitted.
	 */
	private TextWatcher mTextChangeWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mBtnNext.setEnabled(true);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Left empty: each request here uses its own anonymous callback.
	 */
	@Override
	public void receive(int requestCode, Object content) {

	}

	@Override
	public void onBackPressed() {
		// The caller gets RESULT_OK on back as well, so OK alone does not show that a phone was
		// bound.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	/**
	 * Both inputs are trimmed before use, unlike in the email screen.
	 */
	private void validate() {
		String phone = reg_phone_et_phone.getText().toString().trim();
		String validateCode = reg_vaildata_code.getText().toString().trim();
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userId", BaseApplication.getInstance().getmLoginBean().getData().getUserId());
		// The country code comes from mcodeBean here (the areaCode label when none is set), while
		// getCodeData reads the areaCode label, which shows the same code. Example: "+60" and phone
		// "123" give phoneNo "60123".
		final String countryCode = (mcodeBean != null ? mcodeBean.getCode()
				: areaCode.getText().toString().trim()).replace("+", "");
		parameter.put("countryCode", countryCode);
		parameter.put("phoneNo", countryCode + phone);
		parameter.put("email", "");
		parameter.put("validateCode", validateCode);
		showLoading();
		model.httpJsonRequest(1, spliceURL(URLConfig.BIND_PHONE_VERIFICATION_CODE), null, parameter,
				new MXRequestCallBack() {

					@Override
					public void receive(int requestCode, Object content) {
						dismissLoadingDialog();
						if (requestCode != -1 && content != null) {
							if (content instanceof MXBaseBean) {
								MXBaseBean bean = (MXBaseBean) content;
								if (bean.isResult()) {
									if (isFromLoginActivity) {
										// finish() only schedules the close, so the cached phone
										// below is still updated and the result screen still
										// starts.
										setResult(RESULT_OK);
										finish();
									}
									// Stored as country code plus number with no "+", for example
									// "60" and "123" stored as "60123", which the result screen
									// shows as "+60123".
									BaseApplication.getInstance().getmLoginBean().getData()
											.setPhoneNo(countryCode + reg_phone_et_phone.getText().toString().trim());
									Intent intent = new Intent(getApplicationContext(), SetBindingPhoneEmailActivity.class);
									Bundle mBundle = new Bundle();
									// bind_type 1 selects the phone views in
									// SetBindingPhoneEmailActivity.
									mBundle.putInt("bind_type", 1);
									intent.putExtras(mBundle);
									startActivity(intent);
								} else {
									showResutToast(bean.getCode());
								}
							}
						} else {
							mToastor.showToast(R.string.mx_server_error);
						}
					}
				});
	}

	/**
	 * Requests an SMS code for the area code in the label plus the trimmed number; unlike validate
	 * it shows no loading dialog and has no double-tap guard.
	 */
	public void getCodeData() {
		String phone = reg_phone_et_phone.getText().toString().trim();
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userId", BaseApplication.getInstance().getmLoginBean().getData().getUserId());
		String countryCode = areaCode.getText().toString().trim().replace("+", "");
		parameter.put("countryCode", countryCode);
		parameter.put("phoneNo", countryCode + phone);
		model.httpJsonRequest(1, spliceURL(URLConfig.BIND_PHONE_REQUEST_VERIFICATION_CODE), null, parameter,
				new MXRequestCallBack() {

					@Override
					public void receive(int requestCode, Object content) {
						if (requestCode != -1 && content != null) {
							if (content instanceof MXBaseBean) {
								MXBaseBean bean = (MXBaseBean) content;
								if (bean.isResult()) {
									// Each success builds a new countdown helper, replacing any
									// earlier one held in u.
									u = new HandlerUtils(get_code);
									u.startCount();
								} else {
									if ("mx1117032".equals(bean.getCode())) {
										// 首次请求即返回该码时计时器尚未创建
										if (u == null) {
											u = new HandlerUtils(get_code);
										}
										u.startCount();
									}
									showResutToast(bean.getCode());
								}
							}
						} else {
							mToastor.showToast(R.string.mx_server_error);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_COUNTRY_CODE:
				// The picked AreaCodeBean comes back under "area_code" and replaces the one set by
				// initData.
				mcodeBean = (AreaCodeBean) data.getSerializableExtra("area_code");
				if (mcodeBean != null) {
					String strCode = mcodeBean.getCode();
					areaCode.setText(strCode);
					// Any "#" is stripped from the area name before it is shown and stored.
					String strArea = mcodeBean.getArea().replace("#", "");
					country.setText(strArea);
					// The label keeps the "+" but the bean stores the code without it. For
					// example, "+60" is shown while "60" is kept, so the replace in validate
					// changes nothing on this path.
					strCode = strCode.replace("+", "");
					mcodeBean.setArea(strArea);
					mcodeBean.setCode(strCode);
				}
			// The case above falls through into default, which only breaks.
			default:
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
