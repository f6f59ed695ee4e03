/*
 * Keeps one process-wide XMPP session helper that registers stanza and connection listeners on a
 * Smack TCP connection, sends chat messages and receipts on a small thread pool, and turns
 * incoming messages into database rows, sound, vibration, a status-bar notification and local
 * broadcasts. initializeConnection must run first with a live connection, because the send,
 * receipt and destroy paths read the stored connection from pool threads. Connection events are
 * forwarded to the XmppServerManager given through setXmppServerManager, so it must be set before
 * events arrive; a conflict error instead stops the service and offers a logout dialog. State
 * changes leave the class as broadcasts on one shared action, told apart by an integer type extra.
 */
package com.welvera.chat.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.widget.RemoteViews;

import com.igexin.sdk.PushManager;
import com.welvera.chat.ChatUtil;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.listener.MXStanzaListener;
import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.welvera.loginout.LoginOutCtrl;
import com.welvera.setting.MessageRemindBean;
import com.welvera.setting.MessageRemindUtils;
import com.welvera.startpage.StartPageActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.assist.PreferencesHelper;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Implements ConnectionListener so that the same singleton registered in initializeConnection
 * receives Smack's connect, close and reconnect callbacks.
 */
public class XmppSessionManager implements ConnectionListener {
	private static final String TAG_XMPP = "XmppSessionManager";
	// 单例对象
	private static XmppSessionManager instance = null;
	// 线程池，用来发送消息
	private ExecutorService pool = null;
	/**
	 * Application context taken in the constructor, so it outlives any single activity and is used
	 * for broadcasts, system services and resources.
	 */
	private Context context;
	/**
	 * Handler from BaseApplication, passed on to every MXStanzaListener built in addListener.
	 */
	private Handler handler;

	/**
	 * Connection stored by initializeConnection; read later by the pool tasks in sendMessage and
	 * sendReceiveMsg and by clearListener.
	 */
	private XMPPTCPConnection xmpptcpConnection;
	// 总的监听器，用来处理获取消息的业务封装
	private MXStanzaListener mxStanzaListener;
	/**
	 * Created once and reused, so addPingListener registers the same object on later connections.
	 */
	private MXPingListener mxPingListener = null;
	// 发送消息的监听器
	private XmppServerManager.OnMessageSendListener onMessageSendListener;
	// 提示音方面的代码
	private MediaPlayer mMediaplayer;

	// 通知ID
	private static final int NOTIFY_NEWMSG = 100011;

	/**
	 * NotificationManager looked up lazily on the first sendNoifyMessage call and then kept.
	 */
	private NotificationManager manager = null;
	/**
	 * Built once in sendNoifyMessage and reused; later calls only update its time text and click
	 * intent.
	 */
	private Notification notification = null;

	/**
	 * Reply timeout in milliseconds, 10 * 1000 = 10000, that is ten seconds, applied to the
	 * connection in addListener.
	 */
	private static final long REPLAY_TIME = 10 * 1000;

	// 初始化线程池
	private void initPool() {
		// Exit shuts the pool down and sets it to null, so each sending method calls this first to
		// rebuild a five-thread pool when needed.
		if (pool == null) {
			pool = Executors.newFixedThreadPool(5);
		}
	}

	private XmppServerManager xmppServerManager;

	/**
	 * Must be called before any connection callback fires, since those callbacks call
	 * connectChanged on this field without a null check.
	 */
	public void setXmppServerManager(XmppServerManager xmppServerManager) {
		this.xmppServerManager = xmppServerManager;
	}

	/**
	 * 静态方法返回单例模式的XMPP回话对象
	 * 
	 * @return XmppSessionManager
	 */
	public static synchronized XmppSessionManager getInstance() {
		// getInstance is synchronized, so concurrent first callers still create only one instance.
		if (instance == null) {
			instance = new XmppSessionManager();
		}
		return instance;
	}

	/**
	 * 私有构造函数
	 */
	private XmppSessionManager() {
		MXLog.d("chatdev", "this..--------------------------------code=" + this.hashCode());
		// Reads the application context and timeout handler from BaseApplication, so the
		// application object must exist before the first getInstance call.
		context = BaseApplication.getInstance().getApplicationContext();
		handler = BaseApplication.getInstance().getTimeoutHandler();
		// 初始线程池
		initPool();
	}

	/**
	 * Stops queued and running pool tasks and frees the sound player; a later send or sound call
	 * rebuilds the pool through initPool.
	 */
	public void Exit() {
		if (pool != null) {
			pool.shutdownNow();
		}
		if (mMediaplayer != null) {
			mMediaplayer.release();
		}
		mMediaplayer = null;
		pool = null;
	}

	/**
	 * Detaches the message listener and forgets it, so getMxStanzaListener returns null until
	 * addListener runs again.
	 */
	public void clearListener() {
		if (xmpptcpConnection != null) {
			if (mxStanzaListener != null) {
				xmpptcpConnection.removeAsyncStanzaListener(mxStanzaListener);
				mxStanzaListener = null;
			}
			
		}
		if(mxPingListener != null) {
			if(mxPingListener != null) {
				xmpptcpConnection.removeAsyncStanzaListener(mxPingListener);
			}
		}
	}

	public MXStanzaListener getMxStanzaListener() {
		return mxStanzaListener;
	}

	/**
	 * 初始化链接监听器
	 * 
	 * @param xmpptcpConnection
	 */
	public void initializeConnection(XMPPTCPConnection xmpptcpConnection) {
		// A null connection is ignored and leaves any earlier connection and its listeners in
		// place.
		if (xmpptcpConnection != null) {
			this.xmpptcpConnection = xmpptcpConnection;
			this.xmpptcpConnection.addConnectionListener(this);
			addListener(xmpptcpConnection);
		}
	}

	/**
	 * 添加自定义的消息监听器
	 * 
	 * @param xmppConnection
	 */
	public void addListener(XMPPConnection xmppConnection) {
		// Only Message stanzas reach MXStanzaListener; IQ stanzas go to the ping listener
		// registered at the end of this method.
		StanzaFilter filterMessage = new StanzaTypeFilter(Message.class);
		// A new MXStanzaListener is made on each call and replaces the field, and it gets the
		// singleton itself so it can call back into this class.
		mxStanzaListener = new MXStanzaListener(context, instance, handler);
		xmppConnection.setPacketReplyTimeout(REPLAY_TIME);
		xmppConnection.addAsyncStanzaListener(mxStanzaListener, filterMessage);
		addPingListener(xmppConnection);
	}

	/**
	 * Any IQ stanza counts as a sign of life: it only records the current response time in
	 * XmppServerManager, if one is set.
	 */
	private class MXPingListener implements StanzaListener {
		@Override
		public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
			if (xmppServerManager != null) {
				xmppServerManager.setPingResponseTime();
			}

		}

	}

	private void addPingListener(XMPPConnection xmppConnection) {
		StanzaFilter filterMessage = new StanzaTypeFilter(IQ.class);
		if (mxPingListener == null) {
			mxPingListener = new MXPingListener();
		}
		xmppConnection.addAsyncStanzaListener(mxPingListener, filterMessage);
	}

	/**
	 * 设置发送消息监听器
	 * 
	 * @param onMessageSendListener
	 */
	public void addOnMessageSendListener(XmppServerManager.OnMessageSendListener onMessageSendListener) {
		this.onMessageSendListener = onMessageSendListener;
	}

	@Override
	public void reconnectionSuccessful() {
		MXLog.d("XmppSessionManager", "reconnectionSuccessful");
		// Reconnect success and plain connect report true; reconnect failure, a pending reconnect
		// attempt and any close report false.
		xmppServerManager.connectChanged(true);
	}

	@Override
	public void reconnectionFailed(Exception arg0) {
		MXLog.d("XmppSessionManager", "reconnectionFailed");
		xmppServerManager.connectChanged(false);
	}

	@Override
	public void reconnectingIn(int arg0) {
		MXLog.d("XmppSessionManager", "reconnectingIn");
		xmppServerManager.connectChanged(false);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		// The exception text decides the path: text containing "conflict" leads to loginConflict,
		// anything else is reported as a lost connection.
		String msg = TextUtils.getString(e.getMessage());
		MXLog.d("chatdev", "connectionClosedOnError--------------->" + msg);
		if (msg.contains("conflict") && context != null) {
			// Looper.prepare gives this callback thread a message loop so that code in
			// loginConflict that needs a Looper can run; Looper.loop then keeps processing
			// messages, so this call does not return while the loop runs.
			Looper.prepare();
			loginConflict();
			Looper.loop();

		} else {
			xmppServerManager.connectChanged(false);
		}
	}

	/**
	 * Stops the XMPP service before asking the user anything, and shows the dialog only if
	 * BaseApplication still has a last activity.
	 */
	public void loginConflict() {
		// 先关闭连接
		XmppServerManager.ExitService();
		// 显示提示框
		final MopalBaseActivity activity = BaseApplication.getInstance().getLastActivity();
		if (activity != null) {
			// Both buttons log out through logoutClientid; the first then opens the login screen,
			// the second only dismisses and exits.
			BaseDialog dialog = BaseDialog.getDialog(activity, activity.getString(R.string.conflict_login_error), activity.getString(R.string.conflict_login_in),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PreferencesHelper helper = new PreferencesHelper(activity);
							logoutClientid(activity, helper.getString("client_id"), true);
						}
					}, activity.getString(R.string.setting_textview_sureexit), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							PreferencesHelper helper = new PreferencesHelper(activity);
							logoutClientid(activity, helper.getString("client_id"), false);

						}
					});
			dialog.setButton1Background(R.drawable.bg_button_dialog_1);
			dialog.setButton2Background(R.drawable.bg_button_dialog_2);
			dialog.setEnable(false);
			dialog.show();
		}
	}

	/**
	 * Turns off push, deletes the saved password, finishes the activity and exits the app, in that
	 * order; with isNeedLogin it also clears the login state and starts LoginActivity from the
	 * given activity.
	 */
	private void logoutClientid(MopalBaseActivity context, String cid, boolean isNeedLogin) {
		// 关闭推送
		PushManager.getInstance().turnOffPush(context);
		LoginOutCtrl mCtrl = new LoginOutCtrl(context);
		// 清除本地认证信息
		mCtrl.deleteUserPassword();
		if (context != null) {
			context.finish();
		}
		// 退出Application
		BaseApplication.getInstance().exitApp();

		if (isNeedLogin) {
			BaseApplication.getInstance().loginOut();
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	@Override
	public void connectionClosed() {
		ShowUtil.log("XmppSessionManager", "connectionClosed");
		xmppServerManager.connectChanged(false);
	}

	@Override
	public void connected(XMPPConnection connection) {
		ShowUtil.log("XmppSessionManager", "connected");
		xmppServerManager.connectChanged(true);
	}

	/**
	 * 此处认为连接成功，并已鉴权成功
	 */
	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		// resumed 参数未使用过
		sendBroadcastConnectSate(1111);
	}

	/**
	 * Every connection-state broadcast goes out on the same action with msg "connect_info";
	 * receivers read the integer type extra to tell the state.
	 */
	public void sendBroadcastConnectSate(int stateType) {
		/**
		 * 本地注册的一个常用的消息广播通道
		 */
		Intent itent = new Intent();
		itent.setAction("com.evsarex.promo.receiver.sendmessage"); // 设置subscribe
																	// 服务的广播action
		itent.putExtra("type", stateType);
		itent.putExtra("msg", "connect_info");
		context.sendBroadcast(itent);
		ShowUtil.log("XmppSessionManager", "---sendBroadcastConnectSate---");
	}

	/**
	 * 更新消息状态并广播通知
	 * 
	 * @param msg_code
	 * @param diraction
	 * @param is_delivered
	 * @param is_acked
	 * @param time
	 */
	public void notifyMessageStateChange(String msg_code, int diraction, int is_delivered, int is_acked, long time) {
		// Direction 0 marks an outgoing message as sent with the given delivered value; any other
		// direction marks it acked, marks it sent with 1 and marks its voice as read.
		boolean isUpdate = false;
		BaseApplication.getInstance().getSSOUserId();
		if (diraction == 0) {
			isUpdate = ChatSQLiteDao.getInstance().markUserMessageSend(msg_code, is_delivered);
		} else {
			isUpdate = ChatSQLiteDao.getInstance().markUserMessageAcked(msg_code);
			ChatSQLiteDao.getInstance().markUserMessageSend(msg_code, 1);
			ChatSQLiteDao.getInstance().setVoiceReadedByMsgCode(msg_code);
		}
		Log.d(TAG_XMPP, "isUpdate=" + isUpdate + " msg_code=" + msg_code);
		Intent itent_getacc = new Intent();
		itent_getacc.setAction("com.evsarex.promo.receiver.sendmessage");
		itent_getacc.putExtra("type", 1113);
		// Receivers get the four values as one comma-joined string, e.g. code "m1", delivered -1,
		// acked 0 and time 42 give "m1,-1,0,42".
		itent_getacc.putExtra("msg", msg_code + "," + is_delivered + "," + is_acked + "," + time);
		context.sendBroadcast(itent_getacc);
	}

	/**
	 * Sends an already built receipt or request stanza on the pool so the caller's thread does not
	 * wait for the network.
	 */
	public void sendReceiveMsg(final Message message, final String toID) {
		ShowUtil.log("XmppSessionManager", "sendReceiveMsg------------");
		initPool();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				String chatInfo = toID;
				// A bare id has the server name appended, while an id that already contains "@" is
				// used as it is.
				if (toID.indexOf("@") == -1) {
					chatInfo = toID + URLConfig.getServerName();
				}
				Chat chat = ChatManager.getInstanceFor(xmpptcpConnection).createChat(chatInfo);
				try {
					chat.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 发送消息的代码 发送失败时在此捕获异常并通知上层消息状态变为发送失败
	 * 
	 * 
	 * @param userId
	 * @param content
	 * @param messageBean
	 */
	public void sendMessage(String userId, final String content, final IMMessageBean messageBean) {

		// 打印发送的ID
		ShowUtil.log("XmppSessionManager", "userId----->" + userId);

		initPool();
		final String toID;
		// Unlike sendReceiveMsg, the IM server name is appended here on every call, so userId must
		// be a bare id.
		toID = userId + URLConfig.IM_SERVERNAME;
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// The user JID to send the message to.
				// 创建一个chat，要发送给的目标用户的JID
				if (xmpptcpConnection != null) {
					// The whole send runs on a pool thread, and nothing is sent when no connection
					// has been stored yet.
					Chat chat = ChatManager.getInstanceFor(xmpptcpConnection).createChat(toID);
					Message message = new Message();
					messageBean.setMsg_code(messageBean.getMsg_code());
					try {

						// Stanza id and the "id" value of the mx extension both carry the message
						// code, so a later receipt can be matched back to this message.
						message.setStanzaId(messageBean.getMsg_code());
						message.setBody(content);
						MochatExtension mochatExtension = new MochatExtension("mx");
						mochatExtension.setValue("v", "request");
						// Only the first body's type is sent; a missing body throws inside the try
						// and the message is marked as failed below.
						String type = String.valueOf(messageBean.getMsg_body().getBodies()[0].getType());
						Log.d("chatdev", "type=====" + type);
						mochatExtension.setValue(MochatExtension.subtype, type);
						ShowUtil.log("XmppSessionManager", "sendMessage------------>" + messageBean.getMsg_code());
						mochatExtension.setValue("id", messageBean.getMsg_code());
						if (messageBean.getShopid() != null) {
							mochatExtension.setValue("shopid", messageBean.getShopid());
						}
						message.addExtension(mochatExtension);
						chat.sendMessage(message);
						ShowUtil.log("XmppSessionManager", "send chat meassge success!");
						// 添加回执超时检查
						if (mxStanzaListener != null) {
							// The receipt timeout starts only after sendMessage returns without an
							// exception.
							mxStanzaListener.addMessageTimeOut(messageBean.getMsg_code());
						}

					} catch (Exception e) {
						e.printStackTrace();
						ShowUtil.log("XmppSessionManager", "send chat meassge failed! the reason:" + e.getMessage());
						// 发送消息失败时通知UI修改
						notifyMessageStateChange(messageBean.getMsg_code(), 0, -1, 0, messageBean.getMsg_time());
					}
				}
			}
		});
	}

	/**
	 * Builds a receipt-style stanza whose id and body are both the message code, with an mx
	 * extension holding the id, the kind in "v" and an optional "ty".
	 */
	private Message getReceivedMessage(String msg_code, String fromID, String toID, String mochatExtension, String ty) {
		Message receivedMessage = new Message();
		receivedMessage.setStanzaId(msg_code);
		receivedMessage.setTo(toID);
		receivedMessage.setBody(msg_code);
		receivedMessage.setFrom(fromID);

		MochatExtension rpExtension = new MochatExtension("mx");
		rpExtension.setValue("id", msg_code);
		rpExtension.setValue("v", mochatExtension);
		// ty 非空时才设置
		if (ty != null && ty.length() > 0) {
			rpExtension.setValue("ty", ty);
		}

		receivedMessage.addExtension(rpExtension);
		return receivedMessage;
	}

	/**
	 * 发送已读回执
	 * 
	 * @param msg_code
	 * @param fromID
	 * @param toID
	 */
	public void sendReaded(String msg_code, String fromID, String toID) {
		// An empty ty leaves the "ty" value off, so a read receipt carries only id and "v" =
		// "read".
		final Message receivedMessage = getReceivedMessage(msg_code, fromID, toID, "read", "");
		ShowUtil.log("XmppSessionManager", receivedMessage.toString());
		sendReceiveMsg(receivedMessage, toID);

	}

	/**
	 * 发送已读回执，把消息标记为已读并通知UI更新
	 * 
	 * @param messageBean
	 */
	public void sendListened(IMMessageBean messageBean) {
		String msg_code = messageBean.getMsg_code();
		// From and to are swapped against the received message, so the read receipt goes back to
		// its sender.
		String fromID = messageBean.getMsg_body().getTo();
		String toID = messageBean.getMsg_body().getFrom() + URLConfig.getServerName();
		sendReaded(msg_code, fromID, toID);
		// Marks the voice and the message as read locally after queueing the receipt, then
		// broadcasts type 1 so lists can refresh.
		ChatSQLiteDao.getInstance().setVoiceReadedByMsgCode(msg_code);
		ChatSQLiteDao.getInstance().setMsgReadedByMsgCode(msg_code);
		/**
		 * 本地注册的一个常用的消息广播通道
		 */
		Intent itent_listened = new Intent();
		itent_listened.setAction("com.evsarex.promo.receiver.sendmessage"); // 设置subscribe
																			// 服务的广播action
		itent_listened.putExtra("type", 1);
		itent_listened.putExtra("msg", "MT-NEWMESSAGE");
		context.sendBroadcast(itent_listened);
	}

	/**
	 * 接收到消息是播放震动
	 */
	private void playNewMessageVibration(long ms) {
		// Vibrates once for the given milliseconds; NotifyForNewMessage passes 500.
		Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(ms);
	}

	/**
	 * 接收到消息是播放提示音
	 */
	public void playNewMessageVoice() {
		// Creation and playback run on the pool, and any earlier player is released before a new
		// one is made from the bundled sound.
		initPool();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (mMediaplayer != null) {
						mMediaplayer.release();
					}
					mMediaplayer = MediaPlayer.create(context, R.raw.ms_get);
					mMediaplayer.setLooping(false);
					mMediaplayer.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}

				mMediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mMediaplayer.release();
					}
				});
			}
		});
	}

	/**
	 * 接收到新消息时如何通知TA
	 */
	public void NotifyForNewMessage(IMMessageBean messageBean) {
		// Reads both app-state flags once, before any work, so one call uses a single view of
		// whether the app is in the background or on the chat page.
		ChatSQLiteDao dao = ChatSQLiteDao.getInstance();
		boolean isAppRunningBackground = BaseApplication.isAppRunningBackground;
		boolean isChatPage = BaseApplication.isChatPage;
		if (messageBean != null && messageBean.getMsg_body() != null && messageBean.getMsg_body().getBodies() != null) {
			int statue = 0;
			// Each incoming message is stored with direction 1 and status 0.
			messageBean.msg_direction = 1;
			messageBean.msg_status = statue;
			int type = messageBean.getMsg_body().getBodies()[0].getType();
			// 判断是否有本地存在的消息id
			if (!dao.hasChatMessages(messageBean.getMsg_code())) {
				// 存入数据库
				dao.saveNewChatMessage(BaseApplication.getInstance().getSSOUserId(), messageBean);
				if (!com.welvera.chat.util.ChatUtil.MsgBaseClass.SS.name().equals(messageBean.getMsgClass())) {
					// 把当前聊天的好友加入聊天列表中
					new ChatUtil(context).addFriend(messageBean);
				}
				// 后台运行或不在聊天页时进行提醒
				if (isAppRunningBackground || (!isAppRunningBackground && !isChatPage)) {
					MessageRemindBean.MessageRemindData data = MessageRemindUtils.getMessageRemind(context);
					MessageRemindUtils.isMessageRemind(data);
					// The stored reminder settings gate all three alerts: sound and vibration each
					// have their own switch, while the notification depends only on the main
					// reminder switch.
					if (MessageRemindUtils.isMessageRemind(data)) {
						if (MessageRemindUtils.isSoundRemindOpen(data)) {
							// 播放语音
							playNewMessageVoice();
						}
						// 如果设置了震动
						if (MessageRemindUtils.isVibrationRemindOpen(data)) {
							// 进行震动通知
							playNewMessageVibration(500);
						}
						// 进行通知
						sendNoifyMessage(messageBean.getMsg_body().getBodies()[0].getShopid());
					}
				}
				// Only type 3 starts EvsarexChatService, with action 4 and the whole bean as an
				// extra.
				switch (type) {
					case 3:
						// 如果是语音消息需要开启服务 下载语音文件
						Intent iSrv = new Intent(context, EvsarexChatService.class);
						iSrv.putExtra("action", 4);
						iSrv.putExtra("IMMessageBean", messageBean);
						context.startService(iSrv);
						break;
					default:
						break;
				}

				// 广播收到新消息
				Intent itent = new Intent();
				itent.setAction("com.evsarex.promo.receiver.sendmessage");
				// This broadcast puts the body type, not the message code, under the "msg_code"
				// key.
				itent.putExtra("msg_code", type);
				itent.putExtra("msg", "MT-NEWMESSAGE");
				context.sendBroadcast(itent);
			}
		}
	}

	/**
	 * 释放提示音播放器
	 */
	public void releaseMediaPlayer() {
		// Releases the current sound player if there is one.
		if (mMediaplayer != null) {
			mMediaplayer.release();
		}
	}

	/**
	 * 通知栏服务
	 * 
	 * @param shopId
	 */
	public void sendNoifyMessage(String shopId) {
		if (manager == null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Every new message uses the same id, so the earlier notification is cancelled and at most
		// one is shown.
		manager.cancel(NOTIFY_NEWMSG);

		// The notification is built once; later calls refresh its time text, and each call its
		// intent, which opens the shop of this message.
		if (notification == null) {
			String msg = context.getString(R.string.notification_new_message);
			notification = new Notification(R.drawable.mopal_logo, msg, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_nofity_content);
			remoteViews.setImageViewResource(R.id.notify_avatar, R.drawable.mopal_logo);
			remoteViews.setTextViewText(R.id.notify_title, msg);
			remoteViews.setTextViewText(R.id.notify_content, context.getString(R.string.new_message));
			remoteViews.setTextViewText(R.id.notify_time, TimeUtils.timeFormatStandardToSimple(System.currentTimeMillis() / 1000, TimeUtils.TimeFormatType.TIME_FOEMAT_H_M));

			notification.contentView = remoteViews;
			notification.icon = R.drawable.mopal_logo;
		} else {
			notification.contentView.setTextViewText(R.id.notify_time, TimeUtils.timeFormatStandardToSimple(System.currentTimeMillis() / 1000, TimeUtils.TimeFormatType.TIME_FOEMAT_H_M));
		}
		Intent intent = goMoTalkActivity(context, 1, shopId);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so the shop id from the latest message wins.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		manager.notify(NOTIFY_NEWMSG, notification);
	}

	private Intent goMoTalkActivity(Context mContext, int messageType, String shopId) {

		Intent mIntent = null;
		// When MainActivity still has an instance the store screen opens directly; otherwise the
		// start page opens in a new task and gets the message type.
		if (MainActivity.getInstance() != null) {

			mIntent = new Intent(mContext, ManageMyStoreActivity.class);

		} else {
			mIntent = new Intent(mContext, StartPageActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mBundle = new Bundle();
			mBundle.putInt("messageType", messageType);
			mIntent.putExtras(mBundle);
		}
		// The store list, or the screen the start page opens, shows the messages of the chat's shop.
		mIntent.putExtra("pushType", -1);
		// Only all-digit ids are parsed, so "42" gives 42 while null or "a1" gives 0; both
		// branches are long, so the long putExtra overload is used.
		mIntent.putExtra("shopId", shopId != null && shopId.matches("\\d+") ? Long.parseLong(shopId) : 0);

		return mIntent;
	}

	public void requestDestory(String msg_code, String fromID, String toID) {
		Log.d("chatdev", "---fromID-----" + fromID + "-----------toID-------" + toID);
		// Builds a request with ty "destroy" and starts its timeout before sending, so a missing
		// answer is tracked like an unanswered chat message.
		Message message = getReceivedMessage(msg_code, fromID, toID, "request", "destroy");
		if (mxStanzaListener != null) {
			mxStanzaListener.addMessageTimeOut(msg_code);
		}
		sendReceiveMsg(message, toID);
	}

	public void removeAllTimeOutRunnable() {
		// Delegates to the current message listener; does nothing once clearListener has removed
		// it.
		if (mxStanzaListener != null) {
			mxStanzaListener.removeAllTimeOutRunnable();
		}
	}
}
