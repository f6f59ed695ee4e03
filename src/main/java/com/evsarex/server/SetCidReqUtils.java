/*
 * Registers the push client id with the server and stops CidBindService once a parsed response
 * arrives, using isServiceRunning to check for the service first.
 */
package com.evsarex.server;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetCidReqUtils {

	/**
	 * 绑定cid
	 * 
	 */
	public static void regClientid(final Context context, final String cid) {


		MXBaseModel<MXBaseBean> modelCid = new MXBaseModel<MXBaseBean>(context, MXBaseBean.class);
		Map<String, Object> mParams = new HashMap<>();

		mParams.put("cid", cid);
		mParams.put("deviceType", 1);
		mParams.put("appType", "2");

		modelCid.httpJsonRequest(2,
				URLConfig.baseUrlSpalce(URLConfig.SET_CID),
				null,
				mParams,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// A status of -1 gets no handling: nothing is logged and the service keeps
						// running.
						if (httpStatusCode != -1) {
							if (data != null && data instanceof MXBaseBean) {
								MXBaseBean bean = (MXBaseBean) data;
								if (bean.isResult()) {
									MXLog.i("cid设置：","Success");
								} else {
									MXLog.i("cid设置：","Fail");
								}
								// The service is stopped whether the result flag is true or false;
								// the name must match CidBindService's full class name.
								if (isServiceRunning(context, "com.evsarex.server.CidBindService")){
									Intent mIntent = new Intent(context, CidBindService.class);
									context.stopService(mIntent);
								}
							} else {
								MXLog.i("cid设置：","Fail");
							}
						}
					}
				});
	}

	/**
	 * 判断Service是否已存在
	 * 
	 * @param mContext
	 *            上下文
	 * @param className
	 *            类名
	 * @return true 正在运行, false 已经挂了
	 */
	public static boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans at most 30 entries; on newer Android releases getRunningServices returns only the
		// caller's own services, which still covers CidBindService.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// Compares only the service's class name, not the package it runs in.
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

}
