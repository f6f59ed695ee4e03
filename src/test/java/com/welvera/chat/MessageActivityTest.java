/*
 * Runs the owner's chat screens against the test backend's chat server, with a second XMPP
 * connection acting as the customer's app. Each test adds its own accounts, company and shops to
 * the store, calls signIn for the customer, launches the app and waits for the app's XMPP session
 * to log in. say then sends customer texts, and the owner's replies are read back from received.
 * signIn must come before say, since it opens the connection that say sends on, and signOut closes
 * that connection after every test.
 */
package com.welvera.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Gallery;
import com.evsarex.testing.Pickers;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.service.MochatExtension;
import com.welvera.chat.service.XmppServerManager;
import com.welvera.chat.service.XmppSessionManager;
import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.welvera.setting.SettingActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.store.MyShopBean;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends AppTest {

	/**
	 * The service name the customer connects to, and the domain of every recipient address that
	 * say builds, so the two agree.
	 */
	private static final String DOMAIN = "imsz.app-portal.example";

	/** The customer's own XMPP client, signed in to the chat server as the app signs in. */
	private XMPPTCPConnection customer;
	/** The chat messages the customer got, as the JSON of their bodies. */
	private final List<JSONObject> received = new CopyOnWriteArrayList<JSONObject>();

	/**
	 * Connects without TLS to the server on the local host, using the numeric user id as the user
	 * name and the password that the store's login returns. The listener is registered before
	 * connect and login, so messages the server delivers right after login already reach it.
	 */
	private void signIn(Store.Account account) throws Exception {
		customer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setServiceName(DOMAIN).setHost("127.0.0.1").setPort(5222)
				.setUsernameAndPassword(String.valueOf(account.userId), backend.store.login(account))
				.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
		// Smack runs this listener on its own thread, which is why received is a copy-on-write
		// list that the test thread reads. Only stanzas whose mx extension has v equal to request
		// are kept, and their body is parsed as JSON.
		customer.addAsyncStanzaListener(stanza -> {
			DefaultExtensionElement mx = stanza.getExtension("mx", MochatExtension.NAMESPACE);
			if (mx != null && "request".equals(mx.getValue("v"))) {
				received.add(JSONObject.parseObject(((Message) stanza).getBody()));
			}
		}, new StanzaTypeFilter(Message.class));
		customer.connect();
		customer.login();
	}

	/** Sends a text to the user, in the shop, as the customer's app sends it. */
	private void say(Store.Account from, Store.Account to, Store.Shop shop, String text) throws Exception {
		// The body nests the app's format: an outer object holds from, to and a one-element bodies
		// array. That single body holds type 1 for a text, the text itself, the sender's id and
		// name, and the shop id. The owner's picture comes back with type 2 in the same place.
		JSONObject body = new JSONObject();
		body.put("type", 1);
		body.put("msg", text);
		body.put("id", String.valueOf(from.userId));
		body.put("name", "Lin Mei");
		body.put("shopid", String.valueOf(shop.shopId));
		JSONObject msgBody = new JSONObject();
		msgBody.put("from", String.valueOf(from.userId));
		msgBody.put("to", String.valueOf(to.userId));
		msgBody.put("bodies", new JSONArray(java.util.Collections.singletonList(body)));
		Message message = new Message(to.userId + "@" + DOMAIN, msgBody.toJSONString());
		// The mx extension marks the stanza as a request, which is the same test the listener
		// applies. It also repeats the stanza id, the type and the shop id outside the body.
		MochatExtension mx = new MochatExtension("mx");
		mx.setValue("v", "request");
		mx.setValue("id", message.getStanzaId());
		mx.setValue("ty", "1");
		mx.setValue("shopid", String.valueOf(shop.shopId));
		message.addExtension(mx);
		customer.sendStanza(message);
	}

	@After
	public void signOut() {
		if (customer != null) {
			customer.disconnect();
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The first part of the last message the customer got. */
	private JSONObject lastReceived() {
		// Needs at least one entry, so callers first wait for received to fill; on an empty list,
		// get(-1) throws.
		return received.get(received.size() - 1).getJSONArray("bodies").getJSONObject(0);
	}

	@Test
	public void aCustomersMessageShowsUnreadAndTheAnswerAndAPictureReachTheCustomer() throws Exception {
		Store.Account owner = backend.store.addAccount("8613600000100", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Pier Noodles");
		Store.Shop shop = backend.store.addShop(company, "Pier Noodles Futian");
		rememberLogin(owner, company);
		Store.Account lin = backend.store.addAccount("8613600000101", "harbour8");
		signIn(lin);

		MainActivity home = next(launch(), MainActivity.class);
		// The customer's texts are sent only once the app's own session reports that it is logged
		// in.
		waitUntil(() -> XmppServerManager.getInstance(XmppSessionManager.getInstance()).checkIsLogin());
		tap(home, R.id.home_message_img);
		MessageActivity messages = next(home, MessageActivity.class);
		ListView history = (ListView) messages.findViewById(R.id.list);
		// The app takes messages on several threads; the second goes once the first has arrived.
		say(lin, owner, shop, "Are you open tonight?");
		waitUntil(() -> Pickers.row(history, "Are you open tonight?") >= 0);
		say(lin, owner, shop, "Two of us, at eight.");
		waitUntil(() -> Pickers.row(history, "Two of us, at eight.") >= 0);
		// Row 0 is the conversation both texts belong to, and its badge counts them.
		View row = history.getAdapter().getView(0, null, history);
		assertEquals("2", text(row, R.id.msg_unread_number));

		Pickers.tapRow(history, "Two of us, at eight.");
		ChatActivity chat = next(messages, ChatActivity.class);
		ListView talk = (ListView) chat.findViewById(R.id.list);
		assertEquals(0, Pickers.row(talk, "Are you open tonight?"));
		type(chat, R.id.et_sendmessage, "Yes, until ten.");
		tap(chat, R.id.btn_send);
		waitUntil(() -> !received.isEmpty());
		assertEquals("Yes, until ten.", lastReceived().getString("msg"));
		assertEquals(String.valueOf(shop.shopId), lastReceived().getString("shopid"));

		File picture = Gallery.picture("table.png", 40, 30);
		tap(chat, R.id.btn_picture);
		Gallery.pick(chat);
		// received grows only through the listener, so a size of 2 means the picture arrived after
		// the reply.
		waitUntil(() -> received.size() == 2);
		// A picture body has type 2 and a url naming the file the app uploaded, which must match
		// the gallery file byte for byte.
		assertEquals(2, lastReceived().getIntValue("type"));
		assertArrayEquals(Files.readAllBytes(picture.toPath()),
				backend.store.fileAt(lastReceived().getString("url")).data);
	}

	/** The intent of the last notification shown, which a tap starts. */
	private static Intent lastNotification() {
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null until a notification exists, so callers can wait on it. Otherwise, the
		// newest notification's PendingIntent gives back the intent it was built with.
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		return shown.isEmpty() ? null : shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
	}

	/**
	 * After a log-out and a log-in in the same run of the app, a customer's message still has its
	 * sender stored as a friend, and its notification opens the messages of the shop it came to;
	 * so does the next message's, to another shop. A reply there reaches the customer once the store
	 * list that the notification's replaced has closed.
	 */
	@Test
	public void afterALogOutAndALogInAMessagesNotificationOpensTheShopsMessagesAndTheReplyGoesOut()
			throws Exception {
		Store.Account owner = backend.store.addAccount("8613600000104", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Quay Buns");
		Store.Shop shop = backend.store.addShop(company, "Quay Buns Nanshan");
		Store.Shop futian = backend.store.addShop(company, "Quay Buns Futian");
		rememberLogin(owner, company);
		Store.Account lin = backend.store.addAccount("8613600000105", "harbour8");
		signIn(lin);
		MainActivity home = next(launch(), MainActivity.class);
		tap(home, R.id.tv_menuSet);
		SettingActivity settings = next(home, SettingActivity.class);
		tap(settings, R.id.setting_exit_bt);
		tapDialog(R.id.dialog_button2);
		LoginActivity login = next(settings, LoginActivity.class);
		logIn(login, owner.account, "harbour8");
		// follow keeps the store list's controller, so the test can later take that activity
		// through pause, stop and destroy itself.
		ActivityController<ManageMyStoreActivity> list = follow(login, ManageMyStoreActivity.class);
		Pickers.tapRow((ListView) list.get().findViewById(R.id.manage_store_list), "Quay Buns Nanshan");
		home = next(list.get(), MainActivity.class);
		waitUntil(() -> XmppServerManager.getInstance(XmppSessionManager.getInstance()).checkIsLogin());

		say(lin, owner, shop, "Any buns left?");
		waitUntil(() -> lastNotification() != null);
		assertTrue(ChatSQLiteDao.getInstance().isFriends(String.valueOf(lin.userId)));
		// The notification's intent starts a new store list, as a tap on the notification would.
		ManageMyStoreActivity opened = Robolectric.buildActivity(ManageMyStoreActivity.class, lastNotification())
				.setup().get();
		// The list the notification's list replaced closes after the new one has its shops.
		waitUntil(() -> Pickers.row((ListView) opened.findViewById(R.id.manage_store_list), "Quay Buns Futian") >= 0);
		// The old list is closed in lifecycle order: pause, stop, then destroy. The reply at the
		// end must still get out afterwards.
		list.pause().stop().destroy();
		MessageActivity messages = next(opened, MessageActivity.class);
		// The messages screen is for the shop the first text went to, passed on as the defaultBean
		// extra.
		assertEquals(String.valueOf(shop.shopId),
				((MyShopBean) messages.getIntent().getSerializableExtra("defaultBean")).getShopId());
		assertTrue(messages.findViewById(R.id.set_DCRC).isShown());

		say(lin, owner, futian, "And in Futian?");
		// The newest notification now carries the second shop's id in its shopId extra.
		waitUntil(() -> lastNotification().getLongExtra("shopId", 0) == futian.shopId);

		Pickers.tapRow((ListView) messages.findViewById(R.id.list), "Any buns left?");
		ChatActivity chat = next(messages, ChatActivity.class);
		type(chat, R.id.et_sendmessage, "Six, still warm.");
		tap(chat, R.id.btn_send);
		waitUntil(() -> !received.isEmpty());
		assertEquals("Six, still warm.", lastReceived().getString("msg"));
	}

	@Test
	public void aBlankTextIsNotSentAndOneSentWithoutTheServerIsSentAgainFromItsWarning() throws Exception {
		Store.Account owner = backend.store.addAccount("8613600000102", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Dock Congee");
		Store.Shop shop = backend.store.addShop(company, "Dock Congee Baoan");
		rememberLogin(owner, company);
		Store.Account lin = backend.store.addAccount("8613600000103", "harbour8");
		signIn(lin);
		MainActivity home = next(launch(), MainActivity.class);
		XmppServerManager server = XmppServerManager.getInstance(XmppSessionManager.getInstance());
		waitUntil(server::checkIsLogin);
		tap(home, R.id.home_message_img);
		MessageActivity messages = next(home, MessageActivity.class);
		say(lin, owner, shop, "Is the congee vegetarian?");
		Pickers.tapRow((ListView) messages.findViewById(R.id.list), "Is the congee vegetarian?");
		ChatActivity chat = next(messages, ChatActivity.class);
		ListView talk = (ListView) chat.findViewById(R.id.list);

		// A text of spaces only adds no row, so the chat still holds just the customer's message.
		type(chat, R.id.et_sendmessage, "   ");
		tap(chat, R.id.btn_send);
		assertEquals(1, talk.getAdapter().getCount());

		// Stopping the service leaves the next reply with no server to go to.
		XmppServerManager.ExitService();
		type(chat, R.id.et_sendmessage, "Yes, all of it.");
		tap(chat, R.id.btn_send);
		// Row 1 is that reply, after the customer's text at row 0; its iv_status view turns
		// visible when sending fails.
		View row = talk.getAdapter().getView(1, null, talk);
		View warning = row.findViewById(R.id.iv_status);
		waitUntil(() -> warning.getVisibility() == View.VISIBLE);
		// The connection is started again and logged in before the warning is tapped, so the
		// resend can reach the server.
		XmppServerManager.getInstance(XmppSessionManager.getInstance()).startConnectService();
		waitUntil(() -> XmppServerManager.getInstance(XmppSessionManager.getInstance()).checkIsLogin());
		warning.performClick();
		// The first dialog button confirms the resend, after which the customer receives the text.
		tapDialog(R.id.dialog_button1);
		waitUntil(() -> !received.isEmpty());
		assertEquals("Yes, all of it.", lastReceived().getString("msg"));
	}
}
