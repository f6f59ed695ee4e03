/*
 * Runs account login and keeps a local history of accounts that have logged in. Login checks that
 * the account and password are non-empty, turns phone accounts into digits with the area code in
 * front, RSA-encrypts the password and posts the result to LOGIN_URL, passing the response to the
 * caller's callback. After login, saveUserInfo stores the application's current LoginBean through
 * DBHelper, both in a history list capped at LIMITSIZE and as the last-login record.
 * getLoginUserInfo and getAllUserInfo read those records back and write an account into mAccEt, so
 * they need the constructor that supplies the EditTexts.
 */
package com.welvera.login;

import android.content.Context;
import android.widget.EditText;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.area.db.DBHelper;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.secure.RSAUtil;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.assist.Toastor;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录逻辑
 */
public class LoginCtrl {

	/**
	 * Cap on history entries: when the stored list already holds this many, one entry is deleted
	 * before the new one is saved.
	 */
	private static final int LIMITSIZE = 3;

	
	private Toastor mToastor = null;

	protected Map<String, Object> parameter = null;
	/**
	 * 数据库
	 */
	protected DBHelper mDbHelper = null;

	private Context mContext;
	private BaseApplication mApplication;

	private MXBaseModel<LoginBean> model = null;

	private EditText mAccEt, mPswEt;

	/**
	 * mAccEt and mPswEt stay null with this constructor, so getLoginUserInfo and getAllUserInfo,
	 * which call setText on mAccEt, need the other one.
	 */
	public LoginCtrl(BaseApplication mApplication, Context mContext) {
		this.mApplication = mApplication;
		this.mContext = mContext;
		model = new MXBaseModel<LoginBean>(mContext, LoginBean.class);
		mToastor = new Toastor(mContext);
		mDbHelper = DBHelper.getInstance_2(mApplication);

	}

	public LoginCtrl(BaseApplication mApplication, Context mContext,
			EditText mAccEt, EditText mPswEt) {
		this.mApplication = mApplication;
		this.mContext = mContext;
		model = new MXBaseModel<LoginBean>(mContext, LoginBean.class);
		mToastor = new Toastor(mContext);
		mDbHelper = DBHelper.getInstance_2(mApplication);
		this.mAccEt = mAccEt;
		this.mPswEt = mPswEt;
	}

	/**
	 * 登录（先做登录前检测）
	 */
	public void Login(MopalBaseActivity mActivity, MXRequestCallBack callBack,
			AreaCodeBean mAreaCodeBean, String mAccString, String mPswString) {
		beforeLoginCheck(mActivity, callBack, mAreaCodeBean, mAccString,
				mPswString);
	}

	/**
	 * 登录前检测
	 */
	private void beforeLoginCheck(MopalBaseActivity mActivity,
			MXRequestCallBack callBack, AreaCodeBean mAreaCodeBean,
			String mAccString, String mPswString) {
		// The account is checked before the password, so at most one warning toast is shown, and
		// no request is sent on either failure.
		if (("").equals(mAccString) || mAccString.length() < 1) {
			mToastor.showSingletonToast(R.string.warning_no_input_account);
		} else if (("").equals(mPswString) || mPswString.length() < 1) {
			mToastor.showSingletonToast(R.string.warning_no_input_password);
		} else {
			startLogin(mAccString, mPswString, mActivity, callBack,
					mAreaCodeBean);
		}
	}

	private void startLogin(String mAccString, String mPswString,
			MopalBaseActivity mActivity, MXRequestCallBack callBack,
			AreaCodeBean mAreaCodeBean) {

		// The loading indicator is shown before the request is built, and this method does not
		// dismiss it.
		mActivity.showLoading();
		// A fresh map on each attempt, so parameters from an earlier login are not carried over.
		parameter = new HashMap<String, Object>();
		// 输入手机号码
		if (mAccString.indexOf("@") == -1) {
			if (mAccString.indexOf("+") == -1) {
				mAccString = mAreaCodeBean.getCode() + mAccString;
			}
			mAccString = mAccString.replace("+", "");
			parameter.put("useraccount", mAccString);
		} else {
			// 输入邮箱
			parameter.put("useraccount", mAccString);
		}

		// Only the encrypted password is put in the request. The plaintext never goes into the
		// parameter map.
		String encryptedPsw = RSAUtil.encrypt(mPswString);

		parameter.put("userpass", encryptedPsw);
		// The map is sent as JSON under request id 1, and the response goes straight to the
		// caller's callback.
		parameter.put("loginAppType", "welvera");
		// 网络请求用户登录
		model.httpJsonRequest(1, URLConfig.LOGIN_URL, null,
				parameter, callBack);
	}

	/**
	 * 数据库缓存用户数据
	 */
	public void saveUserInfo() {
		// Nothing is stored when the application holds no login bean.
		if (mApplication.getmLoginBean() != null) {
			LoginBean mBean = mApplication.getmLoginBean();
			List<LoginBean> loginBeanList = mDbHelper.getAllUserInfo();

			MXLog.i("data", "loginBeanList.size()-result:" + loginBeanList.size());
			// When the history is full, the entry with the same account is deleted if one exists,
			// so the account is stored again rather than duplicated. Otherwise the entry at index
			// 0 is evicted. Example: history [A, B, C]; logging in as B deletes B, logging in as D
			// deletes A, and either way the list is back to three after saving.
			if (loginBeanList.size() >= LIMITSIZE) {
				boolean contains = false;
				for (LoginBean loginBean : loginBeanList) {
					// Entries or beans without an account are skipped, so they can never match and
					// are not compared with equals.
					if(mBean != null && loginBean != null && loginBean.getUserAccount() != null && mBean.getUserAccount() != null){
						if (loginBean.getUserAccount().equals(mBean.getUserAccount())) {
							Boolean result = mDbHelper.deleteUserInfo(loginBean);
							MXLog.i("data", "deleteUserInfo(mBean)-result:" + result);
							contains = true;
							break;
						}
					}
				}
				if (!contains) {
					Boolean result = mDbHelper.deleteUserInfo(loginBeanList.get(0));
					MXLog.i("data", "deleteUserInfo(loginBeanList.get(0))-result:" + result);
				}

			}
			// The bean goes both into the history list and into the separate last-login record
			// that getLoginBean reads.
			mDbHelper.saveListUserInfo(mBean);
			mDbHelper.saveLoginUserInfo(mBean);
		}
	}

	/**
	 * 获得用户信息
	 */
	public LoginBean getLoginUserInfo() {
		LoginBean mLoginBean = getLoginBean();
		// The account field is prefilled only when the last-login record has a non-empty account.
		// The bean is returned either way.
		if(mLoginBean.getUserAccount() != null && mLoginBean.getUserAccount().length() > 0){
			mAccEt.setText(mLoginBean.getUserAccount());
		}
		return mLoginBean;
	}

	/**
	 * 获得用户信息
	 */
	public LoginBean getLoginBean() {
		return mDbHelper.getLoginUserInfo();
	}

	public boolean deleteLoginUser(LoginBean mInfo) {
		return mDbHelper.deleteUserInfo(mInfo);
	}

	/**
	 * 清除该账号保存的密码
	 * 
	 * @param account
	 */
	public void deleteUserPassword(String account) {
		if (mDbHelper != null) {
			// Asks DBHelper to clear the saved password for this account. Nothing happens when no
			// DBHelper is held.
			mDbHelper.updateUserPassWord(account);
		}
	}

	/**
	 * 获得历史登录用户列表（最新登录的在前）
	 * 
	 * @param mInfo
	 * @return
	 */
	public List<LoginBean> getAllUserInfo(LoginBean mInfo) {
		// Read from the database on each call, so the reverse below acts on a fresh list.
		List<LoginBean> mLoginBeans = mDbHelper.getAllUserInfo();

		// 没有最后登陆人缓存 或者被 手动删除（手动退出） 则设置为历史列表里面最后的用户（最新登陆）
		if ((mInfo == null || mInfo.getUserAccount() == null)
				&& mLoginBeans != null && !mLoginBeans.isEmpty()) {
			// With no usable last-login bean, the field is filled from the last element, read
			// before the reverse, which per the doc comment is the most recent login.
			mAccEt.setText(mLoginBeans.get(mLoginBeans.size() - 1)
					.getUserAccount());
		}

		if (mLoginBeans != null) {
			// The list is reversed in place so the newest login comes first for the caller.
			Collections.reverse(mLoginBeans);
		}

		return mLoginBeans;
	}

}
