package com.evsarex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsarex.backend.Backend;
import com.evsarex.backend.Store;
import com.evsarex.view.wheel.WheelAdapter;
import com.evsarex.view.wheel.WheelView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the device that hosts the app, for trying it by hand: runs the app under Robolectric
 * from the manifest's launcher, with the backend replacement running, and prints what the screen
 * shows. As a device does, it opens the screens the app asks for in the order asked, pauses a
 * screen that another covers, hands a closed screen's result back to the screen that opened it for
 * one, and resumes that screen; its camera and its cropper answer the app's requests with a plain
 * picture and the whole picture, and its media player plays the app's sounds. Commands on standard
 * input (one per line):
 * <pre>
 *   tap ID|TEXT      click the view with that id name, or the visible text (a list row too)
 *   hold ID|TEXT     long-press it
 *   type ID TEXT     put the text into the input with that id name (the last one where several
 *                    share it)
 *   enter ID         press the keyboard's action key (search, done) in that input
 *   time HH:MM       set the time picker on screen to that time and confirm it
 *   date YYYY-MM-DD  set the date picker on screen to that day and confirm it
 *   drag ID FROM TO  move the cell at place FROM (from 1) of the list or grid with that id name
 *                    to place TO, as a long press and a drag do
 *   pick ID N        turn the wheel with that id name (a NumberPicker, or the app's own wheel)
 *                    to the number N that it shows
 *   shake            shake the device: its accelerometer reads it at rest, then swung hard
 *   join NAME        as the customers' app does, a customer of that name joins the newest promotion
 *   comment NAME TEXT  as the customers' app does, that customer comments on the newest promotion
 *   coupon PHONE     as the customers' app does, the customer of that phone number (country code
 *                    first, as 8613700000092) takes the newest coupon posted, and is sent its code
 *   review pass|fail REASON  the platform's review of the documents a company submitted passes,
 *                    or fails for the reason given
 *   back             press back
 *   wait SECONDS     let that much time pass
 *   sms              the captcha codes the backend replacement has sent
 *   camera TEXT      hold a QR code of the text in front of the camera for its next pictures
 *   push PAYLOAD     the push service delivers that JSON payload
 *   notification     tap the last notification shown
 *   launch           start the app again from the launcher (the device keeps its data)
 *   quit
 * </pre>
 * Without input (end of input) it prints the first screen and stops. The app's own threads sleep
 * as long as they ask to ({@link DeviceClock}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.DeviceClock.class)
public class StartApp {

	/**
	 * The device's clock as the app's own threads see it: SystemClock.sleep off the main thread
	 * waits that long, as on a device (Robolectric's paused clock would move its time on at once,
	 * and a thread that sleeps between posts to the screen, as the shake draw's does, would flood
	 * the main thread). On the main thread it moves the clock on, as before.
	 */
	@Implements(SystemClock.class)
	public static class DeviceClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				ShadowPausedSystemClock.sleep(millis);
				return;
			}
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The most rows of a list that are printed and searched. */
	private static final int ROWS = 30;

	private final List<ActivityController<? extends Activity>> stack =
			new ArrayList<ActivityController<? extends Activity>>();
	/** For each screen of the stack, the request code it was opened with; -1 for none. */
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	private Backend backend;
	private CharSequence lastToast;
	/** The text of the QR code in front of the camera, or null for a plain picture. */
	private String cameraCode;

	@Test
	public void run() throws Exception {
		backend = Backend.start();
		new File("/data/data/com.evsarex.promo").mkdirs();
		Push.start(RuntimeEnvironment.getApplication());
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// The device plays the app's sounds, such as a new message's tone: each is a second long.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		print();
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.equals("quit")) {
				break;
			}
			try {
				command(line);
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			print();
		}
	}

	private void command(String line) {
		String[] words = line.split("\\s+", 3);
		switch (words[0]) {
		case "tap":
			press(line.substring(4).trim(), false);
			break;
		case "hold":
			press(line.substring(5).trim(), true);
			break;
		case "type":
			((EditText) view(words[1])).setText(words.length > 2 ? words[2] : "");
			break;
		case "enter":
			TextView input = (TextView) view(words[1]);
			int action = input.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			input.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
			break;
		case "time":
			TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
			String[] time = words[1].split(":");
			picker.updateTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "date":
			DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
			String[] date = words[1].split("-");
			day.updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
			day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			break;
		case "drag":
			drag((AdapterView<?>) view(words[1]), words[2].split("\\s+"));
			break;
		case "pick":
			View wheel = view(words[1]);
			if (wheel instanceof NumberPicker) {
				((NumberPicker) wheel).setValue(Integer.parseInt(words[2]));
			} else {
				turn((WheelView) wheel, Integer.parseInt(words[2]));
			}
			break;
		case "shake":
			shake();
			break;
		case "join":
		case "comment":
			customer(words[0], line.substring(words[0].length()).trim());
			break;
		case "coupon":
			coupon(words[1]);
			break;
		case "review":
			review(words[1].equals("pass"), words.length > 2 ? words[2] : "");
			break;
		case "back":
			// The back key as a device presses it: down to the window in front, up to the window in
			// front then (a question that the key down opened takes the key up, and stays).
			root().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			root().getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(
					Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
			break;
		case "sms":
			System.out.println(backend.store.sentCodes);
			break;
		case "camera":
			cameraCode = line.substring(6).trim();
			break;
		case "push":
			Push.deliver(RuntimeEnvironment.getApplication(), line.substring(5).trim());
			break;
		case "notification":
			android.app.NotificationManager notifications = (android.app.NotificationManager)
					RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			List<android.app.Notification> shown = shadowOf(notifications).getAllNotifications();
			// A device sends the notification's PendingIntent itself. Here its saved intent is
			// always opened as a screen on top, with no request code.
			start(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent(), -1);
			break;
		case "launch":
			for (ActivityController<? extends Activity> c : stack) {
				c.get().finish();
			}
			launch();
			break;
		default:
			System.out.println("? tap ID|TEXT, hold ID|TEXT, type ID TEXT, enter ID, time HH:MM, date YYYY-MM-DD,"
					+ " drag ID FROM TO, pick ID N, shake, join NAME, comment NAME TEXT, coupon PHONE,"
					+ " review pass|fail REASON, back, wait SECONDS, sms, camera TEXT, push PAYLOAD, notification,"
					+ " launch, quit");
		}
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** The accelerometer's readings of a shake: at rest, then, 50 ms later, swung hard. */
	private static void shake() {
		Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device's accelerometer reports a steady stream of readings; here only these two reach
		// the listeners. The second is about 20.9 m/s² in size (√(14² + 12² + 9.8²)), against 9.8
		// at rest.
		float[][] readings = {{0, 0, 9.8f}, {14, 12, 9.8f}};
		for (float[] values : readings) {
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(values).build());
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** What the customers' app sends for a customer: joining the newest promotion, or a comment on it. */
	private void customer(String what, String nameAndText) {
		Store.Activity newest = null;
		for (Store.Activity a : backend.store.activities.values()) {
			newest = a;
		}
		String[] words = nameAndText.split("\\s+", 2);
		long userId = 900000 + words[0].hashCode() % 10000;
		if (what.equals("join")) {
			Store.ActivityJoin j = new Store.ActivityJoin();
			j.userId = userId;
			j.nickName = words[0];
			j.sex = 1;
			j.phone = "86139" + (10000000 + userId);
			newest.joins.add(j);
		} else {
			Store.ActivityComment c = new Store.ActivityComment();
			c.id = backend.store.newId();
			c.commenterId = userId;
			c.commenterName = words[0];
			c.commentType = 1;
			c.content = words.length > 1 ? words[1] : "";
			c.createdAt = backend.store.now();
			newest.comments.add(c);
		}
		System.out.println("-- " + words[0] + " " + what + "s " + newest.theme + " through the customers' app");
	}

	/**
	 * What the customers' app does when the customer of that phone number takes the newest coupon
	 * (or voucher) that the shops posted: the replacement gives the customer a code. A number that
	 * no account has yet is a new user of the customers' app.
	 */
	private void coupon(String phone) {
		Store store = backend.store;
		synchronized (store) {
			Store.Goods newest = null;
			for (Store.Goods g : store.goods.values()) {
				newest = g.isCoupon() ? g : newest;
			}
			if (newest == null) {
				throw new IllegalStateException("no coupon is posted");
			}
			Store.Account customer = store.findAccount(phone);
			store.issueCoupon(newest, customer != null ? customer
					: store.addAccount(phone, UUID.randomUUID().toString()));
		}
	}

	/**
	 * The platform's review of the documents that a company submitted (the newest one waiting,
	 * checkStatus 2): they pass (3), or fail (4) for the reason, which the store list shows.
	 */
	private void review(boolean passed, String reason) {
		Store.Company checked = null;
		synchronized (backend.store) {
			for (Store.Company c : backend.store.companies.values()) {
				checked = c.checkStatus == 2 ? c : checked;
			}
			if (checked == null) {
				throw new IllegalStateException("no company's documents are waiting for review");
			}
			checked.checkStatus = passed ? 3 : 4;
			checked.authFailMessage = passed ? "" : reason;
		}
		System.out.println("-- the platform's review of " + checked.companyName + (passed ? " passed" : " failed"));
	}

	/** Turns the app's wheel to the item that shows the number. */
	private static void turn(WheelView wheel, int number) {
		WheelAdapter items = (WheelAdapter) wheelField(wheel, "adapter");
		for (int i = 0; i < items.getItemsCount(); i++) {
			if (Integer.parseInt(items.getItem(i).trim()) == number) {
				wheel.setCurrentItem(i);
				return;
			}
		}
		throw new IllegalArgumentException("the wheel shows no " + number);
	}

	/** What the app's wheel holds that the screen shows (its items and the one in the middle). */
	private static Object wheelField(WheelView wheel, String name) {
		try {
			java.lang.reflect.Field field = WheelView.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(wheel);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Long-presses the list's cell at the first place (from 1), moves the finger over the cell at
	 * the second and lifts it there.
	 */
	private static void drag(AdapterView<?> list, String[] places) {
		int from = Integer.parseInt(places[0]) - 1;
		int to = Integer.parseInt(places[1]) - 1;
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(from), from, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View over = list.getChildAt(to);
		float x = over.getLeft() + over.getWidth() / 2f;
		float y = over.getTop() + over.getHeight() / 2f;
		long now = android.os.SystemClock.uptimeMillis();
		// A finger on a device would start with ACTION_DOWN. Here the list gets only the move and
		// the lift, with down time and event time both now, after its long-press listener was
		// called directly. A list without that listener fails above.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(intent, -1);
	}

	/** Opens the screen over the one on top, which is paused and stopped under it. */
	@SuppressWarnings("unchecked")
	private void start(Intent intent, int requestCode) {
		if (!stack.isEmpty() && !top().isFinishing()) {
			stack.get(stack.size() - 1).pause().stop();
		}
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			stack.add(Robolectric.buildActivity(type, intent).setup());
			requestCodes.add(requestCode);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Ends the screen at that place of the stack; the screen under it gets its result when it
	 * opened it for one, and, when the closed one was on top, comes back to the front.
	 */
	private void close(int i) {
		boolean wasTop = i == stack.size() - 1;
		ActivityController<? extends Activity> closed = stack.remove(i);
		int requestCode = requestCodes.remove(i);
		if (wasTop) {
			closed.pause().stop();
		}
		closed.destroy();
		ActivityController<? extends Activity> caller = i > 0 ? stack.get(i - 1) : null;
		if (caller == null || caller.get().isFinishing()) {
			return;
		}
		if (wasTop) {
			caller.restart();
		}
		if (requestCode >= 0) {
			ShadowActivity result = shadowOf(closed.get());
			shadowOf(caller.get()).callOnActivityResult(requestCode, result.getResultCode(),
					result.getResultIntent());
		}
		if (wasTop) {
			caller.resume();
		}
	}

	/**
	 * The device's own apps, for a request no screen of the app answers: the camera takes a plain
	 * picture into the file the request names, the cropper keeps the whole picture.
	 */
	private void device(ShadowActivity.IntentForResult request) {
		Intent intent = request.intent;
		try {
			if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
				Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
				picture.eraseColor(0xff4a90c8);
				if (cameraCode != null) {
					picture = qrCode(cameraCode);
				}
				OutputStream out = new FileOutputStream(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				System.out.println("-- the device's camera took a picture");
			} else if ("com.android.camera.action.CROP".equals(intent.getAction())) {
				Files.write(new File(((Uri) intent.getParcelableExtra("output")).getPath()).toPath(),
						Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
				System.out.println("-- the device's cropper kept the whole picture");
			} else {
				System.out.println("-- the device has no app for " + intent);
				return;
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (request.requestCode >= 0) {
			// The camera and the cropper both answer RESULT_OK with no intent. The app finds the
			// picture only in the file its request named.
			shadowOf(top()).callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
		}
	}

	/** A picture of the QR code that holds the text, black on white. */
	private static Bitmap qrCode(String text) {
		try {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
			for (int x = 0; x < 240; x++) {
				for (int y = 0; y < 240; y++) {
					picture.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
				}
			}
			return picture;
		} catch (WriterException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/** Lets the app work until it is quiet: answers arrive, delays pass, new screens open. */
	private void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			boolean changed = false;
			// The screens asked for, in the order asked (Robolectric hands the newest first).
			List<ShadowActivity.IntentForResult> asked = new ArrayList<ShadowActivity.IntentForResult>();
			for (ShadowActivity.IntentForResult next; !stack.isEmpty()
					&& (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
				asked.add(0, next);
			}
			for (ShadowActivity.IntentForResult next : asked) {
				if (next.intent.getComponent() != null) {
					start(next.intent, next.requestCode);
				} else {
					device(next);
				}
				changed = true;
			}
			changed |= Downloads.finish(RuntimeEnvironment.getApplication());
			changed |= Push.deliverSent(RuntimeEnvironment.getApplication(), backend.store);
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					close(i);
					changed = true;
				}
			}
			if (!changed && round > 3) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void print() {
		settle();
		if (stack.isEmpty()) {
			System.out.println("== (the app has closed; 'launch' starts it again)");
			System.out.print("> ");
			System.out.flush();
			return;
		}
		System.out.println("== " + top().getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("-- pop-up");
			print(popup.getContentView(), "  ");
		} else if (dialog != null && dialog.isShowing()) {
			System.out.println("-- dialog");
			print(dialog.getWindow().getDecorView(), "  ");
		} else {
			print(top().getWindow().getDecorView(), "  ");
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("-- toast: " + toast);
		}
		lastToast = toast;
		System.out.print("> ");
		System.out.flush();
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f
				? v.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			CharSequence text = t.getText().length() > 0 ? t.getText()
					: t.getHint() == null ? "" : "(" + t.getHint() + ")";
			if (v instanceof CompoundButton) {
				text = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + text;
			}
			if (text.length() > 0 || v instanceof EditText) {
				System.out.println(indent + v.getClass().getSimpleName() + " " + id + ": " + text);
			}
		} else if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
			System.out.println(indent + "WebView " + id + ": " + shadowOf((WebView) v).getLastLoadedUrl());
		} else if (v instanceof WheelView && wheelField((WheelView) v, "adapter") != null) {
			System.out.println(indent + "WheelView " + id + ": " + ((WheelAdapter) wheelField((WheelView) v, "adapter"))
					.getItem((Integer) wheelField((WheelView) v, "currentItem")));
		} else if (v instanceof ImageView && !id.isEmpty() && (v.isClickable() || indent.contains("|"))) {
			CharSequence about = v.getContentDescription();
			System.out.println(indent + "ImageView " + id + (about == null ? "" : " (" + about + ")"));
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			// Every row, also those the screen would show only once scrolled to (the first
			// ROWS of an endless one, such as a banner that turns round).
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount() && i < ROWS; i++) {
				print(list.getAdapter().getView(i, null, list), indent + "  | ");
			}
			if (list.getAdapter().getCount() > ROWS) {
				System.out.println(indent + "  | ... " + list.getAdapter().getCount() + " rows");
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			return popup.getContentView();
		}
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: top().getWindow().getDecorView();
	}

	/** The last shown view with that id name. */
	private View view(String idName) {
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		List<View> found = new ArrayList<View>();
		if (id != 0) {
			withId(root(), id, found);
		}
		if (found.isEmpty()) {
			throw new IllegalArgumentException("no view " + idName);
		}
		return found.get(found.size() - 1);
	}

	private static void withId(View v, int id, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				withId(((ViewGroup) v).getChildAt(i), id, found);
			}
		}
	}

	/**
	 * Clicks, or long-presses, the view of the text or id name, or the row or button holding it; a
	 * list's row that is not laid out is scrolled to first.
	 */
	private void press(String what, boolean hold) {
		View v = find(root(), what);
		if (v == null && pressRow(root(), what, hold)) {
			return;
		}
		if (v == null) {
			v = view(what);
		}
		View row = v;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			if (row.isClickable()) {
				break;
			}
			row = (View) row.getParent();
		}
		if (!row.isEnabled()) {
			System.out.println("! " + what + " is not enabled");
			return;
		}
		if (row.getParent() instanceof AdapterView && !row.isClickable()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			if (!hold) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			} else if (list.getOnItemLongClickListener() != null) {
				list.getOnItemLongClickListener().onItemLongClick(list, row, position,
						list.getItemIdAtPosition(position));
			}
		} else if (hold) {
			row.performLongClick();
		} else {
			row.performClick();
		}
	}

	/** Presses the row of a shown list whose view shows the text; false when no row does. */
	private static boolean pressRow(View v, String text, boolean hold) {
		if (v.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) v;
			for (int i = 0; i < list.getAdapter().getCount() && i < ROWS; i++) {
				// A tap on a device reaches the row the list has laid out. Here the row is built
				// afresh from the adapter with no view to reuse, and that new view is the one
				// pressed.
				View row = list.getAdapter().getView(i, null, list);
				if (find(row, text) == null) {
					continue;
				}
				long id = list.getItemIdAtPosition(i);
				if (hold && list.getOnItemLongClickListener() != null) {
					list.getOnItemLongClickListener().onItemLongClick(list, row, i, id);
				} else if (hold) {
					row.performLongClick();
				} else if (row.hasOnClickListeners()) {
					row.performClick();
				} else {
					list.performItemClick(row, i, id);
				}
				return true;
			}
			return false;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (pressRow(((ViewGroup) v).getChildAt(i), text, hold)) {
				return true;
			}
		}
		return false;
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
