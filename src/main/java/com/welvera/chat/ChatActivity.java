/*
 * Keeps an on-screen list, mMessages, in step with the stored conversation through ChatDataManager
 * and ChatSQLiteDao. reloadMessages rebuilds the list page by page, back from the newest message,
 * and loadOlderMessages puts one more page in front; both mark unread received messages read. An
 * outgoing message goes through newBody, then keep, which stores and shows it, then deliver; an
 * image message passes through upload between keep and deliver. The broadcast receiver is
 * registered only between onResume and onPause. State changes update matching messages in place,
 * while new messages reload the list.
 */
package com.welvera.chat;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvera.chat.adapter.MessageAdapter;
import com.welvera.chat.bean.Bodies;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.ImUser;
import com.welvera.chat.bean.MsgBody;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.listener.VoicePlayClickListener;
import com.welvera.chat.service.XmppServerManager;
import com.welvera.chat.service.XmppSessionManager;
import com.welvera.chat.util.ChatDataManager;
import com.welvera.personal.UserBean;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.promo.R;
import com.evsarex.utils.ChatFaceUtils;
import com.evsarex.view.PasteEditText;
import com.evsarex.view.TitleView;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The chat with one contact (the "ImUser" extra) in one shop: the shop of the "defaultBean"
 * extra, else of the message being forwarded, else of the contact's last message. It shows the
 * stored conversation, newest at the bottom, 20 messages at a time (scrolling to the top loads
 * older ones), and marks the received ones read. A text, or a face-panel sticker, is stored as a
 * sending message and handed to XmppSessionManager; without a logged-in connection it is marked
 * failed at once, and a failed one can be sent again from its warning icon. Pictures picked on the
 * photo wall are shown at once, uploaded to the file service, then sent with the address it gives.
 * New messages and state changes come in by the "com.evsarex.promo.receiver.sendmessage"
 * broadcast. Started with "transpond_type" 1, the "IMMessageBean" extra is forwarded to the
 * contact once.
 */
public class ChatActivity extends MopalBaseActivity implements View.OnClickListener {

	/**
	 * When set, the voice message menu switches playback between the earpiece and the
	 * loudspeaker.
	 */
	public static boolean isLoudspeaker = true;

	/** The _id of the voice message playing now; VoicePlayClickListener sets and clears it. */
	public String playMsgId = null;

	/**
	 * Only broadcasts of this action reach mReceiver, and only while the screen is resumed.
	 */
	private static final String ACTION_CHAT = "com.evsarex.promo.receiver.sendmessage";
	// broadcast type of a message state change; its msg is "code,is_delivered,is_acked,time"
	private static final int TYPE_MESSAGE_STATE = 1113;
	/**
	 * The msg value of a broadcast that new messages arrived; it reloads the whole list.
	 */
	private static final String NEW_MESSAGE = "MT-NEWMESSAGE";
	// a page of stored messages, as ChatSQLiteDao reads them
	private static final int PAGE_SIZE = 20;
	/**
	 * Request code that onActivityResult matches to take the photo wall's "photoPaths".
	 */
	private static final int REQUEST_PICTURE = 1;

	private TitleView mTitleView;
	private ListView mListView;
	private PasteEditText mEditText;
	private Button mSendBtn;
	private CheckBox mFaceCb;
	private LinearLayout mFaceContainer;

	private ImUser mImUser;
	/**
	 * Set once in onCreate; it scopes both the messages read and the messages sent.
	 */
	private String mShopId = "";
	private String mMyId;
	/**
	 * The same list object is handed to MessageAdapter, so every change here is followed by
	 * mAdapter.refresh.
	 */
	private List<IMMessageBean> mMessages = new ArrayList<IMMessageBean>();
	private MessageAdapter mAdapter;
	private ChatFaceUtils mChatFaceUtils;
	private ChatUtil mChatUtil;
	// older stored messages are left to load
	private boolean mHasMore = false;
	// the screen has been away since it loaded the conversation
	private boolean mPaused = false;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other broadcast of this action is ignored.
			if (intent.getIntExtra("type", 0) == TYPE_MESSAGE_STATE) {
				updateMessageState(intent.getStringExtra("msg"));
			} else if (NEW_MESSAGE.equals(intent.getStringExtra("msg"))) {
				reloadMessages();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImUser = (ImUser) getIntent().getSerializableExtra("ImUser");
		// mImUser must be read first, since getShopId falls back to its last message.
		mShopId = getShopId();
		mMyId = BaseApplication.getInstance().getSSOUserId();
		mChatUtil = new ChatUtil(this);
		setContentView(R.layout.activity_chat);
		mTitleView.setTitleText(mImUser.getMx_name());

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Each voice message makes its own player when it plays.
		mAdapter = new MessageAdapter(this, mMessages, audioManager, null, null);
		mAdapter.setImUser(mImUser);
		mAdapter.setMyHeader(BaseApplication.getInstance().getmUserAvarar());
		mListView.setAdapter(mAdapter);
		mChatFaceUtils = new ChatFaceUtils(this, mEditText,
				(ViewPager) findViewById(R.id.view_pager));
		initEvents();

		reloadMessages();
		// Opens at the newest message, at the bottom.
		mListView.setSelection(mMessages.size() - 1);
		// A recreated activity gets a saved state, so the forward runs only on the first creation
		// and is not sent twice.
		if (savedInstanceState == null) {
			forward();
		}
	}

	@Override
	protected void initView() {
		mTitleView = (TitleView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.list);
		mEditText = (PasteEditText) findViewById(R.id.et_sendmessage);
		mSendBtn = (Button) findViewById(R.id.btn_send);
		mFaceCb = (CheckBox) findViewById(R.id.cb_emoticons);
		mFaceContainer = (LinearLayout) findViewById(R.id.view_face_container);
	}

	@Override
	protected void initEvents() {
		mTitleView.setLeftListener(this);
		mSendBtn.setOnClickListener(this);
		findViewById(R.id.btn_picture).setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mFaceCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The keyboard is hidden so it and the face panel are not shown together.
					hiddenSoftInput(mEditText);
				}
				mFaceContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only once scrolling stops with the first row in view and a full last page
				// suggests there are more messages.
				if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0
						&& mHasMore) {
					loadOlderMessages();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	/**
	 * As the conversation list chooses it: the shop of "defaultBean", else of the message being
	 * forwarded; here also the shop of the contact's last message.
	 */
	private String getShopId() {
		Bundle extras = getIntent().getExtras();
		// The first match wins; with none, the shop id is "".
		if (extras.getSerializable("defaultBean") instanceof MyShopBean) {
			return ((MyShopBean) extras.getSerializable("defaultBean")).getShopId();
		}
		if (extras.getSerializable("IMMessageBean") instanceof IMMessageBean) {
			return ((IMMessageBean) extras.getSerializable("IMMessageBean")).getShopid();
		}
		if (mImUser.getMessageBean() != null) {
			return mImUser.getMessageBean().getShopid();
		}
		return "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set while this screen is in front and cleared in onPause.
		BaseApplication.isChatPage = true;
		registerReceiver(mReceiver, new IntentFilter(ACTION_CHAT));
		// Messages that came while this screen was away.
		if (mPaused) {
			mPaused = false;
			reloadMessages();
		}
	}

	@Override
	protected void onPause() {
		// Set before the receiver is removed, so the next onResume reloads and picks up whatever
		// the receiver missed.
		mPaused = true;
		unregisterReceiver(mReceiver);
		BaseApplication.isChatPage = false;
		// A voice message stops playing when the screen leaves.
		if (VoicePlayClickListener.isPlaying) {
			mAdapter.stopVoice();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mChatFaceUtils.clearCache();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_send:
			sendText();
			break;
		case R.id.et_sendmessage:
			mFaceCb.setChecked(false);
			break;
		case R.id.btn_picture:
			startActivityForResult(new Intent(this, PhotoWallActivity.class), REQUEST_PICTURE);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the stored conversation again, as many pages as are shown (at least one), so new
	 * messages, changed states and deleted ones all show.
	 */
	private void reloadMessages() {
		// Keeps at least as many messages as were shown: with 45 shown it reads pages of 20 until
		// 60 are loaded, and it stops early at a short page.
		int wanted = Math.max(PAGE_SIZE, mMessages.size());
		List<IMMessageBean> loaded = new ArrayList<IMMessageBean>();
		List<IMMessageBean> page;
		long time = 0;
		do {
			// Time 0 reads the newest page; after that, the time of the oldest message loaded so
			// far reads the page before it, with page.get(0) taken as the oldest of a page.
			page = ChatDataManager.getInstance().getMessages(mImUser.getMx_id(), mShopId,
					ChatSQLiteDao.getInstance(), time);
			// Each page is older than the one before, so it goes in front to keep the list oldest
			// first.
			loaded.addAll(0, page);
			if (!page.isEmpty()) {
				time = page.get(0).getMsg_time();
			}
		} while (page.size() == PAGE_SIZE && loaded.size() < wanted);
		// A full last page means older messages may remain; if the store ends exactly there, the
		// next load returns empty and clears the flag.
		mHasMore = page.size() == PAGE_SIZE;
		mMessages.clear();
		mMessages.addAll(loaded);
		mAdapter.refresh();
		markRead(loaded);
	}

	/** The page before the oldest message shown, kept in view where it was. */
	private void loadOlderMessages() {
		// Only reached with mHasMore set, which needs a full page, so the list is not empty here.
		List<IMMessageBean> page = ChatDataManager.getInstance().getMessages(mImUser.getMx_id(),
				mShopId, ChatSQLiteDao.getInstance(), mMessages.get(0).getMsg_time());
		mHasMore = page.size() == PAGE_SIZE;
		mMessages.addAll(0, page);
		mAdapter.refresh();
		// Puts the row that was at the top back at the top: with 20 older messages added, that row
		// is now row 20.
		mListView.setSelection(page.size());
		markRead(page);
	}

	/**
	 * Unread received messages are marked read and their senders told (voice messages are told
	 * once played).
	 */
	private void markRead(List<IMMessageBean> messages) {
		for (IMMessageBean bean : messages) {
			// Status 0 is unread; own messages are stored with 1, so they are never reported.
			if (bean.getMsg_direction() == IMMessageBean.DIR_RECIVED && bean.getMsg_status() == 0) {
				ChatDataManager.getInstance().rebackForChat(mImUser.getMx_id(),
						ChatSQLiteDao.getInstance(), bean);
			}
		}
	}

	/** Applies a "code,is_delivered,is_acked,time" state change to the message shown. */
	private void updateMessageState(String msg) {
		if (msg == null) {
			return;
		}
		// parts[0] is the code, and parts[1] and parts[2] are the new delivered and acked states;
		// the time part is not used.
		String[] parts = msg.split(",");
		for (IMMessageBean bean : mMessages) {
			// Every shown message with that code is updated in place, without reading the store.
			if (parts[0].equals(bean.getMsg_code())) {
				bean.setIs_delivered(Integer.parseInt(parts[1]));
				bean.setIs_acked(Integer.parseInt(parts[2]));
				mAdapter.upDataMsgStatusUI(bean);
			}
		}
	}

	private void sendText() {
		String text = mEditText.getText().toString();
		// Whitespace-only text is not sent; any other text is sent untrimmed.
		if (text.trim().length() == 0) {
			return;
		}
		sendMessage(newBody(IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_TEXT, text));
		mEditText.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
			// Each picked picture becomes its own image message, shown at once from its local file
			// while its upload runs.
			for (String path : data.getStringArrayListExtra("photoPaths")) {
				Bodies body = newBody(IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_IMAGE, "");
				body.setLocalUrl(path);
				upload(keep(body));
			}
		}
	}

	/**
	 * Uploads the picture of the message; the address the file service answers goes into the
	 * stored message, which is then sent. A failed upload marks the message failed.
	 */
	private void upload(final IMMessageBean bean) {
		// Only the first part of the message carries the picture.
		final Bodies body = bean.getMsg_body().getBodies()[0];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", mMyId);
		params.put("fileType", 0);
		new UploadFileTasks(null, params, "uploadFile", body.getLocalUrl(),
				spliceURL(URLConfig.UPLOAD_SINGLE_FILE)) {
			@Override
			protected void onPostExecute(UploadBean result) {
				if (result.isResult()) {
					// The part object is shared with the bean, so the stored message gets the
					// address before it is sent with it.
					body.setUrl(result.getData());
					ChatSQLiteDao.getInstance().updateMessageBody(bean);
					deliver(bean);
				} else {
					// Reported through XmppSessionManager like a failed send, so the screen learns
					// of it the same way.
					XmppSessionManager.getInstance().notifyMessageStateChange(bean.getMsg_code(),
							IMMessageBean.DIR_SEND, IMMessageBean.DEL_FALIED, 0, bean.getMsg_time());
				}
			}
		}.execute();
	}

	/** Sends the animated sticker of that name, chosen in the face panel. */
	public void sendGif(String name) {
		sendMessage(newBody(IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_GIF, name));
	}

	/** The face panel's delete key: removes the face or character before the cursor. */
	public void delFace() {
		mChatFaceUtils.deleteFace(mEditText);
	}

	/**
	 * The one-off forward of the "IMMessageBean" extra (transpond_type 1): its content goes to
	 * this contact as a new message from this user.
	 */
	private void forward() {
		// Any other transpond_type, or none, sends nothing.
		if (getIntent().getIntExtra("transpond_type", 0) != 1) {
			return;
		}
		IMMessageBean source = (IMMessageBean) getIntent().getSerializableExtra("IMMessageBean");
		Bodies from = source.getMsg_body().getBodies()[0];
		// Only the content is copied; the new message gets its own code, time, sender and this
		// chat's shop.
		Bodies body = newBody(from.getType(), from.getMsg());
		body.setUrl(from.getUrl());
		body.setLocalUrl(from.getLocalUrl());
		body.setLength(from.getLength());
		body.setLat(from.getLat());
		body.setLng(from.getLng());
		body.setAddr(from.getAddr());
		sendMessage(body);
	}

	/** A message part of this type and content, from this user in this shop. */
	private Bodies newBody(int type, String msg) {
		Bodies body = new Bodies();
		body.setType(type);
		body.setMsg(msg);
		body.setId(mMyId);
		body.setShopid(mShopId);
		UserBean user = BaseApplication.getInstance().getmUserBean();
		// Name and gender stay unset while the user's data is not loaded.
		if (user != null && user.getData() != null) {
			body.setName(user.getData().getNickName());
			body.setGender(user.getData().getSex());
		}
		body.setAvatar(BaseApplication.getInstance().getmUserAvarar());
		return body;
	}

	/**
	 * Stores the message as sending, shows it, keeps the contact among the friends and sends it.
	 */
	private void sendMessage(Bodies body) {
		// Used for content that is ready to send; an image message instead goes through keep, then
		// upload, which calls deliver once the address is known.
		deliver(keep(body));
	}

	/** Stores the message as sending, shows it and keeps the contact among the friends. */
	private IMMessageBean keep(Bodies body) {
		MsgBody msgBody = new MsgBody();
		msgBody.setFrom(mMyId);
		msgBody.setTo(mImUser.getMx_id());
		msgBody.setBodies(new Bodies[] { body });

		IMMessageBean bean = new IMMessageBean();
		// The code goes into the comma-joined state broadcast, so it has no comma.
		bean.setMsg_code(UUID.randomUUID().toString());
		bean.setMsg_time(System.currentTimeMillis());
		bean.setMsg_direction(IMMessageBean.DIR_SEND);
		bean.setIs_delivered(IMMessageBean.DEL_SENDING);
		bean.setIs_acked(0);
		// one's own message is read already
		bean.setMsg_status(1);
		bean.setMsgClass(com.welvera.chat.util.ChatUtil.MsgBaseClass.SC.name());
		bean.setChat_with(mImUser.getMx_id());
		bean.setShopid(mShopId);
		bean.setName(body.getName());
		bean.setAvadar(body.getAvatar());
		bean.setGender(body.getGender());
		bean.setMsg_body(msgBody);

		// Stored before it is shown, so a reload while the send is in flight still finds it.
		ChatSQLiteDao.getInstance().saveNewChatMessage(mMyId, bean);
		mChatUtil.addFriend(mImUser);
		mMessages.add(bean);
		mAdapter.refresh();
		// Scrolls to the new message at the bottom.
		mListView.setSelection(mMessages.size() - 1);
		return bean;
	}

	/**
	 * Hands the message to the chat connection; without a logged-in one it fails at once (the
	 * state change comes back by broadcast).
	 */
	private void deliver(IMMessageBean bean) {
		XmppSessionManager session = XmppSessionManager.getInstance();
		if (XmppServerManager.getInstance(session).checkIsLogin()) {
			// The text form of the message body is what goes over the connection.
			session.sendMessage(mImUser.getMx_id(), bean.getMsg_body().toString(), bean);
		} else {
			session.notifyMessageStateChange(bean.getMsg_code(), IMMessageBean.DIR_SEND,
					IMMessageBean.DEL_FALIED, 0, bean.getMsg_time());
		}
	}

	/** Asks whether to send a failed message again. */
	public void reSendDialog(final IMMessageBean bean) {
		BaseDialog dialog = BaseDialog.getDialog(this, getString(R.string.chat_resend_tip),
				getString(R.string.chat_resend), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						reSend(bean);
					}
				}, getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.setButton1Background(R.drawable.bg_button_dialog_1);
		dialog.setButton2Background(R.drawable.bg_button_dialog_2);
		dialog.show();
	}

	private void reSend(IMMessageBean bean) {
		// The state goes back to sending in memory, in the store and on screen before the retry,
		// so the failed state does not stay on show.
		bean.setIs_delivered(IMMessageBean.DEL_SENDING);
		ChatSQLiteDao.getInstance().markUserMessageSend(bean.getMsg_code(),
				IMMessageBean.DEL_SENDING);
		mAdapter.upDataMsgStatusUI(bean);
		String url = bean.getMsg_body().getBodies()[0].getUrl();
		// An image whose upload never gave an address is uploaded again; any other message is only
		// sent again.
		if (bean.getMsg_body().getBodies()[0].getType() == IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_IMAGE
				&& (url == null || url.length() == 0)) {
			upload(bean);
		} else {
			deliver(bean);
		}
	}

	/** Copies the text of the message. */
	public void copy(IMMessageBean bean, int position) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Only the text of the first part is copied.
		clipboard.setPrimaryClip(ClipData.newPlainText("chat",
				bean.getMsg_body().getBodies()[0].getMsg()));
	}

	/**
	 * Copies the picture of the message as its address: its file on this device for one this
	 * user sent, else its server address.
	 */
	public void copyPhoto(IMMessageBean bean) {
		Bodies bodies = bean.getMsg_body().getBodies()[0];
		String local = bodies.getLocalUrl();
		Uri uri;
		// Own messages use the local file when one is recorded; received ones always use the
		// server address.
		if (bean.getMsg_direction() == IMMessageBean.DIR_SEND && local != null
				&& local.length() > 0) {
			uri = Uri.parse("file://" + local);
		} else {
			String url = bodies.getUrl();
			// A server path without "http:" or "https:" is taken as relative to the image domain:
			// "a/b.jpg" becomes the image domain followed by "a/b.jpg".
			if (url != null && url.length() > 0 && !url.startsWith("http:") && !url.startsWith("https:")) {
				url = URLConfig.getDomainUrl("image") + url;
			}
			uri = Uri.parse(url);
		}
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newRawUri("chat", uri));
	}

	/** Saves the picture of the message into the app's folder on the storage. */
	public void savePhoto(IMMessageBean bean) {
		ChatUtil.savePhoto(this, bean);
	}

	/** Deletes the stored message and takes it off the screen. */
	public void delete(IMMessageBean bean, int position) {
		// The message stays in the list if the store does not delete it; position must be the
		// bean's index in mMessages.
		if (ChatSQLiteDao.getInstance().deleteSingleChatMessage(bean)) {
			mMessages.remove(position);
			mAdapter.refresh();
		}
	}

	/** Opens the chooser of the chat to forward the message to. */
	public void transpond(IMMessageBean bean) {
		Intent intent = new Intent(this, CreateNewChat.class);
		// These are the extras that forward reads: a transpond_type of 1 and the message as
		// "IMMessageBean".
		intent.putExtra("transpond_type", 1);
		intent.putExtra("IMMessageBean", bean);
		startActivity(intent);
	}
}
