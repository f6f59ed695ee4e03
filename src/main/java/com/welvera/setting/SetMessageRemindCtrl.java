/*
 * Sends the quiet-hours and alert settings to the server for the logged-in user and shows a
 * success toast when the reply reports a result. The activity passed in supplies the context, the
 * request URL through spliceURL and the toast text.
 */
package com.welvera.setting;

import android.widget.Toast;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;

import java.util.HashMap;
import java.util.Map;

public class SetMessageRemindCtrl {
	
	private Map<String, Object> parameter;
	
	private SetMessageRemindActivity messageRemindActivity;
	
	public SetMessageRemindCtrl(SetMessageRemindActivity messageRemindActivity){
		this.messageRemindActivity = messageRemindActivity;
	}
	
	/**
	 * Builds a new parameter map on each call and reads the user id from the login bean held by
	 * BaseApplication, so a logged-in user is needed. Flags are 1 or 0 and times are in seconds.
	 */
	public void requestSetMessageRemind(int isRemindOpen,int disturb,long startTime,long endTime,int sound,int vibration){
		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(messageRemindActivity,MXBaseBean.class);
		parameter = new HashMap<String, Object>();
		parameter.put("userId", BaseApplication.getInstance().getmLoginBean().getData().getUserId());
		parameter.put("isRemindOpen", isRemindOpen);
		parameter.put("disturb", disturb);
		parameter.put("startTime", startTime);
		parameter.put("endTime", endTime);
		parameter.put("sound", sound);	
		parameter.put("vibration", vibration);
		parameter.put("appType", "2");
		model.httpJsonRequest(2,messageRemindActivity.spliceURL(URLConfig.SET_MESSAGE_REMAIND), null,
				parameter, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// Only a successful MXBaseBean result gives feedback; any other reply, or
						// a null one, is ignored.
						if (data != null && data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							if(bean.isResult()){
								Toast.makeText(messageRemindActivity, messageRemindActivity.getString(R.string.setting_set_ok), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}
}
