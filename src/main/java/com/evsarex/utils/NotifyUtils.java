/*
 * Posts one status-bar notification with a custom layout, sound and auto-cancel, whose tap target
 * depends on the push type and the shop id. setPushTypeAndShopId must be called before
 * setNotifyDatas, because the intent is built from those values at post time.
 */
package com.evsarex.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welvera.startpage.StartPageActivity;
import com.welvera.wallet.MyBillActivity;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 消息通知栏工具类
 */
@SuppressWarnings("deprecation")
public class NotifyUtils {
	private Context mContext;
	/**
	 * Only -1 and 11 pick a target; any other value, including the default 0, leaves the intent
	 * without a component.
	 */
	private int pushType;//推送消息类型
	private long shopId;//商店ID
	public NotifyUtils(Context context) {
		mContext = context;
	}
	public void setPushTypeAndShopId(int pushType, long shopId){
		this.pushType=pushType;
		this.shopId=shopId;
	}
	/**
	 * 根据推送的类型，来选择点击通知的后的去向
	 * @return
	 */
	private Intent setIntentDatas(){
		Intent intent = new Intent();
		if(pushType ==-1){
			intent.setClass(mContext, StartPageActivity.class);
			intent.putExtra("pushType", pushType);
			intent.putExtra("shopId", shopId);
		}else if(pushType ==11){
			// Type 11 opens the bill screen directly when the app already has a task; otherwise it
			// opens the start page with the type attached.
			if(isRuning()){
				intent.setClass(mContext,MyBillActivity.class);
			}else{
				intent.setClass(mContext, StartPageActivity.class);
				intent.putExtra("pushType", pushType);
			}
		}
		return intent;
	}
	/**
	 * 判断程序是否在运行
	 * @return
	 */
	private boolean isRuning(){
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 100 tasks and counts the app as running if its package owns either the top
		// or the base activity of any of them.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		boolean isAppRunning = false;
		String MY_PKG_NAME = mContext.getPackageName();
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}
	/**
	 * 设置通知的内容
	 * @param content	消息内容
	 */
	@SuppressLint("NewApi")
	public void setNotifyDatas(String content) {
		Notification notification = new Notification(R.drawable.mopal_logo,mContext.getString(R.string.notification_new_message), 0);
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_act);
		// The same RemoteViews serve as both the normal and the expanded layout.
		notification.bigContentView = contentView;
		contentView.setImageViewResource(R.id.tvLogo, R.drawable.mopal_logo);
		contentView.setTextViewText(R.id.tvTitle, mContext.getString(com.evsarex.lib.R.string.app_name));
		// 设置不同的时间
		contentView.setTextViewText(com.pickerview.R.id.tvTime, DateUtils.getStampTime(System.currentTimeMillis()));
		contentView.setTextViewText(R.id.tvContent, content);
		notification.contentView = contentView;
		//设置铃声
		notification.defaults=Notification.DEFAULT_SOUND;
		//点击后自动取消通知
		notification.flags  =Notification.FLAG_AUTO_CANCEL;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras with the latest push.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, setIntentDatas(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each new message replace the previous notification instead of
		// adding another.
		mNotificationManager.notify(0, notification);
	}
}
