/*
 * Screen that binds a phone number to the signed-in account using a code sent to that number. The
 * area code starts as the detected country and can be replaced by a pick from AreaCodeActivity.
 * Tapping get_code requests a code and starts a countdown on that button, and tapping ok submits
 * the phone and code. A successful bind stores the number on the login bean and runs doBack.
 * doBack records the bind flag, starts a step lookup and a profile reload, and finishes at once.
 * Their callbacks arrive afterwards and route to the company, shop or store screen. A tip banner
 * slides in two seconds after every resume.
 */
package com.welvera.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.area.AreaCodeActivity;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.register.company.CreateCompanyActivity;
import com.welvera.shop.EditShopActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.HandlerUtils;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * The TextWatcher callbacks are registered only on the verification code field.
 */
public class BindingPhoneActivity extends MopalBaseActivity implements
		TextWatcher, View.OnClickListener {

	private TitleView mTitle;
	private TextView mBtnNext;

	private TextView get_code;
	private RelativeLayout select_AreaCode;
	private TextView areaCode, country;
	private EditText reg_phone_et_phone;
	private EditText reg_vaildata_code;
	private AreaCodeBean mcodeBean;

	/**
	 * Read from the launching intent and false when absent. It decides whether the hardware back
	 * key also runs doBack.
	 */
	private boolean isFromLoginActivity;

	protected String mUserId, mToken;
	/**
	 * Request code for the area picker, matched in onActivityResult.
	 */
	private static final int GET_COUNTRY_CODE = 10000;
	private LinearLayout mLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding_phone);
		isFromLoginActivity = getIntent().getBooleanExtra(
				"isFromLoginActivity", false);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK，且从登录页进入
		if (keyCode == KeyEvent.KEYCODE_BACK && isFromLoginActivity) {
			doBack();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initView() {
		// title
		mTitle = (TitleView) findViewById(R.id.title);
		
		// The title's right button always runs doBack, whatever screen opened this one.
		mTitle.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				doBack();
			}
		});
		
		
		select_AreaCode = (RelativeLayout) findViewById(R.id.select_AreaCode);
		areaCode = (TextView) findViewById(R.id.areaCode);
		country = (TextView) findViewById(R.id.country);

		reg_phone_et_phone = (EditText) findViewById(R.id.reg_phone_et_phone);
		reg_vaildata_code = (EditText) findViewById(R.id.reg_vaildata_code);
		reg_vaildata_code.setEnabled(false);

		get_code = (TextView) findViewById(R.id.get_code);
		mBtnNext = (TextView) findViewById(R.id.ok);

		EditTextUtils.setEditTextStyle4(this, reg_phone_et_phone, get_code);
		// 按钮可用不可用效果
		EditTextUtils.setEditTextStyle2(this, reg_phone_et_phone,
				reg_vaildata_code, mBtnNext);

		EditTextUtils.letAnotherCanEdit(reg_phone_et_phone, reg_vaildata_code);

		// initEvents also calls initData, so listeners and the detected area code are set up as
		// part of view setup.
		initEvents();
		
		
		// 设置控件的渐现和平移动画
				mLayout = (LinearLayout) findViewById(R.id.public_tipLayout);
				// The banner starts gone. onResume switches it to invisible and starts the delayed
				// animation that reveals it.
				mLayout.setVisibility(View.GONE);
		
				TextView tv_tip = (TextView) findViewById(R.id.text);
				String content = "温馨提示:为了提高您的账户安全性，我们强烈建议您绑定手机！";
				// "温馨提示:" is 5 characters, so only characters 0 to 5 of the tip get size 16 from
				// TextUtils.setTextSize.
				int length = "温馨提示:".length();
				SpannableString sp = TextUtils.setTextSize(content, 0, length, 16);
				tv_tip.setText(sp);

	}
	
	// 设置控件第一次进入的渐现和平移动画
		@Override
		protected void onResume() {
			super.onResume();
			// Reset on every resume so that the slide-in replays each time the user returns to
			// this screen.
			mLayout.setVisibility(View.INVISIBLE);
			// 渐现和平移动画
			startAnimation(mLayout);
		}

	@Override
	protected void initEvents() {
		reg_vaildata_code.addTextChangedListener(this);
		select_AreaCode.setOnClickListener(this);
		get_code.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);

		initData();
	}

	private void initData() {
		// When no country is detected, mcodeBean stays null and the areaCode label keeps its
		// layout text. validate then falls back to that label.
		mcodeBean = ToolsUtils.getCountryZipCode(this);
		if (mcodeBean != null) {
			areaCode.setText(mcodeBean.getCode());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The country picked on the area code screen replaces the detected one.
		if (requestCode == GET_COUNTRY_CODE && resultCode == RESULT_OK && data != null
				&& data.getSerializableExtra("area_code") != null) {
			// The pick updates both mcodeBean, read by validate, and the areaCode label, read by
			// getCodeData. "#" characters are removed from the shown country name.
			mcodeBean = (AreaCodeBean) data.getSerializableExtra("area_code");
			areaCode.setText(mcodeBean.getCode());
			country.setText(mcodeBean.getArea().replace("#", ""));
		}
		// super is called whether or not the result was used.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Runs before each edit, so any change to the code field, even deleting its last
		// character, enables the next button.
		mBtnNext.setEnabled(true);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.ok:
			// 开启网络访问
			// 收键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before validate starts the request and shows the loading
			// dialog.
			imm.hideSoftInputFromWindow(mBtnNext.getWindowToken(), 0);
			validate();
			break;
		case R.id.back:
			// Unlike the title button, this path finishes without doBack, so no flag is written
			// and no step lookup runs.
			hiddenSoftInput(mBtnNext);
			this.finish();
			break;
		case R.id.get_code:
			getCodeData();
			break;
		case R.id.select_AreaCode:
			// To 国家代码选择
			this.startActivityForResult(new Intent().setClass(this,
					AreaCodeActivity.class), GET_COUNTRY_CODE);
			break;
		default:
			break;
		}

	}

	/**
	 * Looks up which setup stage the account is at and opens the matching screen. Type 1 opens
	 * CreateCompanyActivity, type 2 opens EditShopActivity, and any other type opens
	 * ManageMyStoreActivity. Every successful branch then finishes. The userId and token headers
	 * are both filled from getSSOUserId.
	 */
	private void getStepRequest() {

		// 查询用户属于那个步骤
		Map<String, Object> headMap = new HashMap<String, Object>();
		headMap.put("userId", BaseApplication.getInstance().getSSOUserId());
		headMap.put("token", BaseApplication.getInstance().getSSOUserId());
		MXBaseModel<GetStepBean> model = new MXBaseModel<GetStepBean>(this,
				GetStepBean.class);
		model.httpJsonRequest(0, URLConfig.GET_STEP,
				headMap, null, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						// The loading indicator is dismissed on every reply, before the reply is
						// inspected.
						dissmisLoading();
						if (data != null && data instanceof GetStepBean) {
							GetStepBean mData = (GetStepBean) data;
							if (mData.isResult()) {
								// The company id is saved before routing, for every type.
								BaseApplication.getInstance().setCompanyId(
										mData.getData().getCompanyId());
								if (mData.getData().getType() == 1) {
									// 创建公司
									mHelper.put("choice_shop", false);
									startActivity(CreateCompanyActivity.class);
									finish();
								} else if (mData.getData().getType() == 2) {
									mHelper.put("choice_shop", false);
									// 创建店铺
									Bundle bundle = new Bundle();
									// The shop editor needs the company id and type from the same
									// reply, plus two flags for how it was opened.
									bundle.putString("companyId", mData
											.getData().getCompanyId());
									bundle.putInt("companyType", mData
											.getData().getCompanyType());
									bundle.putBoolean("home_add_Shop", false);
									bundle.putBoolean("isBackLogin", true);
									startActivity(EditShopActivity.class,
											bundle);
									finish();
								} else {
									// 我的店铺
									startActivity(ManageMyStoreActivity.class);
									finish();
								}
							} else if (data != null && data instanceof MXBaseBean) {
								MXBaseBean info = (MXBaseBean) data;
								showResutToast(info.getCode());
							}

						}

					}
				});
	}

	/**
	 * Submits the phone number and the code to bind them. It reads the user id from the login
	 * bean, so a login bean with data must already be loaded.
	 */
	private void validate() {
		String phone = reg_phone_et_phone.getText().toString().trim();
		String validateCode = reg_vaildata_code.getText().toString().trim();

		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this,
				MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userId", BaseApplication.getInstance().getmLoginBean()
				.getData().getUserId());
		// The country code comes from the detected country (the areaCode label when none was
		// found), with "+" stripped. getCodeData reads it from the areaCode label instead, so the
		// two can differ after a manual pick. For example, "+60" and "123" give phoneNo "60123".
		final String countryCode = (mcodeBean != null ? mcodeBean.getCode()
				: areaCode.getText().toString().trim()).replace("+", "");
		parameter.put("countryCode", countryCode);
		parameter.put("phoneNo", countryCode + phone);
		parameter.put("email", "");

		parameter.put("validateCode", validateCode);
		// Paired with dismissLoadingDialog at the start of the reply handler, which runs on every
		// reply.
		showLoading();
		model.httpJsonRequest(1,
				spliceURL(URLConfig.BIND_PHONE_VERIFICATION_CODE), null,
				parameter, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						dismissLoadingDialog();

						// A status of -1 or a null body shows the generic server error and nothing
						// else happens: the flag is not changed and the screen stays open.
						if (httpStatusCode == -1
								|| data == null) {
							mToastor.showToast(R.string.mx_server_error);
							return;
						}

						if (data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							if (bean.isResult()) {
								// Marks binding as done after doBack, which sets this flag to
								// true.
								BaseApplication
										.getInstance()
										.getmLoginBean()
										.getData()
										.setPhoneNo(
												countryCode
														+ reg_phone_et_phone
																.getText()
																.toString()
																.trim());
								doBack();
								mHelper.put("isNeedBindMobile", false);
							} else {
								// On a rejected code the screen stays open and the server's result
								// code is shown as a toast.
								showResutToast(bean.getCode());
							}
						}
					}
				});
	}
	
	/**
	 * Reloads the user profile into the application and copies its phone and email onto the login
	 * bean, so other screens see the newly bound number.
	 */
	private void getUserProfile() {

		MXBaseModel<UserProfileBean> model = new MXBaseModel<UserProfileBean>(
				this, UserProfileBean.class);

		model.httpJsonRequest(0,
				spliceURL(URLConfig.GET_USER_PROFILE), null, null,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						if (httpStatusCode == -1
								|| data == null) {
							showResutToast("mx_server_error");
							return;
						}
						if (data instanceof UserProfileBean) {
				
							UserProfileBean bean = (UserProfileBean) data;
							mApplication.setUserProfileBean(bean);
							String phoneNo = bean.getData().getPhoneNo();
							String email = bean.getData().getEmail();
							// The setter chain throws NullPointerException when there is no login
							// bean or no data. The catch then builds a replacement login bean from
							// the SSO id and token plus the profile's phone and email.
							try {
								mApplication.getmLoginBean().getData()
										.setPhoneNo(phoneNo);
								mApplication.getmLoginBean().getData()
										.setEmail(email);
							} catch (NullPointerException e) {
								LoginCtrl mLoginCtrl = new LoginCtrl(mApplication,
										BindingPhoneActivity.this);
								LoginBean info = new LoginBean();
								info = mLoginCtrl.getLoginBean();
								// BaseResp is an inner class, so it has to be created through an
								// existing LoginBean instance.
								LoginBean.BaseResp baseResp = info.new BaseResp();
								mUserId = BaseApplication.getInstance().getSSOUserId();
								mToken = BaseApplication.getInstance().getSSOToken();
								baseResp.setToken(mToken);
								baseResp.setUserId(mUserId);
								baseResp.setEmail(email);
								baseResp.setPhoneNo(phoneNo);
								info.setData(baseResp);
								mApplication.setmLoginBean(info);
							}
						}
					}
				});
	}
	
	
	/**
	 * Order: the bind flag is set to true, both requests are started, then the screen finishes at
	 * once. The requests' callbacks run after finish, and getStepRequest's callback opens the next
	 * screen.
	 */
	private void doBack() {
		
		mHelper.put("isNeedBindMobile", true);
		getStepRequest();
		getUserProfile();
		finish();
	
	}
	
	
	/**
	 * Kept as a field so the error branch in getCodeData can reuse a running counter instead of
	 * creating a second one.
	 */
	private HandlerUtils handlerUtils;
	private void getCodeData() {
		String phone = reg_phone_et_phone.getText().toString().trim();
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this,
				MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userId", BaseApplication.getInstance().getmLoginBean()
				.getData().getUserId());
		// The country code is read from the areaCode label with "+" removed. For example "+60"
		// with phone "123" sends phoneNo "60123", the same form validate uses.
		String countryCode = areaCode.getText().toString().trim()
				.replace("+", "");
		parameter.put("countryCode", countryCode);
		parameter.put("phoneNo", countryCode + phone);

		model.httpJsonRequest(1, spliceURL(URLConfig.BIND_PHONE_REQUEST_VERIFICATION_CODE), null, parameter,new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (httpStatusCode == -1 || data == null) {
					mToastor.showToast(R.string.mx_server_error);
					return;
				}

				if (data instanceof MXBaseBean) {
					MXBaseBean bean = (MXBaseBean) data;
					// Every successful request creates a new counter on get_code.
					if (bean.isResult()) {
						handlerUtils = new HandlerUtils(get_code);
						handlerUtils.startCount();
					} else {
						// For this one server code the countdown still starts, reusing the
						// existing counter when there is one, and the code is also shown as a
						// toast.
						if("mx1117032".equals(bean.getCode())){
							if (handlerUtils == null) {
								handlerUtils = new HandlerUtils(get_code);
							}
							handlerUtils.startCount();
						}
						showResutToast(bean.getCode());
					}
				}
			
			}
		});

	}

	// 渐现和平移动画
	private void startAnimation(final View v) {
		// android.os.Handler 的内部有一个Loper对象，这个对象又持有 消息队列MessageQueue 的引用
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setVisibility(View.VISIBLE);
				// A Y of minus its own height places the banner just above its parent's top edge,
				// hidden, before it slides down.
				v.setY(-v.getHeight());

				// 渐现和平移动画
				setAnimation(v);
			}
		}, 2000);
	}

	/**
	 * Fades from 0.3 to full opacity over 1000 ms and moves down by the banner's height plus the
	 * title's height over 1500 ms. fillAfter keeps the final state once the set ends.
	 */
	private void setAnimation(final View v) {
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(1000);
		animation.setFillAfter(true);

		// 平移动画
		TranslateAnimation tAnimation = new TranslateAnimation(0, 0, 0,
				v.getHeight() + mTitle.getHeight());
		tAnimation.setDuration(1500);
		tAnimation.setInterpolator(this, android.R.anim.cycle_interpolator);
		tAnimation.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(animation);
		animationSet.addAnimation(tAnimation);
		animationSet.setFillAfter(true);
		v.startAnimation(animationSet);
	}

}
