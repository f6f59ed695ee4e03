/*
 * Runs an Android screen where the user enters a company name, picks a company type and gives
 * contact name, phone and email, then submits them to create a new company or update an existing
 * one. Intent extras decide the mode. In edit mode the name comes from the passed shop bean and
 * the other fields come from a company-detail request. Next checks lengths in GBK bytes and that
 * the phone is numeric, then sends one request at a time, guarded by isCreating. On success, a
 * create opens the shop editor and an update opens photo authentication.
 */
package com.welvera.register.company;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.login.LoginActivity;
import com.welvera.photoauth.PhotoAuthActivity;
import com.welvera.shop.EditShopActivity;
import com.welvera.store.MyShopMainBean;
import com.welvera.store.company.MyCompanyInfoBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.EditTextWithDel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建公司名称
 */
@SuppressLint("NewApi")
public class CreateCompanyActivity extends MopalBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		View.OnTouchListener {

	private ImageView back;
	public TextView next, title;
	public CheckBox create_company_one, create_company_two,
			create_company_three;
	public TextView register_tips_one, create_company_count_tv;
	public EditTextWithDel mCompNameEt, mCompContectEt, mCompPhoneEt,
			mCompEmailEt;
	private BaseDialog mBackDialog, mSingleDialog;
	/**
	 * Holds the GBK byte count of the trimmed name, not its character count, as kept by Watcher.
	 * For example, two CJK characters plus "ab" count as 4 + 2 = 6.
	 */
	private int companyNameLength;
	private ScrollView sv_createcompany;
	private LinearLayout mTipLayout;
	/**
	 * Matches the checked type box (1, 2 or 3). It stays 1 when no box has been checked, and it
	 * keeps its last value if the user unchecks every box.
	 */
	private int companyType = 1;
	private MXBaseModel<CreatCompanyBean> model = null;
	private MXBaseModel<MXBaseBean> updateModel = null;
	private MXBaseModel<MyCompanyInfoBean> mGetDetailmodel = null;
	private MyCompanyInfoBean mBean = null;
	private CreateCompanyCtrl mCtrl = null;
	private boolean isEditCompany = false;
	private MyShopMainBean mainBean = null;
	/**
	 * Set just before a submit request and cleared in each submit callback, so taps on Next while
	 * a request is pending do nothing.
	 */
	private boolean isCreating = false;// 点击next创建公司
	private boolean isFirst = false;
	/**
	 * This limit counts GBK bytes, so 25 CJK characters (50 bytes) fit but 26 do not.
	 */
	private int MAXLENGTH = 50;// 公司名称最大长度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before initData runs, because initData and the back handling branch on
		// isEditCompany and mainBean.
		getIntentParam();

		setContentView(R.layout.activity_create_company);
		// Created before any checkbox can change, since onCheckedChanged calls mCtrl on every
		// change, including changes made by code.
		mCtrl = new CreateCompanyCtrl(this);
		getDomainList(); // 拿到域名

		initData();
		initBackDialog();
	}

	private void getIntentParam() {
		// Missing extras throw here and are swallowed, which leaves isEditCompany false and
		// mainBean null, so the screen acts as a create form.
		try {
			isEditCompany = getIntent().getExtras().getBoolean("isEditCompany");
			mainBean = (MyShopMainBean) getIntent().getExtras().getSerializable(
					"mainBean");
		} catch (Exception e) {
		}
	}

	@Override
	protected void initView() {

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.create_company_title);
		next = (TextView) findViewById(R.id.next);
		next.setText(getString(R.string.next));
		mTipLayout = (LinearLayout) findViewById(R.id.public_tipLayout);
		mTipLayout.setVisibility(View.GONE);
		register_tips_one = (TextView) findViewById(R.id.register_tips_one);
		((LinearLayout) findViewById(R.id.layout_btn_direct_login))
				.setVisibility(View.GONE);

		create_company_count_tv = (TextView) findViewById(R.id.create_company_count_tv);
		mCompNameEt = (EditTextWithDel) findViewById(R.id.create_company_et);
		mCompContectEt = (EditTextWithDel) findViewById(R.id.create_company_contact_et);
		mCompPhoneEt = (EditTextWithDel) findViewById(R.id.create_company_phone_et);
		mCompEmailEt = (EditTextWithDel) findViewById(R.id.create_company_email_et);

		create_company_one = (CheckBox) findViewById(R.id.create_company_one);
		create_company_two = (CheckBox) findViewById(R.id.create_company_two);
		create_company_three = (CheckBox) findViewById(R.id.create_company_three);
		sv_createcompany = (ScrollView) findViewById(R.id.sv_createcompany);

		initEvents();
	}

	@Override
	protected void initEvents() {

		// Next starts disabled. The validation in onClick runs only once it has been enabled.
		next.setEnabled(false);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		mCompNameEt.addTextChangedListener(new Watcher());
		// Touching the contact field scrolls the form to the bottom through onTouch.
		mCompContectEt.setOnTouchListener(this);

		// The third type box is hidden, so users can pick only types 1 and 2. An edit prefill can
		// still check type 3 in code.
		create_company_three.setVisibility(View.GONE);
	}

	private void startAnimation(final View v) {
		// Waits 2000 ms so the tip view has a measured height. It then makes the view visible,
		// lifts it by that height and animates it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				v.setVisibility(View.VISIBLE);
				v.setY(-v.getHeight());
				setAnimation(v);
			}
		}, 2000);
	}

	private void setAnimation(View v) {
		// Fades from 0.3 to full opacity over 1000 ms while a translation by the view's height
		// runs for 1500 ms along the cycle interpolator's curve. fillAfter keeps the final frame.
		Animation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(1000);
		// 保持动画结束的状态
		alphaAnimation.setFillAfter(true);

		// 移动效果
		Animation translateAnimation = new TranslateAnimation(0, 0, 0,
				v.getHeight());
		translateAnimation.setDuration(1500);
		translateAnimation.setInterpolator(this,
				android.R.anim.cycle_interpolator);
		// 保持动画结束的状态
		translateAnimation.setFillAfter(true);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaAnimation);
		set.addAnimation(translateAnimation);
		set.setFillAfter(true);

		v.startAnimation(set);

	}

	private void initBackDialog() {
		// Built once in onCreate and shown only by doBackAction in create mode.
		mBackDialog = BaseDialog.getDialog(this,
				getString(R.string.createCompany_back),
				getString(R.string.dialog_sureback),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// In create mode, confirming opens the login screen before this screen
						// closes. In edit mode it only closes.
						if (!isEditCompany) {
							startActivity(LoginActivity.class);
						}
						finish();
					}
				}, getString(R.string.dialog_cancle),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	private void initData() {
		// Shows "0/50" at start because companyNameLength is still 0.
		create_company_count_tv.setText(companyNameLength + "/" + MAXLENGTH);
		register_tips_one.setText(getString(R.string.create_company_warning));
		create_company_one.setOnCheckedChangeListener(this);
		create_company_two.setOnCheckedChangeListener(this);
		create_company_three.setOnCheckedChangeListener(this);
		// Edit mode needs both the flag and the bean. With the flag but no bean, nothing is
		// prefilled and Next takes the create path, but back still closes without asking.
		if (isEditCompany && mainBean != null) {
			title.setText(R.string.company_info_title);
			// Setting the name fires Watcher, so the counter and companyNameLength match the
			// prefilled name.
			mCompNameEt.setText(mainBean.getData().getCompanyName());
			requestCompanyInfoData(mainBean.getData().getCompanyId());
		}
	}

	public void doBackAction() {
		// Only create mode asks for confirmation before leaving.
		if (!isEditCompany) {
			mBackDialog.show();
		} else {
			finish();
		}
	}

	/** 用back做为返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean processed = false;// 是否拦截本次点击事件

		// Only the back key's down event is consumed and routed to doBackAction. Other keys keep
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			doBackAction();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			doBackAction();
			break;

		case R.id.next:
			if (!isCreating) {
				// Accepts 3 to 50 GBK bytes. For example, "ab" (2) is rejected and "abc" (3)
				// passes.
				if (companyNameLength <= MAXLENGTH && companyNameLength >= 3) {
					// 联系人名称需要转换成GBk截取不能大于20
					int nameSize = 0;
					// If GBK is unsupported, nameSize stays 0 and the contact check passes.
					try {
						nameSize = mCompContectEt.getText().toString().trim()
								.getBytes("GBK").length;
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// For example, ten CJK characters (20 bytes) pass and eleven (22 bytes) are
					// rejected.
					if (nameSize > 20) {
						mToastor.showToast(R.string.contact_person_name_too_long);
					} else {
						// 联系方式不能为字母
						String phoneNum = mCompPhoneEt.getText().toString()
								.trim();
						if (!ToolsUtils.isNumeric(phoneNum)) { /* 如果不是数字 */
							mToastor.showToast(R.string.phone_number_is_wrong);
							return;
						}
						// Set only after every local check passes, so a failed check leaves Next
						// usable.
						isCreating = true;

						Map<String, Object> mParams = new HashMap<String, Object>();
						mParams.put("companyName", mCompNameEt.getText()
								.toString().trim());
						mParams.put("companyType", companyType);
						mParams.put("contactNumber",
								mCompPhoneEt.getText().toString().trim());
						mParams.put("contactName", mCompContectEt.getText()
								.toString().trim());
						mParams.put("contactEmail", mCompEmailEt.getText()
								.toString().trim());
						// The update request carries the same fields plus companyId from the shop
						// bean.
						if (isEditCompany && mainBean != null) {
							mParams.put("companyId", mainBean.getData()
									.getCompanyId());
							updateData(mParams, URLConfig.UPDATE_CONPANY,
									new MXRequestCallBack() {

										@Override
										public void receive(int httpStatusCode,
												Object data) {
											dismissLoadingDialog();
											isCreating = false;
											// A status code of 0 ends the callback with no
											// message. isCreating is already cleared, so the user
											// can try again.
											if (httpStatusCode != 0) {
												if (data != null
														&& data instanceof MXBaseBean) {
													MXBaseBean mBaseBean = (MXBaseBean) data;

													// The server code's message is shown before the
													// result flag is checked.
													showResutToast(mBaseBean
															.getCode());
													if (mBaseBean.isResult()) {

														// 公司更新成功以后直接到【认证】页面
														Bundle bundle = new Bundle();
														// Opens photo authentication for the existing
														// company in edit-auth mode, without a skip option.
														bundle.putString(
																"companyId",
																mainBean.getData()
																		.getCompanyId());
														bundle.putInt(
																"companyType",
																companyType);
														bundle.putBoolean(
																"isEditAuth",
																true);
														bundle.putBoolean(
																"canSkip",
																false);
														startActivity(
																PhotoAuthActivity.class,
																bundle);
														finish();
													} else {
														showResutToast(mBaseBean
																.getCode());
													}
												} else {
													showResutToast(getString(R.string.mx_server_string_null));
												}
											}
										}
									});

						} else {
							requestData(mParams, URLConfig.CREATE_CONPANY,
									new MXRequestCallBack() {

										@Override
										public void receive(int httpStatusCode,
												Object data) {
											dismissLoadingDialog();
											isCreating = false;
											if (httpStatusCode != 0) {
												if (data != null
														&& data instanceof CreatCompanyBean) {
													CreatCompanyBean bean = (CreatCompanyBean) data;
													// On success the new id is stored on the application
													// object and passed to the shop editor, along with
													// flags for adding a shop and needing photo
													// authentication.
													if (bean.isResult()) {
														String companyId = String
																.valueOf(bean
																		.getData()
																		.getCompanyId());
														BaseApplication
																.getInstance()
																.setCompanyId(
																		companyId);
														Bundle bundle = new Bundle();
														bundle.putString(
																"companyId",
																companyId);
														bundle.putInt(
																"companyType",
																companyType);
														bundle.putBoolean(
																"home_add_Shop",
																true);
														bundle.putBoolean(
																"needPhotoAuth",
																true);
														startActivity(
																EditShopActivity.class,
																bundle);
														finish();
													} else {
														showResutToast(bean
																.getCode());
													}
												} else {

													try {
														// A reply of another type is read as a plain base
														// bean for its code. A failed cast, or null data
														// that fails at getCode, falls back to a generic
														// service-error toast.
														MXBaseBean baseBean = (MXBaseBean) data;
														showResutToast(baseBean
																.getCode());
													} catch (Exception e) {
														e.printStackTrace();
														showResutToast(getString(R.string.warning_service_error));
													}
												}
											}
										}
									});
						}

					}
				} else {
					// Shown when the name is under 3 or over 50 GBK bytes.
					mToastor.showToast(getString(R.string.mx2204006));
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Makes the three boxes act like radio buttons. Checking one sets companyType and unchecks
		// the others. Unchecking only resets its text color.
		switch (buttonView.getId()) {
		case R.id.create_company_one:
			if (isChecked) {
				create_company_one.setTextColor(getResources().getColor(
						com.evsarex.lib.R.color.white));
				companyType = 1;
				create_company_two.setChecked(false);
				create_company_three.setChecked(false);
			} else {
				create_company_one.setTextColor(getResources().getColor(
						R.color.main_color));
			}
			break;
		case R.id.create_company_two:
			if (isChecked) {
				create_company_two.setTextColor(getResources().getColor(
						com.evsarex.lib.R.color.white));
				companyType = 2;
				create_company_one.setChecked(false);
				create_company_three.setChecked(false);
			} else {
				create_company_two.setTextColor(getResources().getColor(
						R.color.main_color));
			}
			break;
		case R.id.create_company_three:
			if (isChecked) {
				create_company_three.setTextColor(getResources().getColor(
						com.evsarex.lib.R.color.white));
				companyType = 3;
				create_company_two.setChecked(false);
				create_company_one.setChecked(false);
			} else {
				create_company_three.setTextColor(getResources().getColor(
						R.color.main_color));
			}
			break;

		default:
			break;
		}
		// Runs after every change, including the unchecks that a new check causes.
		mCtrl.checkDataIsEmpty();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// INVISIBLE rather than GONE keeps the tip in the layout so its height is known when the
		// animation starts. Each resume restarts the animation.
		mTipLayout.setVisibility(View.INVISIBLE);
		startAnimation(mTipLayout);
	};

	private class Watcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Shows the count from before this edit. onTextChanged then replaces it.
			create_company_count_tv.setText(companyNameLength + "/"
					+ MAXLENGTH);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Character count serves as a fallback in case GBK encoding fails below.
			companyNameLength = s.toString().trim().length();
			try {
				// 需要转换成GBK
				companyNameLength = s.toString().trim().toString()
						.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			create_company_count_tv.setText(companyNameLength + "/"
					+ MAXLENGTH);

			// Over the limit, only the number before "/" is recolored. For example, "52/50" colors
			// "52". Otherwise the whole counter gets the normal color.
			if (companyNameLength > MAXLENGTH)
				TextUtils.setTextColor(create_company_count_tv, 0,
						(create_company_count_tv.getText().toString())
								.indexOf("/"), getApplicationContext()
								.getResources().getColor(
										R.color.color_1));
			else {
				create_company_count_tv.setTextColor(getApplicationContext()
						.getResources().getColor(
								R.color.text_color_no_click));
			}

		}
	}

	/** 请求公司创建的接口 */
	public void requestData(Map<String, Object> mParams, String url,
			MXRequestCallBack callback) {
		// Uses a new model for each call and parses the reply as CreatCompanyBean. The caller's
		// callback closes the loading dialog.
		showLoadingDialog();
		model = new MXBaseModel<CreatCompanyBean>(this,
				CreatCompanyBean.class);
		model.httpJsonRequest(1, url, null, mParams, callback);
	}

	/** 更新公司接口 */
	public void updateData(Map<String, Object> mParams, String url,
			MXRequestCallBack callback) {
		showLoadingDialog();
		// The update reply is parsed only as a base bean, so success depends on its result flag
		// and code.
		updateModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		updateModel.httpJsonRequest(2, url, null, mParams, callback);
	}

	public void requestCompanyInfoData(String companyId) {
		// A null or empty id skips the request with no message.
		if (companyId == null || companyId.length() == 0) {
			return;
		}
		showLoading();
		mGetDetailmodel = new MXBaseModel<MyCompanyInfoBean>(this,
				MyCompanyInfoBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("companyId", companyId);
		// The id fills the URL's format placeholder and is also sent as a parameter.
		mGetDetailmodel.httpJsonRequest(0,
				String.format(spliceURL(URLConfig.COMPANY_SEARCH), companyId),
				null, parameter, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						dismissLoadingDialog();
						// Unlike the submit callbacks, this one does not check the status code.
						// Any MyCompanyInfoBean fills the form.
						if (data != null && data instanceof MyCompanyInfoBean) {
							mBean = (MyCompanyInfoBean) data;
							setCompanyDataforUI();

						} else {
							showResutToast(getString(R.string.mx_server_string_null));
						}
					}
				});
	}

	private void setCompanyDataforUI() {
		// A type outside 1 to 3 leaves the boxes as they are. Otherwise setChecked runs
		// onCheckedChanged, which sets companyType.
		int type = mBean.getData().getCompanyType();
		switch (type) {
		case 1:
			create_company_one.setChecked(true);
			break;
		case 2:
			create_company_two.setChecked(true);
			break;
		case 3:
			create_company_three.setChecked(true);
			break;
		}
		mCompContectEt.setText(mBean.getData().getContactName());
		mCompPhoneEt.setText(mBean.getData().getContactNumber());
		mCompEmailEt.setText(mBean.getData().getContactEmail());
	}

	private void initSingleDialog(CharSequence title, CharSequence message,
			CharSequence button1) {// 单独按钮
		// Builds a one-button dialog whose button only closes it.
		mSingleDialog = BaseDialog.getDialog(this, title, message, button1,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		mSingleDialog.setButton1Background(R.drawable.bg_button_dialog_1);
	}

	 public void scrollToBottom() { 
			         // After 100 ms, scrolls the form to its end and gives focus to the contact
			         // field.
			         new Handler().postDelayed(new Runnable() { 
				             public void run() { 
					                 sv_createcompany.fullScroll(ScrollView.FOCUS_DOWN); 
					                 mCompContectEt.requestFocus(); 
					             } 
				     }, 100); 
				 }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		if (v.getId() == mCompContectEt.getId()) {
			scrollToBottom();
		}
		// Returns false so the field still handles the touch itself, placing the cursor and
		// showing the keyboard.
		return false;
	}
}
