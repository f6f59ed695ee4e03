package com.evsarex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device that hosts the app, for trying it by hand: runs the app under Robolectric
 * from the manifest's launcher, with the backend replacement running, and prints what the screen
 * shows. Commands on standard input (one per line):
 * <pre>
 *   tap ID|TEXT      click the view with that id name, or the visible text (a list row too)
 *   type ID TEXT     put the text into the input with that id name
 *   back             press back
 *   wait SECONDS     let that much time pass
 *   sms              the captcha codes the backend replacement has sent
 *   launch           start the app again from the launcher (the device keeps its data)
 *   quit
 * </pre>
 * Without input (end of input) it prints the first screen and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private final List<ActivityController<? extends Activity>> stack =
			new ArrayList<ActivityController<? extends Activity>>();
	private Backend backend;
	private CharSequence lastToast;

	@Test
	public void run() throws Exception {
		backend = Backend.start();
		new File("/data/data/com.evsarex.promo").mkdirs();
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
			tap(line.substring(4).trim());
			break;
		case "type":
			((EditText) view(words[1])).setText(words.length > 2 ? words[2] : "");
			break;
		case "back":
			top().onBackPressed();
			break;
		case "wait":
			shadowOf(Looper.getMainLooper()).idleFor(
					Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
			break;
		case "sms":
			System.out.println(backend.store.sentCodes);
			break;
		case "launch":
			for (ActivityController<? extends Activity> c : stack) {
				c.get().finish();
			}
			launch();
			break;
		default:
			System.out.println("? tap ID|TEXT, type ID TEXT, back, wait SECONDS, sms, launch, quit");
		}
	}

	private void launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		start(intent);
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			stack.add(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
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
			for (int i = stack.size() - 1; i >= 0; i--) {
				Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					start(next);
					changed = true;
					break;
				}
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					stack.remove(i).destroy();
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
			return;
		}
		System.out.println("== " + top().getClass().getSimpleName());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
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
			if (text.length() > 0 || v instanceof EditText) {
				System.out.println(indent + v.getClass().getSimpleName() + " " + id + ": " + text);
			}
		} else if (v instanceof ImageView && v.isClickable() && !id.isEmpty()) {
			System.out.println(indent + "ImageView " + id);
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), v instanceof AdapterView ? indent + "  | " : indent);
			}
		}
	}

	private View root() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: top().getWindow().getDecorView();
	}

	private View view(String idName) {
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		View v = id == 0 ? null : root().findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName);
		}
		return v;
	}

	private void tap(String what) {
		View v = find(root(), what);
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
		if (row.getParent() instanceof AdapterView && !row.isClickable()) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			row.performClick();
		}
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
