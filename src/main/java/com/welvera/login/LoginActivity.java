/*
 * Drives the login screen: it wires the account and password fields, a drop-down of saved
 * accounts, a country-code picker and a language sheet, then hands the typed credentials to
 * LoginCtrl. The network result comes back through receive, which stores the session in the
 * application and posts LOGIN_SUCC on mHandler. handleMessage reacts to that message by saving the
 * user, running setUpSession and sending a step request whose returned type picks the next screen.
 * initData must run before the login button is used, because it creates mLoginCtrl and the step
 * model. A static instance lets other screens reach the live activity.
 */
package com.welvera.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.area.AreaCodeActivity;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.findpwd.ForPhoneActivity;
import com.welvera.register.RegisterActivity;
import com.welvera.register.company.CreateCompanyActivity;
import com.welvera.shop.EditShopActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.welcome.WelcomeActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.interfaces.HandleCallBack;
import com.evsarex.lib.assist.PreferencesHelper;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.popupwindow.listOfUserPopupWindow;
import com.evsarex.promo.R;
import com.evsarex.server.SetCidReqUtils;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object serves as click, network-result, handler, checkbox, action-sheet and history-popup
 * listener, so every callback below shares the same fields.
 */
public class LoginActivity extends MopalBaseActivity implements
		View.OnClickListener, MXRequestCallBack, HandleCallBack,
		CompoundButton.OnCheckedChangeListener, ActionSheet.MenuItemClickListener,
		listOfUserPopupWindow.onListOfUserPopupItemDelClickListner {
	public static final int LOGIN = 100;
	/**
	 * Its value equals the request code matched in onActivityResult, where such a result also
	 * posts this message.
	 */
	private final static int LOGIN_SUCC = 10010;
	/**
	 * Posted by receive and by the step request on failure; handleMessage has no case for it, so
	 * it reaches the default branch.
	 */
	private final static int LOGIN_FAIL = 10011;
	/**
	 * Set in onCreate and read through getInstance by other screens and by receive when showing
	 * error toasts.
	 */
	private static LoginActivity instance = null;
	private RelativeLayout mRootView;
	private TextView mCgLanguageTv;// 修改语言按钮
	private TextView mFgPswTv;// 忘记密码按钮
	private TextView mRegiestTv;// 注册按钮
	private TextView mOsCustomersTV;
	public CircleImageView mHeadImg;
	private ImageView clear_account_login, clear_pwd_login;
	private TextView area_code_tv;
	// 帐号输入框
	public EditText mAccEt;
	// 密码输入框
	public EditText mPswEt;
	// 历史登录列表
	private CheckBox mAcclistBox;
	private Button mLoginBtn;// 登录按钮
	/**
	 * Stays null in the shown code; getStepRequest sends it as the request parameters.
	 */
	protected Map<String, Object> parameter = null;
	private LoginCtrl mLoginCtrl = null;
	/**
	 * Saved accounts from LoginCtrl; the last entry supplies the default area code and the
	 * replacement account after a delete.
	 */
	private List<LoginBean> mUserInfo = new ArrayList<LoginBean>();
	private listOfUserPopupWindow mlistPWindow = null;
	private LoginBean mInfo = null;
	/**
	 * Set true when initData finds a saved login or when an account is picked from the history
	 * list.
	 */
	protected boolean isAotoLogin = false;
	protected AreaCodeBean mAreaCodeBean = null;
	private MXBaseModel<GetStepBean> model = null;
	/**
	 * When true, onResume reruns initData, which sets it back to false.
	 */
	public boolean isReFreshLoginData = false;
	private View view_login_edit;
	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_main);
		instance = this;
		// Resets the shop-choice preference to false each time the screen is created.
		mHelper.put("choice_shop", false);
	}

	@Override
	protected void initView() {
		mCgLanguageTv = (TextView) findViewById(R.id.login_change_language);
		mFgPswTv = (TextView) findViewById(R.id.login_choose_forgot);
		mRegiestTv = (TextView) findViewById(R.id.login_choose_regiest);
		mOsCustomersTV = (TextView) findViewById(R.id.login_choose_overseas_customers);
		mHeadImg = (CircleImageView) findViewById(R.id.login_head_img);
		clear_account_login = (ImageView) findViewById(R.id.clear_account_login);
		clear_pwd_login = (ImageView) findViewById(R.id.clear_pwd_login);
		mAccEt = (EditText) findViewById(R.id.login_account_et);
		mPswEt = (EditText) findViewById(R.id.login_pwd_et);
		area_code_tv = (TextView) findViewById(R.id.area_code_tv);
		mAcclistBox = (CheckBox) findViewById(R.id.login_acclist_cbox);
		EditTextUtils.setEditTextStyle1(mAccEt, clear_account_login);
		EditTextUtils.setEditTextStyle1(mPswEt, clear_pwd_login);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		EditTextUtils.setEditTextBtnEnabled(mAccEt, mPswEt, mLoginBtn);
		view_login_edit = this.findViewById(R.id.view_login_edit);
		mRootView = (RelativeLayout) this.findViewById(R.id.login_rootview);
		mScrollView = (ScrollView) this.findViewById(R.id.login_scrollview);
		// initData reads area_code_tv and mAcclistBox, so it must follow the findViewById calls
		// above.
		initEvents();
		getDomainList();
		initData();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void initEvents() {
		area_code_tv.setOnClickListener(this);
		mCgLanguageTv.setOnClickListener(this);
		mFgPswTv.setOnClickListener(this);
		mRegiestTv.setOnClickListener(this);
		mOsCustomersTV.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mAcclistBox.setOnCheckedChangeListener(this);

		// Both touch listeners record which field was touched last in the tag of view_login_edit
		// and return false so the field still gets normal focus and cursor handling.
		mAccEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view_login_edit.setTag("acc");
				return false;
			}
		});
		mPswEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				view_login_edit.setTag("pwd");
				return false;
			}
		});
		mScrollView
				.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top,
							int right, int bottom, int oldLeft, int oldTop,
							int oldRight, int oldBottom) {
						// A shrinking bottom edge, as when the soft keyboard opens, clears
						// scroolInBottom so the global layout listener will scroll again.
						if (oldBottom > bottom) {
							scroolInBottom = false;
						}
					}
				});

		// 软键盘弹出时滚动到底部
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Root window height minus this layout's height; over 100 px counts as
						// keyboard shown. Example: root 1920 and layout 1200 give 720, so it
						// scrolls unless scroolInBottom is already true.
						int heightDiff = mRootView.getRootView().getHeight()
								- mRootView.getHeight();
						if (heightDiff > 100) {
							if (!scroolInBottom) {
								scrollToBottom();
							}
						}
					}
				});
	}

	/**
	 * True once scrollToBottom has run, which stops every later layout pass from scrolling again;
	 * the layout-change listener resets it.
	 */
	boolean scroolInBottom;

	private void scrollToBottom() {
		// The 100 ms delay lets the resized layout settle; fullScroll can move focus, so focus is
		// then returned to the field named by the tag, defaulting to the account field when the
		// tag is null or not "pwd".
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(View.FOCUS_DOWN);
				String tag = view_login_edit.getTag() == null ? ""
						: view_login_edit.getTag().toString();
				if (TextUtils.getString(tag).equals("pwd")) {
					mPswEt.requestFocus();
				} else {
					mAccEt.requestFocus();
				}
				scroolInBottom = true;
			}
		}, 100);
	}

	public static LoginActivity getInstance() {
		return instance;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login data reloads only when flagged, but labels are refreshed on every resume so a
		// language change shows at once.
		if (isReFreshLoginData) {
			initData();
		}
		upDataTextView();
	}

	private void initData() {
		// Each call builds a fresh controller and model, replacing any from an earlier run.
		model = new MXBaseModel<GetStepBean>(this, GetStepBean.class);
		mLoginCtrl = new LoginCtrl(getMopalApplication(), this, mAccEt, mPswEt);
		mAreaCodeBean = new AreaCodeBean();
		getHandler(this);
		mInfo = mLoginCtrl.getLoginUserInfo();
		// If reading the history throws, the trace is printed and mUserInfo keeps its previous
		// value, the empty list on first run.
		try {
			mUserInfo = mLoginCtrl.getAllUserInfo(mInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Area code precedence: the saved login's bean, else the last history entry's, else the
		// device country from ToolsUtils; if the chosen one is null the label is left unchanged.
		if (mInfo != null && mInfo.getUserAccount() != null) {
			isAotoLogin = true;
			mAreaCodeBean = mInfo.getAreaCodeBean();
		} else if (mUserInfo != null && mUserInfo.size() != 0) {
			mAreaCodeBean = mUserInfo.get(mUserInfo.size() - 1)
					.getAreaCodeBean();
		} else {
			mAreaCodeBean = ToolsUtils.getCountryZipCode(this);
		}
		// The history toggle appears only when at least one saved account exists.
		if (mUserInfo != null && mUserInfo.size() >= 1) {
			mAcclistBox.setVisibility(View.VISIBLE);
		} else {
			mAcclistBox.setVisibility(View.GONE);
		}
		isReFreshLoginData = false;
		mPswEt.setText("");
		if (mAreaCodeBean != null) {
			String code = mAreaCodeBean.getCode();
			// An empty code falls back to a fixed default so the label is never blank.
			if (android.text.TextUtils.isEmpty(code)) {
				code = "+86";
			}
			area_code_tv.setText(code);
		}
	}

	@Override
	public void onClick(View view) {
		Intent mIntent = null;
		switch (view.getId()) {
		// Both the code label and the overseas link open the picker with request code 101, handled
		// in onActivityResult.
		case R.id.area_code_tv:
		case R.id.login_choose_overseas_customers:
			mIntent = new Intent(LoginActivity.this, AreaCodeActivity.class);
			mIntent.putExtra("isCountryCode", true);
			this.startActivityForResult(mIntent, 101);
			break;
		case R.id.login_change_language:
			// The theme is switched before the sheet is built so the sheet takes that style.
			setTheme(R.style.ActionSheetStyleIOS7);
			showActionSheet();
			break;
		case R.id.login_choose_forgot:
			startActivity(ForPhoneActivity.class);
			break;
		case R.id.btn_login:
			// This activity is passed as both context and callback, so the server result arrives
			// in receive.
			mLoginCtrl.Login(this, this, mAreaCodeBean, mAccEt.getText()
					.toString(), mPswEt.getText().toString());
			break;
		case R.id.login_choose_regiest:
			startActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case LOGIN_SUCC:
			// The user is saved and the session set up before the step request, whose result
			// finishes this screen.
			mLoginCtrl.saveUserInfo();
			setUpSession(this);
			// 获取onstep
			getStepRequest();
			// Closes the welcome screen if it is still alive so back does not return to it.
			if (WelcomeActivity.getInstance() != null) {
				WelcomeActivity.getInstance().finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * What a log-in sets up beside the session, also for a session that starts without this screen
	 * (registering, the start): the push client id bound to the user, the account's country code
	 * (from the session's login bean) and the user profile.
	 */
	public static void setUpSession(MopalBaseActivity activity) {
		// Static, so it builds its own PreferencesHelper instead of using the activity's mHelper.
		PreferencesHelper mHelper = new PreferencesHelper(activity);
		String cid = mHelper.getString("client_id", null);
		if (cid != null) {
			SetCidReqUtils.regClientid(activity, cid);
		}
		// The application's login bean must already be set; receive sets it before LOGIN_SUCC is
		// posted.
		AreaCodeBean code = BaseApplication.getInstance().getmLoginBean().getAreaCodeBean();
		// A null area code is replaced with an empty bean, so saveLoginerCountryCode stores its
		// default.
		saveLoginerCountryCode(mHelper, code == null ? new AreaCodeBean() : code);
		getUserProfile(activity);
	}

	/**
	 * 获取用户信息
	 */
	public static void getUserProfile(final MopalBaseActivity mopalBaseActivity) {
		MXBaseModel<UserProfileBean> model = new MXBaseModel<UserProfileBean>(
				mopalBaseActivity, UserProfileBean.class);
		model.httpJsonRequest(0,
				mopalBaseActivity.spliceURL(URLConfig.GET_USER_PROFILE), null,
				null, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// Status -1 or no data shows the server-error toast; otherwise only a
						// UserProfileBean is used.
						if (httpStatusCode == -1
								|| (data == null)) {
							mopalBaseActivity.showResutToast("mx_server_error");
						} else {
							if (data instanceof UserProfileBean) {
								UserProfileBean bean = (UserProfileBean) data;
								// 设置个人用户信息到全局对象中
								BaseApplication.getInstance()
										.setUserProfileBean(bean);
								// Phone and email are copied into the global login bean, which
								// must exist along with its data. The bind-mobile flag saved here
								// is what receive reads on the next login, since receive runs
								// before this request.
								if (bean != null && bean.getData() != null) {
									String  phoneNo = bean.getData().getPhoneNo();
									// 邮箱地址
									String email = bean.getData().getEmail();
									// 保存手机号码和邮箱地址到登录信息
									BaseApplication.getInstance()
											.getmLoginBean().getData()
											.setPhoneNo(phoneNo);
									BaseApplication.getInstance()
											.getmLoginBean().getData()
											.setEmail(email);
									// 是否需要绑定手机号码，服务端判断
									new PreferencesHelper(mopalBaseActivity).put("isNeedBindMobile", bean.getData().isNeedBindMobile());
								}
							}
						}
					}
				});
	}

	@Override
	public void showLoading() {
		mLoadingDialog.show();
	}

	@Override
	public void dissmisLoading() {
		mLoadingDialog.diss();
	}

	public BaseApplication getMopalApplication() {
		return mApplication;
	}

	public LoginBean getmInfo() {
		return mInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled; super is called for every result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				if (data != null) {
					// The picked code replaces the screen's copy and is mirrored into the current
					// login bean when one exists.
					mAreaCodeBean = (AreaCodeBean) data
							.getSerializableExtra("area_code");
					if (mApplication != null
							&& mApplication.getmLoginBean() != null) {
						mApplication.getmLoginBean().setAreaCodeBean(
								mAreaCodeBean);
					}
					area_code_tv.setText(mAreaCodeBean.getCode());
				}
				break;
			// A result for request code 10010 resumes the post-login flow.
			case 10010:
				dissmisLoading();
				mHandler.sendEmptyMessage(LOGIN_SUCC);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the account and moves the cursor to the end so typing continues after the text.
	 */
	private void setAccountText(String mString) {
		mAccEt.setText(mString);
		CharSequence text = mAccEt.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.login_acclist_cbox:
			// Checking builds a new popup each time, as wide as the account field and dropped
			// below it; unchecking dismisses it, so it relies on a popup from an earlier check.
			if (isChecked) {
				mlistPWindow = new listOfUserPopupWindow(this, mUserInfo,
						mAccEt.getWidth(), LayoutParams.WRAP_CONTENT);
				mlistPWindow.setListOfUserPopupItemDelClickListner(this);
				mlistPWindow.setOutsideTouchable(true);
				mlistPWindow.showAsDropDown(mAccEt, 0, 0);
			} else {
				if (mlistPWindow.isShowing()) {
					mlistPWindow.dismiss();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void delete(LoginBean mInfo) {
		// Nothing changes unless LoginCtrl reports the removal. Example: with three entries,
		// deleting the typed account leaves two and the field shows the last; another delete
		// leaves one, closing the popup and hiding the toggle.
		if (mLoginCtrl.deleteLoginUser(mInfo)) {
			mUserInfo.remove(mInfo);
			mlistPWindow.getmAdapter().notifyDataSetChanged();
			if (mUserInfo.size() >= 1
					&& mInfo.getUserAccount().equals(
							mAccEt.getText().toString().trim())) {
				mAccEt.setText(mUserInfo.get(mUserInfo.size() - 1)
						.getUserAccount());
			}
			if (mUserInfo.size() <= 1) {
				mlistPWindow.dismiss();
				mAcclistBox.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void select(LoginBean mInfo) {
		if (mInfo != null) {
			try {
				// Unchecking the toggle calls onCheckedChanged, which dismisses the popup.
				setAccountText(mInfo.getUserAccount());
				isAotoLogin = true;
				mAcclistBox.setChecked(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	public void showActionSheet() {
		final ActionSheet menuView = new ActionSheet(this, getResources()
				.getColor(R.color.main_color), Color.BLACK);
		menuView.setmTag(100);
		// Languages are stored from 1 and sheet positions from 0, so language 2 highlights
		// position 1.
		menuView.setCurrentPosition(BaseApplication.getInstance()
				.getmLanguage() - 1);
		menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
		menuView.setCurrentItems(getString(R.string.chinese_language));
		menuView.addItems(getString(R.string.chinese_language),
				getString(R.string.chinese_hant_language));
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onActionSheetItemClick(int itemPosition) {
		switch (itemPosition) {
		case 0:
			// Each position n stores language n+1 both in preferences, so it persists, and in the
			// application, so it applies now.
			mHelper.put("user_language", 1);
			mApplication.setmLanguage(1);
			upDataTextView();
			break;
		case 1:
			mHelper.put("user_language", 2);
			mApplication.setmLanguage(2);
			upDataTextView();
			break;
		case 2:
			mHelper.put("user_language", 3);
			mApplication.setmLanguage(3);
			upDataTextView();
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads every label through getString in the current language, and refreshes the welcome
	 * screen's labels too when it exists.
	 */
	private void upDataTextView() {
		mCgLanguageTv.setText(getString(R.string.language_change));
		mAccEt.setHint(getString(R.string.email_phone));
		mPswEt.setHint(getString(R.string.password));
		mOsCustomersTV.setText(getString(R.string.overseas_customers));
		mLoginBtn.setText(getString(R.string.login));
		mRegiestTv.setText(getString(R.string.register));
		mFgPswTv.setText(getString(R.string.forgot_password));
		if (WelcomeActivity.getInstance() != null) {
			WelcomeActivity.getInstance().upDataTextView();
		}
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// On success the data is cast to LoginBean; the area code and trimmed account are attached
		// before it becomes the application's login bean, so setUpSession and saveUserInfo see
		// them.
		if (data != null && data instanceof MXBaseBean) {
			LoginBean info = (LoginBean) data;
			if (info.isResult() && info.getData() != null) {
				// Appending "" turns the id into text, e.g. 42 gives "42".
				String userid = info.getData().getUserId() + "";
				String token = info.getData().getToken();
				mApplication.saveSSOLoginInfo(userid, token);
				info.setAreaCodeBean(mAreaCodeBean);
				info.setUserAccount(mAccEt.getText().toString().trim());
				mApplication.setmLoginBean(info);
				isNeedBindMobile = mHelper.getBoolean("isNeedBindMobile", false);
				mHandler.sendEmptyMessage(LOGIN_SUCC);
			} else {
				// A failed result posts LOGIN_FAIL, shows the server's error toast and hides the
				// loading dialog.
				mHandler.sendEmptyMessage(LOGIN_FAIL);
				ShowUtil.showHttpRequestErrorResutToast(getInstance(),
						httpStatusCode, data);
				dissmisLoading();
			}
		} else {
			// Here the data is null or not an MXBaseBean; the loading dialog is hidden either way.
			if (data != null && data instanceof MXBaseBean) {
				mHandler.sendEmptyMessage(LOGIN_FAIL);
				ShowUtil.showHttpRequestErrorResutToast(getInstance(), httpStatusCode,
						data);
				dissmisLoading();
			} else {
				mHandler.sendEmptyMessage(LOGIN_FAIL);
				dissmisLoading();
			}
		}
	}

	/**
	 * A code of zero length falls back to a default, and plus signs are removed, e.g. "+44" is
	 * stored as "44".
	 */
	private static void saveLoginerCountryCode(PreferencesHelper mHelper, AreaCodeBean mAreaCodeBean) {
		String code = mAreaCodeBean.getCode();
		if (TextUtils.getString(code).length() == 0) {
			code = "86";
		}
		code = code.replace("+", "");
		mHelper.put("loginer_country_code", code);
	}

	private void getStepRequest() {
		Map<String, Object> headMap = new HashMap<String, Object>();
		// The header map is filled from the application's SSO user id, saved by receive.
		headMap.put("userId", BaseApplication.getInstance().getSSOUserId());
		headMap.put("token", BaseApplication.getInstance().getSSOUserId());
		model.httpJsonRequest(0, URLConfig.GET_STEP, headMap,
				parameter, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						// The loading dialog is closed on every response before the result is
						// examined.
						dissmisLoading();

						if (data != null && data instanceof GetStepBean) {
							GetStepBean mData = ((GetStepBean) data);
							if (mData.isResult()) {
								BaseApplication.getInstance().setCompanyId(
										mData.getData().getCompanyId());
								// 无商户
								if (mData.getData().getType() == 1) {
									startActivity(CreateCompanyActivity.class);
									finish();
								} else if (mData.getData().getType() == 2) { // 商户已经注册
									Bundle bundle = new Bundle();
									bundle.putString("companyId", mData
											.getData().getCompanyId());
									// 完善商铺信息界面
									bundle.putInt("companyType", mData
											.getData().getCompanyType());
									bundle.putBoolean("home_add_Shop", true);
									// 判断是否从登陆界面进入编辑商铺页面
									bundle.putBoolean("isBackLogin", true);
									bundle.putBoolean("needPhotoAuth", true);
									startActivity(EditShopActivity.class,
											bundle);
								} else {
									int pushType = 0;
									if (getIntent() != null) {
										pushType = getIntent().getIntExtra("pushType", 0);
									}
									Intent intent = new Intent();
									intent.setClass(LoginActivity.this, ManageMyStoreActivity.class);
									// Push extras are forwarded only for pushType -1 or 11; shopId
									// defaults to 0.
									if (pushType == -1 || pushType == 11) {
										long shopId = getIntent().getLongExtra("shopId", 0);
										intent.putExtra("pushType", pushType);
										intent.putExtra("shopId", shopId);
									}
									startActivity(intent);
								}
								finish();
							} else {
								// A failed step result shows a toast keyed by the bean's code.
								if (data != null && data instanceof MXBaseBean) {
									MXBaseBean info = ((MXBaseBean) data);
									showResutToast(info.getCode());
								} else {
									mHandler.sendEmptyMessage(LOGIN_FAIL);
								}
							}
						}
					}
				});
	}

	/**
	 * Filled in receive from the preference saved by getUserProfile on an earlier login.
	 */
	private boolean isNeedBindMobile = false;
}
