/*
 * Handles broadcasts from the push SDK by switching on the "action" extra. Action 10001 carries a
 * message: a feedback receipt is sent, then the payload is parsed as JSON and routed by its "t"
 * field to a chat notification, a device transfer notification or a dimission broadcast. Action
 * 10002 carries the client id, which is handed to CidBindService for storage and server
 * registration.
 */
package com.evsarex.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.welvera.home.MainActivity;
import com.welvera.public_bean.CliendPushData;
import com.welvera.store.ManageMyStoreActivity;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.view.NotificationUtil;
import com.evsarex.utils.NotifyUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClientReceiver extends BroadcastReceiver {
	private static final String TAG = PushClientReceiver.class.getName();
	/**
	 * Action id sent with every feedback receipt.
	 */
	private final int PUSH_ACITION_ID = 90001;
	private static final int PUSH_CHAT_TYPE = -1; // 聊天消息

	public static final int PUSH_TRANSFER_TYPE = 11; // 设备转移消息

	private final String KEY_TYPE = "t";
	private final String KEY_SHOPID = "shopId";
	private final String KEY_COMPANYID = "companyId";
	private final String KEY_ROLECODE = "roleCode";
	private static final int PUSH_TYPE_DIMISSION = 2;
	private final String KEY_SHOPCOUNT = "shopCount";
	private final String KEY_MSG = "msg";
	private NotificationUtil mNotificationUtil = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("devtag","onReceive() action="+bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// The receipt is sent before the payload is checked, so it goes out even when the
			// payload is null.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid,
					messageid, PUSH_ACITION_ID);// 第三方回执接口调用

			MXLog.d(TAG, "第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {

				CliendPushData mData = new CliendPushData();
				// Decoded with the platform default charset.
				String data = new String(payload);
				MXLog.d(TAG, "第三方回执接口调用 Got Payload:" + data);
				// Stays 0 for chat messages that lack a shopId.
				long shopId = 0;
				NotifyUtils nUtils = new NotifyUtils(context);

				try {
					JSONObject jresult = NBSJSONObjectInstrumentation.init(data);
					// A missing or non-integer "t" throws JSONException, which is caught at the
					// end, so the whole message is dropped.
					int pushType = jresult.getInt(KEY_TYPE);
					if (pushType == PUSH_CHAT_TYPE) {
						try {
							shopId = jresult.getLong("shopId");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (pushType == PUSH_TYPE_DIMISSION) {
						String s = String.valueOf(pushType);
						mData.setT(new StringBuilder(s).toString());
						// shopId, companyId and roleCode are required: if any is missing, the
						// outer catch skips the broadcast, while shopCount and msg are optional.
						mData.setShopId(jresult.getString("shopId"));
						mData.setCompanyId(jresult.getString("companyId"));
						mData.setRoleCode(jresult.getString("roleCode"));
						try {
							mData.setShopCount(jresult.getInt("shopCount"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							mData.setMsg(jresult.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Types other than -1, 11 and 2 are ignored.
					switch (pushType) {
					// 聊天消息，通知栏显示
					case PUSH_CHAT_TYPE:
						nUtils.setPushTypeAndShopId(PUSH_CHAT_TYPE, shopId);
						// A chat message without "msg" throws here, and no notification is shown.
						nUtils.setNotifyDatas(jresult.getString("msg"));
						break;


					//设备转移
					case PUSH_TRANSFER_TYPE:
						// Transfer notifications carry shop id 0.
						nUtils.setPushTypeAndShopId(PUSH_TRANSFER_TYPE, 0);
						nUtils.setNotifyDatas(jresult.getString("msg"));
						break;

					// 员工、管理员离职
					case PUSH_TYPE_DIMISSION:
						staffAndAdminDimission(context, mData);
						break;

					default:
						break;
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 10002:
			String cid = bundle.getString("clientid");
			// The service saves the id and registers it with the server.
			Intent mIntent = new Intent(context, CidBindService.class);
			mIntent.putExtra("cid", cid);
			context.startService(mIntent);
			MXLog.i(TAG, "---------------------clientid=" + cid);
			break;
		default:
			break;
		}
	}
	private void staffAndAdminDimission(Context context, CliendPushData mData) {
		// Broadcasts the parsed data only when the main screen instance exists; otherwise only
		// ManageMyStoreActivity.getInstance() is called and nothing is sent.
		if (MainActivity.getInstance() != null) { // 首页已存在
			Intent mIntent = new Intent();
			mIntent.putExtra("data", mData);
			// Custom action string that registered receivers must match to get the dimission data.
			mIntent.setAction("android.intent.action.dimission");
			context.sendBroadcast(mIntent);
		}else {
			ManageMyStoreActivity.getInstance();
		}
	}

}
