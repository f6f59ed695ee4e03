/*
 * Settings menu that opens sub-screens, shows the current language and new-message reminder state,
 * and handles logout. The reminder and language screens are started for a result, and
 * onActivityResult refreshes their rows only on RESULT_OK. A long press on the about row opens an
 * edit dialog that posts a sales name for the current company. The exit row asks for confirmation,
 * then runs LoginOutCtrl with this activity as its result listener, and onLoginOutResult clears
 * caches, session data, the chat service and the chat database before opening the login screen. If
 * starting the logout throws, the screen closes the main activity and goes to login without that
 * cleanup.
 */
package com.welvera.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.service.XmppServerManager;
import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.welvera.loginout.LoginOutCtrl;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 设置页面
 * 
 */
public class SettingActivity extends MopalBaseActivity implements View.OnClickListener,
		LoginOutCtrl.LoginOutReqeutsResult {

	/**
	 * Request codes matched in onActivityResult to decide which row to refresh.
	 */
	public static final int REQUEST_CODE_IS_NEWMSG_OPEN = 0;
	public static final int REQUEST_CODE_WHICH_LANGUAGE = 1;

	private ImageView back;
	private TextView title;
	private SettingItemView laguage, newMsg, safe, authorized, about;
	private TextView exit;

	private BaseDialog exitDialog;
	private BaseDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initEvents();
	}

	/**
	 * Created in initData; in this class it serves only as the non-null condition for showing the
	 * reminder state.
	 */
	private UserSettingHelper mUserSettingHelper;
	

	@Override
	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.setting_title);
		laguage = (SettingItemView) findViewById(R.id.setting_language_siv);
		safe = (SettingItemView) findViewById(R.id.setting_safeinfo_siv);
		newMsg = (SettingItemView) findViewById(R.id.setting_newmsg_siv);
		exit = (TextView) findViewById(R.id.setting_exit_bt);
		authorized = (SettingItemView) findViewById(R.id.setting_authorized_siv);
		about = (SettingItemView) findViewById(R.id.setting_about_siv);
		initData();
	}

	private void initData() {
		// The user id comes from the application's login bean.
		String userId = BaseApplication.getInstance().getmLoginBean().getData()
				.getUserId();
		mUserSettingHelper = new UserSettingHelper(this, userId);
		setLanguage();
		setNewmsg();
	}

	private void setNewmsg() {
		// 设置新消息推送信息
		String newMsgRightString = "";
		if (mUserSettingHelper != null) {
			
			// The reminder state comes from MessageRemindUtils, where 1 means open and any other
			// value means closed.
			if (MessageRemindUtils.getMessageRemind(this).getIsRemindOpen() == 1) {
				newMsgRightString = getString(R.string.setting_newmsg_open);
			} else {
				newMsgRightString = getString(R.string.setting_newmsg_close);
			}
			newMsg.setRight(newMsgRightString);
		}
	}

	private void setLanguage() {
		// Stored language type, defaulting to 1. The values 1, 2 and 3 map to the laguage_zh,
		// laguage_zh_hant and laguage_en strings, and any other value leaves the row's right-hand
		// text unchanged.
		int languageType = mHelper.getInt("user_language", 1);

		switch (languageType) {
		case 1:
			laguage.setRight(getString(R.string.laguage_zh));
			break;
		case 2:
			laguage.setRight(getString(R.string.laguage_zh_hant));
			break;
		case 3:
			laguage.setRight(getString(R.string.laguage_en));
			break;
		default:
			break;
		}

		// Titles are reloaded after the language row is set, so they pick up strings for the
		// current resources after a language change.
		upDataTextView();
	}

	private void upDataTextView() {
		title.setText(R.string.setting_title);
		safe.setTitle(getString(R.string.setting_safeinfo));
		newMsg.setTitle(getString(R.string.setting_newmsg));

		laguage.setTitle(getString(R.string.setting_language));

		exit.setText(getString(R.string.setting_exit));

		authorized.setTitle(getString(R.string.setting_authorized));

		about.setTitle(getString(R.string.setting_about));

		// initData reaches setNewmsg twice: once here through setLanguage, and once directly.
		setNewmsg();
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		safe.setOnClickListener(this);
		laguage.setOnClickListener(this);
		newMsg.setOnClickListener(this);
		exit.setOnClickListener(this);
		authorized.setOnClickListener(this);
		about.setOnClickListener(this);

		about.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDialog();
				return false;
			}
		});
	}

	private void showDialog() {
		// The edit dialog is created on the first long press and reused after that.
		if (mDialog == null) {
			mDialog = BaseDialog.getEditDialog(this,
					getString(R.string.setting_input_saleCode),
					getString(com.pickerview.R.string.cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog.cancel();
						}
					}, getString(R.string.submit),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							EditText edit = mDialog.getEdit();
							String saleName = edit.getText().toString();

							int matchNikeName = TextUtils
									.matchNikeName(saleName);
							// The sales name is sent only when matchNikeName returns 0; any other
							// result shows a hint and keeps the dialog open.
							if (matchNikeName == 0) {
								setSalespersons(BaseApplication.getInstance()
										.getCompanyId(), 0, saleName);
							} else {
								ShowUtil.showToast(SettingActivity.this,
										R.string.setting_input_saleCode_tip);
							}
						}
					});
		}

		mDialog.show();
	}

	private void setSalespersons(String companyId, int shopId, String saleName) {
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this,
				MXBaseBean.class);

		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("saleName", saleName);

		// companyId is formatted into the POST_SALESPERSONS URL, and the name goes in the JSON
		// body.
		model.httpJsonRequest(1,
				String.format(URLConfig.POST_SALESPERSONS, companyId), null,
				mParams, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object object) {
						// A status of -1 or a null object is treated as a service failure.
						if (httpStatusCode == -1 || object == null) {
							ShowUtil.showToast(SettingActivity.this,
									R.string.service_error);
						} else {
							if (object instanceof MXBaseBean) {
								MXBaseBean bean = (MXBaseBean) object;
								if (bean.isResult()) {
									// The dialog closes only on success; on failure it stays open
									// for another try.
									mDialog.dismiss();
								} else {
									ShowUtil.showResutToast(
											SettingActivity.this,
											bean.getCode());
								}
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_safeinfo_siv:
			Intent safe = new Intent(this, SafeInfoActivity.class);
			startActivity(safe);
			break;
		case R.id.setting_newmsg_siv:
			Intent newmsg = new Intent(this, SetMessageRemindActivity.class);
			startActivityForResult(newmsg, REQUEST_CODE_IS_NEWMSG_OPEN);
			break;
		case R.id.setting_language_siv:
			Intent laguage = new Intent(this, SetLaguageActivity.class);
			startActivityForResult(laguage, REQUEST_CODE_WHICH_LANGUAGE);
			break;
		case R.id.setting_authorized_siv:
			Intent authorized = new Intent(this, SetAuthorizedActivity.class);
			startActivity(authorized);
			break;
		case R.id.setting_about_siv:
			Intent about = new Intent(this, SetAboutActivity.class);
			startActivity(about);
			break;
		case R.id.setting_exit_bt:
			showExitDialog();
			break;
		default:
			break;
		}
	}

	private void showExitDialog() {
		// A new dialog is built on every press, and only the latest one is kept for onDestroy to
		// dismiss.
		exitDialog = new BaseDialog(this);
		exitDialog.setMessage(getString(R.string.setting_exit_tips_text));
		exitDialog.setButton1(getString(R.string.setting_dialog_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitDialog.dismiss();
					}
				});

		exitDialog.setButton2(getString(R.string.setting_exit_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {

							// The client id stored in mHelper is passed to the logout controller.
							mLoginOutCtrl = new LoginOutCtrl(
									SettingActivity.this,
									mHelper.getString("client_id"));

							mLoginOutCtrl
									.setLoginOutReqeutsResult(SettingActivity.this);

							mLoginOutCtrl.loginOut();

						} catch (Exception e) {
							e.printStackTrace();

							// Fallback when creating or starting the logout throws: it closes the
							// main screen if it exists and goes to login without cleanup.
							if (MainActivity.getInstance() != null) {
								MainActivity.getInstance().finish();
							}
							startActivity(LoginActivity.class);
							finish();
						}
					}
				});

		exitDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		exitDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		exitDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both rows refresh only on RESULT_OK, so a cancelled sub-screen leaves the shown values
		// as they were.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IS_NEWMSG_OPEN:
				setNewmsg();
				break;
			case REQUEST_CODE_WHICH_LANGUAGE:
				setLanguage();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (exitDialog != null) {
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			exitDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Assigned when logout is confirmed; the instance is not reused across presses.
	 */
	private LoginOutCtrl mLoginOutCtrl = null;

	/**
	 * The same cleanup runs whether mResult is true or false. Cached shop files are deleted first,
	 * then the application's login state, user and wallet data and SSO info are cleared, then the
	 * chat service is stopped and the chat database is closed, and only then does the login screen
	 * open.
	 */
	@Override
	public void onLoginOutResult(boolean mResult) {
		
		//删除内容缓存
		FileOpreation.delFile(Constant.MAIN_SHOP_LIST_CACHE_NAME);
		FileOpreation.delFile(Constant.MAIN_SHOP_CACHE_NAME);
		
		BaseApplication.getInstance().loginOut();
		BaseApplication.getInstance().setmUserBean(null);
		BaseApplication.getInstance().setmUserWalletBean(null);
		BaseApplication.getInstance().setmShopWalletBean(null);
		BaseApplication.getInstance().removeSSOLoginInfo();
		
		BaseApplication.getInstance().exitApp();

		// 结束服务
		XmppServerManager.ExitService();
		// 关闭数据库
		ChatSQLiteDao.getInstance().closeDB();

		startActivity(LoginActivity.class);
		finish();
	}

}
