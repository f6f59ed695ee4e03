/*
 * Validates the change-password form and sends the request, reading the activity's public edit
 * fields directly. checkData must pass before requestChangePassword is called. The server response
 * goes back to the activity, which is the request callback.
 */
package com.welvera.setting;

import com.welvera.area.db.DBHelper;
import com.evsarex.base.BaseApplication;
import com.evsarex.common.secure.RSAUtil;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.assist.Toastor;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 修改登录密码Ctrl
 * 
 */
public class SetChangePswCtrl {
	protected DBHelper mDbHelper = null;
	private SetChangePswActivity mActivity;
	private Toastor mToastor;
	private Map<String, Object> parameter;

	public SetChangePswCtrl(SetChangePswActivity activity) {
		super();
		this.mActivity = activity;
		this.mToastor = mActivity.mToastor;
		mDbHelper = DBHelper.getInstance_2(mActivity.getApplication());
	}

	/**
	 * @Description 判断格式
	 * @return
	 */
	public boolean checkData() {
		// Rules are checked in order, and only the first failure is toasted. Example: old
		// "abc123", new and confirm "abc12!" pass length, match each other and differ from old,
		// then fail the letters-and-digits pattern with setting_error_5.
		boolean isValid = false;
		String mOldPsw = mActivity.mOldPswEt.getText().toString().trim();
		String mNewPsw = mActivity.mNewPswEt.getText().toString().trim();
		String mAgaOldPsw = mActivity.mAgaNewPswEt.getText().toString().trim();
		// Each field is trimmed first, so leading or trailing spaces neither count toward the 6 to
		// 16 characters nor reach the server.
		if (!(mOldPsw.length() >= 6 && mOldPsw.length() <= 16)) {
			mToastor.showSingletonToast(R.string.setting_error_2);
		} else if (!(mNewPsw.length() >= 6 && mNewPsw.length() <= 16)) {
			mToastor.showSingletonToast(R.string.setting_error_2);
		} else if (!(mAgaOldPsw.length() >= 6 && mAgaOldPsw.length() <= 16)) {
			mToastor.showSingletonToast(R.string.setting_error_2);
		} else if (!(mNewPsw.equals(mAgaOldPsw))) {
			mToastor.showSingletonToast(R.string.setting_error_3);
		} else if(mNewPsw.equals(mOldPsw)){
			mToastor.showSingletonToast(R.string.setting_error_4);
		} else{
			// Only the new password is matched, because by this point the confirm field equals it.
			String regex = "^[a-zA-Z\\d]+$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(mNewPsw);
			boolean isMatch = m.matches();
			if(!isMatch)mToastor.showSingletonToast(R.string.setting_error_5);
			else isValid=true;
		}
		return isValid;
	}

	/**
	 * @Description 请求更改登录密码
	 */
	public void requestChangePassword() {
		// Loading is shown before the request; the activity's handleMessage dismisses it.
		mActivity.showLoading();
		String mOldPsw = mActivity.mOldPswEt.getText().toString().trim();
		String mNewPsw = mActivity.mNewPswEt.getText().toString().trim();
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(
				mActivity, MXBaseBean.class);
		parameter = new HashMap<String, Object>();
		// Old and new passwords leave the device only in RSAUtil-encrypted form, under these keys.
		parameter.put("password", RSAUtil.encrypt(mOldPsw));
		parameter.put("newPassword", RSAUtil.encrypt(mNewPsw));
		model.httpJsonRequest(1,
				mActivity.spliceURL(URLConfig.UPDATE_USERPWD), null,
				parameter, mActivity);
	}

	/**
	 * @Description 更新本地保存的用户密码
	 */
	public void deleteUserPassword() {
		// Only the current account name is passed; DBHelper updates the stored record for that
		// account.
		mDbHelper.updateUserPassWord(BaseApplication.getInstance()
				.getmLoginBean().getUserAccount());
	}
}
