/*
 * Logs in with a fixed account and password. On success it stores the returned user id and token
 * in the application, and attaches the area code to the login bean. An account without "@" or "+"
 * gets code 86 prefixed, any "+" is stripped, and an account containing "@" is sent unchanged. The
 * loading indicator is shown before the request and dismissed when the callback runs. The login
 * model is created once per helper and reused on later calls.
 */
package com.welvera.report.tools;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.login.LoginBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;

public class ManifestHelper {
	private MXBaseModel<LoginBean> mLoginModel;
    private BaseApplication mApplication;
    /**
     * Set only when a prefix is added. Otherwise it keeps any value from an earlier call, and that
     * value is what gets attached to the login bean.
     */
    private AreaCodeBean mAreaCodeBean;
	public void directLogin(final MopalBaseActivity mActivity){
		String mAccString="10000000000";
		String mPswString="YOUR_PASSWORD";
		mApplication = (BaseApplication) mActivity.getApplication();
		if (mLoginModel==null) {
			mLoginModel=new MXBaseModel<LoginBean>(mActivity, LoginBean.class);
		}

		mActivity.showLoading();
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		if (mAccString.indexOf("@") == -1) {
			if (mAccString.indexOf("+") == -1) {
				mAreaCodeBean = new AreaCodeBean();
				mAreaCodeBean.setCode("86");
				
				mAccString = mAreaCodeBean.getCode() + mAccString;
			}
			mAccString = mAccString.replace("+", "");
			parameter.put("useraccount", mAccString);
		} else {
			parameter.put("useraccount", mAccString);
		}
		parameter.put("userpass", mPswString);
		parameter.put("loginAppType", "welvera");
		mLoginModel.httpJsonRequest(1, URLConfig.LOGIN_URL, null, parameter,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						mActivity.dismissLoadingDialog();
						// The cast to LoginBean relies on the model having been built for
						// LoginBean.class.
						if (data != null && data instanceof MXBaseBean) {
							LoginBean info = (LoginBean) data;
							// Success needs both the result flag and a data payload. Any other
							// response shows the server code as a toast and hides the loading
							// view.
							if (info.isResult() && info.getData() != null) {
								String userid = info.getData().getUserId()
										+ "";
								String token = info.getData().getToken();
								mApplication
										.saveSSOLoginInfo(userid, token);// 保存登录用户信息
								info.setAreaCodeBean(mAreaCodeBean);
								mApplication.setmLoginBean(info);
							} else {
								mActivity.showResutToast(info.getCode());
								mActivity.dissmisLoading();

							}
						} else if (data != null && data instanceof MXBaseBean) {
							MXBaseBean info = (MXBaseBean) data;
							mActivity.showResutToast(info.getCode());
							mActivity.dissmisLoading();
						} else {
							mActivity.dissmisLoading();
						}
					}
				});

	
	}
}
