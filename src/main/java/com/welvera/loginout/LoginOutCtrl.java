/*
 * Handles logout. loginOut posts the SSO user id and the cid to UNBINGD_CID and reports a single
 * boolean to the registered LoginOutReqeutsResult. deleteUserPassword clears the stored password
 * of the current login account through DBHelper, and clearCache deletes two cache files. mContext
 * and cid are set only by the two-argument constructor, so loginOut needs that constructor.
 */
package com.welvera.loginout;

import android.content.Context;

import com.welvera.area.db.DBHelper;
import com.evsarex.base.BaseApplication;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.utils.FileOpreation;

import java.util.HashMap;
import java.util.Map;

public class LoginOutCtrl {  
	private MXBaseModel<MXBaseBean> model = null;
	/**数据库*/
	protected DBHelper mDbHelper = null;
	private Context mContext;
	private String cid;
	private LoginOutReqeutsResult mReqeutsResult;
	
	/**
	 * Optional listener. If it is not set, the logout outcome is only logged.
	 */
	public void setLoginOutReqeutsResult(LoginOutReqeutsResult mReqeutsResult){
		this.mReqeutsResult = mReqeutsResult;
	}
	
	public LoginOutCtrl(Context mContext) {
		mDbHelper = DBHelper.getInstance_2(mContext);
	}
	
	/**
	 * Chains to the one-argument constructor so the DBHelper is obtained there.
	 */
	public LoginOutCtrl(Context mContext,String cid) {
		this(mContext);
		this.mContext = mContext;
		this.cid = cid;
	}
	
	public void loginOut(){
		// A new model is built on each logout, using the context from the two-argument
		// constructor.
		model = new MXBaseModel<MXBaseBean>(mContext, MXBaseBean.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", BaseApplication.getInstance().getSSOUserId());
		mParams.put("cid", cid);
		model.httpJsonRequest(3, URLConfig.UNBINGD_CID, null, mParams, new MXRequestCallBack() {
			
			@Override
			public void receive(int id, Object data) {
					// The result stays false unless the response is an MXBaseBean whose isResult
					// is true.
					boolean mResult = false;
				
					// An id of -1 skips logging entirely but still reports false to the listener.
					if (id != -1 ) {
						if (data != null && data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							if (bean.isResult()) {
								mResult = true;
								MXLog.i("登出：", "Success");
							} else {
								MXLog.i("登出：", "Fail");
							}
						} else {
							MXLog.i("登出：", "Fail");
						}
					}
					if(mReqeutsResult != null){
						mReqeutsResult.onLoginOutResult(mResult);
					}
			}
		});
	}
	
	public void deleteUserPassword(){
		// Uses the account of the application's current login bean, so a login bean must be
		// present.
		mDbHelper.updateUserPassWord(BaseApplication.getInstance().getmLoginBean().getUserAccount());
	}
	
	/**
	 * 登出清理缓存
	 */
	public static void clearCache() {
		FileOpreation.delFile(Constant.MAIN_SHOP_LIST_CACHE_NAME);
		FileOpreation.delFile(Constant.MAIN_SHOP_CACHE_NAME);
	}
	
	/**
	 * Callback receiving true only when the server confirmed the unbind.
	 */
	public interface LoginOutReqeutsResult{
		public void onLoginOutResult(boolean reslut);
	}

}
