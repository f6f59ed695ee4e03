package com.evsarex.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evsarex.backend.Backend;
import com.evsarex.backend.Store;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.permission.PermissionControl;
import com.evsarex.lib.db.LibDBHelper;
import com.evsarex.config.Constant;
import com.evsarex.promo.R;
import com.evsarex.utils.ButtonUtils;
import com.evsarex.utils.FileOpreation;
import com.welvera.area.db.DBHelper;
import com.welvera.login.LoginActivity;
import com.welvera.startpage.StartPageActivity;
import com.welvera.welcome.WelcomeActivity;
import com.welvera.chat.service.XmppServerManager;
import com.welvera.employee.EmployeeCtrl;
import com.welvera.dynamic.db.DynamicSQLiteDao;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the backend replacement running, the device folder the app keeps its
 * databases in, and following the app from screen to screen while waiting for its answers on the
 * main looper.
 */
public abstract class AppTest {

	/**
	 * A new backend per test; nothing it stores carries over.
	 */
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		backend = Backend.start();
		// The app copies its city database to /data/data/<package>/, a folder a device always has.
		new File("/data/data/com.evsarex.promo").mkdirs();
		// Each test stands for a new start of the app's process, whose static fields start
		// empty; the fake clock starts over too, so a click time kept from the previous test
		// would read as a double click.
		java.lang.reflect.Field lastClick = ButtonUtils.class.getDeclaredField("lastClick");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		// Database helpers kept from the last test's app would write to its closed databases.
		DBHelper.sDB = null;
		LibDBHelper.sDB = null;
		// So would the staff controller, which keeps the first screen that asked for it, and the
		// permissions the last user's home read.
		reset(EmployeeCtrl.class, "ctrl");
		reset(PermissionControl.class, "bean");
		reset(PermissionControl.class, "permissionControl");
		reset(DynamicSQLiteDao.class, "dao");
		// So would the chat's database and session, which keep the last test's app as their context;
		// a chat manager that the last app's screens made after it stopped is stopped too, and a
		// chat screen it left open no longer keeps the notifications of new messages back.
		XmppServerManager.ExitService();
		reset(com.welvera.chat.db.ChatSQLiteDao.class, "mInstance");
		reset(com.welvera.chat.db.ChatDBHelper.class, "instance");
		reset(com.welvera.chat.service.XmppSessionManager.class, "instance");
		BaseApplication.isChatPage = false;
		// The app's storage folder is fixed when the app first starts; the shop the last test
		// picked there would send the launcher to its home.
		new File(Constant.MAIN_SHOP_CACHE_NAME).delete();
		new File(Constant.MAIN_SHOP_LIST_CACHE_NAME).delete();
	}

	/**
	 * Nulls a static field; Field.set throws if the field is final, and takes null as its target
	 * because the field is static.
	 */
	private static void reset(Class<?> type, String staticField) throws ReflectiveOperationException {
		java.lang.reflect.Field field = type.getDeclaredField(staticField);
		field.setAccessible(true);
		field.set(null, null);
	}

	@After
	public void finishTest() throws InterruptedException {
		// Stopped before draining, so the chat sends nothing more into the looper.
		XmppServerManager.ExitService();
		// Answers to requests the last screen sent still arrive here, not in the next test.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Leaves the device as a login of the user left it: a session, and the company's first shop
	 * picked in the store list.
	 */
	protected void rememberLogin(Store.Account user, Store.Company company) {
		BaseApplication app = BaseApplication.getInstance();
		app.setIsOpened();
		app.saveSSOLoginInfo(String.valueOf(user.userId), backend.store.login(user));
		// The cache holds the same JSON shape as a successful reply: a true result around the
		// company's data.
		String mainBean = "{\"result\":true,\"data\":" + backend.services.companyData(user, company) + "}";
		FileOpreation.newFile(Constant.MAIN_SHOP_LIST_CACHE_NAME, mainBean);
		// The first shop of the list; the company must have at least one shop, or getString(0)
		// throws.
		FileOpreation.newFile(Constant.MAIN_SHOP_CACHE_NAME,
				JSON.parseObject(mainBean).getJSONObject("data").getJSONArray("shopList").getString(0));
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds; the app's clock
	 * moves on with the real one.
	 */
	protected static void waitUntil(BooleanSupplier condition) {
		// 1000 rounds of 10 ms come to ten seconds of looper time.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Real time also passes so that threads off the looper, such as network requests,
				// can finish.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// Throws an AssertionError, failing the test.
		fail("timed out waiting for the app");
	}

	/** Starts the app from the manifest's launcher and lets its start page pass. */
	protected static StartPageActivity launch() {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		// Three seconds of looper time let the start page's delayed step run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return start;
	}

	/** The login screen, reached from the launcher as a returning user. */
	protected static LoginActivity openLogin() {
		BaseApplication.getInstance().setIsOpened();
		WelcomeActivity welcome = next(launch(), WelcomeActivity.class);
		tap(welcome, R.id.welcome_btn_login);
		return next(welcome, LoginActivity.class);
	}

	protected static void logIn(LoginActivity login, String account, String password) {
		// The account is typed with a leading plus, as an international number.
		type(login, R.id.login_account_et, "+" + account);
		type(login, R.id.login_pwd_et, password);
		tap(login, R.id.btn_login);
	}

	/** Types the text into the activity's input with that id. */
	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks the activity's view with that id, then lets the app answer. */
	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view with that id in the dialog on screen, once the app shows it. */
	protected static void tapDialog(int id) {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The shown view with that text under the given one, or null. */
	protected static View withText(View v, String text) {
		// Only visible TextViews match; a Button is a TextView, so its label matches too.
		if (v.getVisibility() == View.VISIBLE && v instanceof TextView
				&& text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Depth first, in child order; the first match wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Clicks the activity's view that shows the text, or the row holding it that listens to
	 * clicks, once shown, then lets the app answer.
	 */
	protected static void tapText(Activity activity, String text) {
		waitUntil(() -> withText(activity.getWindow().getDecorView(), text) != null);
		View v = withText(activity.getWindow().getDecorView(), text);
		// Climbs to the first ancestor with a click listener; with none, the top view is clicked.
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the view with that id in the pop-up window the app shows last. */
	protected static void tapPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last toast, or "" when none was shown. */
	protected static String toast() {
		CharSequence text = ShadowToast.getTextOfLatestToast();
		// "" rather than null, so assertEquals compares text in both cases.
		return text == null ? "" : text.toString();
	}

	/**
	 * Starts the activity that the given one starts next (waiting for it), as the system would: the
	 * last of those started together shows, those before it lie under it.
	 */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		return follow(from, expected).get();
	}

	/** Like next, giving the activity's controller, for a test that moves it through its life. */
	protected static <T extends Activity> ActivityController<T> follow(Activity from,
			Class<T> expected) {
		// Waits for any activity to start, whatever its class.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Clears the rest, so a later follow from the same activity sees only what starts after
		// this.
		shadowOf(from).clearNextStartedActivities();
		// The class name must match exactly; a subclass fails the test.
		if (!intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// setup() takes the new activity through create, start and resume to visible.
		return Robolectric.buildActivity(expected, intent).setup();
	}
}
