package com.welvera.chat.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.welvera.chat.bean.Bodies;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.MsgBody;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.service.MochatExtension;
import com.welvera.chat.service.XmppSessionManager;
import com.welvera.chat.util.ChatUtil;
import com.evsarex.lib.log.MXLog;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;

/**
 * Listener for every Message stanza of the chat connection; only stanzas with an "mx" element
 * count. "request" is a new message: its body, the JSON of a MsgBody, becomes an IMMessageBean
 * that XmppSessionManager stores and announces, or, with subtype "destroy", a request to delete
 * the stored message of that code. Each request is answered with a "received" receipt. A
 * "received" receipt marks a sent message delivered (or confirms its destruction), a "read"
 * receipt marks it read. A sent message with no receipt within MESSAGE_TIME_OUT is marked failed.
 */
public class MXStanzaListener implements StanzaListener {
	private static final String TAG = "MXStanzaListener";

	// how long a sent message waits for its receipt
	private static final long MESSAGE_TIME_OUT = 30 * 1000;

	private static final String DESTROY = "destroy";

	private Context context;
	private XmppSessionManager xmppSessionManager;
	// runs the receipt time-outs
	private Handler handler;
	// messages waiting for a receipt: msg_code -> time-out
	private final Map<String, Runnable> timeOutRunnables = new HashMap<String, Runnable>();

	public MXStanzaListener(Context context, XmppSessionManager xmppSessionManager, Handler handler) {
		this.context = context;
		this.xmppSessionManager = xmppSessionManager;
		this.handler = handler;
	}

	@Override
	public void processPacket(Stanza packet) throws SmackException.NotConnectedException {
		if (!(packet instanceof Message)) {
			return;
		}
		Message message = (Message) packet;
		// An error stanza carries back the extension of the message that failed; it is no new
		// message or receipt.
		if (message.getType() == Message.Type.error) {
			return;
		}
		ExtensionElement element = message.getExtension("mx", MochatExtension.NAMESPACE);
		if (!(element instanceof DefaultExtensionElement)) {
			return;
		}
		DefaultExtensionElement mx = (DefaultExtensionElement) element;
		String msgCode = mx.getValue("id");
		// A request without its own id falls back to the stanza id. The receipt and the stored
		// message both use this code.
		if (msgCode == null || msgCode.length() == 0) {
			msgCode = message.getStanzaId();
		}
		String v = mx.getValue("v");
		String ty = mx.getValue(MochatExtension.subtype);
		MXLog.d(TAG, "processPacket v=" + v + " ty=" + ty + " id=" + msgCode);

		if ("request".equals(v)) {
			if (DESTROY.equals(ty)) {
				// the sender asks to destroy this message
				ChatSQLiteDao.getInstance().deleteMsgByCode(msgCode);
				sendRefreshBroadcast();
				// The subtype goes back with the receipt, so the sender takes it as confirming the
				// destruction, not as delivery.
				sendReceived(message, msgCode, ty);
			} else {
				receiveMessage(message, msgCode, mx.getValue("shopid"));
				// The receipt goes back even when the body could not be parsed and nothing was
				// stored, so the sender stops waiting.
				sendReceived(message, msgCode, "");
			}
		} else if ("received".equals(v)) {
			// The time-out is cleared first, so no failed report follows a receipt that came in
			// time.
			removeMessageTimeOut(msgCode);
			if (DESTROY.equals(ty)) {
				// the receiver destroyed it; the local copy goes too
				ChatSQLiteDao.getInstance().deleteMsgByCode(msgCode);
				sendRefreshBroadcast();
			} else {
				xmppSessionManager.notifyMessageStateChange(msgCode, IMMessageBean.DIR_SEND,
						IMMessageBean.SEMDED, 0, System.currentTimeMillis());
			}
		} else if ("read".equals(v)) {
			removeMessageTimeOut(msgCode);
			xmppSessionManager.notifyMessageStateChange(msgCode, IMMessageBean.DIR_RECIVED,
					IMMessageBean.SEMDED, 1, System.currentTimeMillis());
		}
	}

	/**
	 * Builds the received message from its body and hands it to the session, which stores it
	 * once per code, adds the sender to the friends and reminds the user.
	 */
	private void receiveMessage(Message message, String msgCode, String shopid) {
		MsgBody msgBody = null;
		try {
			// A body that is not valid JSON leaves msgBody null, and the message is dropped below.
			msgBody = JSON.parseObject(message.getBody(), MsgBody.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (msgBody == null || msgBody.getBodies() == null || msgBody.getBodies().length == 0) {
			MXLog.d(TAG, "message without bodies: " + message.getBody());
			return;
		}
		Bodies body = msgBody.getBodies()[0];
		IMMessageBean messageBean = new IMMessageBean();
		messageBean.setMsg_code(msgCode);
		// The local time of receipt, not the time the sender sent it.
		messageBean.setMsg_time(System.currentTimeMillis());
		messageBean.setMsgClass(ChatUtil.MsgBaseClass.SC.name());
		// the chat is with the sender
		messageBean.setChat_with(msgBody.getFrom());
		messageBean.setMsg_body(msgBody);
		// The shop id of the mx element wins over the one in the body.
		messageBean.setShopid(shopid != null && shopid.length() > 0 ? shopid : body.getShopid());
		messageBean.setName(body.getName());
		messageBean.setAvadar(body.getAvatar());
		messageBean.setGender(body.getGender());
		messageBean.setIs_delivered(IMMessageBean.SEMDED);
		xmppSessionManager.NotifyForNewMessage(messageBean);
	}

	/**
	 * Answers a request with a "received" receipt of the same code, sent back to its sender.
	 */
	private void sendReceived(Message request, String msgCode, String ty) {
		Message receipt = new Message();
		// The receipt reuses the request's code as stanza id, body and "id", and swaps the
		// request's from and to.
		receipt.setStanzaId(msgCode);
		receipt.setTo(request.getFrom());
		receipt.setFrom(request.getTo());
		receipt.setBody(msgCode);
		MochatExtension mochatExtension = new MochatExtension("mx");
		mochatExtension.setValue("id", msgCode);
		mochatExtension.setValue("v", "received");
		// A plain receipt carries no subtype.
		if (ty != null && ty.length() > 0) {
			mochatExtension.setValue(MochatExtension.subtype, ty);
		}
		receipt.addExtension(mochatExtension);
		xmppSessionManager.sendReceiveMsg(receipt, request.getFrom());
	}

	private void sendRefreshBroadcast() {
		Intent itent = new Intent();
		itent.setAction("com.evsarex.promo.receiver.sendmessage");
		itent.putExtra("type", 1);
		// Same action and extras as the broadcast sent after a voice download.
		itent.putExtra("msg", "MT-NEWMESSAGE");
		context.sendBroadcast(itent);
	}

	/**
	 * Waits MESSAGE_TIME_OUT for a receipt of this code, then reports the send as failed.
	 */
	public void addMessageTimeOut(final String msgCode) {
		Runnable timeOut = new Runnable() {
			@Override
			public void run() {
				synchronized (timeOutRunnables) {
					// Removed first, so a receipt arriving after this finds no entry and cancels
					// nothing.
					timeOutRunnables.remove(msgCode);
				}
				MXLog.d(TAG, "no receipt for " + msgCode);
				xmppSessionManager.notifyMessageStateChange(msgCode, IMMessageBean.DIR_SEND,
						IMMessageBean.DEL_FALIED, 0, System.currentTimeMillis());
			}
		};
		synchronized (timeOutRunnables) {
			// A second call for the same code replaces and cancels the first, so a code reports
			// failure at most once per wait.
			Runnable old = timeOutRunnables.put(msgCode, timeOut);
			if (old != null) {
				handler.removeCallbacks(old);
			}
		}
		handler.postDelayed(timeOut, MESSAGE_TIME_OUT);
	}

	private void removeMessageTimeOut(String msgCode) {
		Runnable timeOut;
		synchronized (timeOutRunnables) {
			timeOut = timeOutRunnables.remove(msgCode);
		}
		if (timeOut != null) {
			handler.removeCallbacks(timeOut);
		}
	}

	/**
	 * Drops every pending receipt check; those messages keep their current state.
	 */
	public void removeAllTimeOutRunnable() {
		// Time-outs already running are not stopped.
		synchronized (timeOutRunnables) {
			for (Runnable timeOut : timeOutRunnables.values()) {
				handler.removeCallbacks(timeOut);
			}
			timeOutRunnables.clear();
		}
	}
}
