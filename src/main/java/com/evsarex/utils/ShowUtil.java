package com.evsarex.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;

/**
 * Screen helpers shared by the screens: toasts (one toast on screen at a time, server codes looked
 * up as string resources), the soft keyboard, the screen size and debug logs.
 */
public class ShowUtil {

	/** The screen dimension asked of getScreenSize. */
	public enum ScreenEnum {
		WIDTH
	}

	/**
	 * One toast is reused for every message, so a new message replaces the shown text instead of
	 * queuing.
	 */
	private static Toast sToast;

	/**
	 * Shows the text in the app's toast, replacing a toast still on screen; a server result code
	 * that names a string resource shows that message.
	 */
	public static void showToast(Context context, String text) {
		// Only a single word of letters, digits or underscores is tried as a resource name; other
		// text shows as given.
		String message = text != null && text.matches("\\w+") ? getResutToastString(context, text) : null;
		text = message != null ? message : text;
		if (sToast == null) {
			// Application context, so the kept toast doesn't hold on to a screen.
			sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			sToast.setText(text);
		}
		sToast.show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/** Hides the app's toast (screens call this when they stop). */
	public static void cancelToast() {
		if (sToast != null) {
			sToast.cancel();
			// Dropped so the next showToast builds a new toast.
			sToast = null;
		}
	}

	/**
	 * The message of a server result code, looked up as a string resource of that name; null when
	 * there is none.
	 */
	public static String getResutToastString(Context context, String code) {
		int resId = context.getResources().getIdentifier(code, "string", context.getPackageName());
		// getIdentifier returns 0 when no resource has that name.
		return resId == 0 ? null : context.getString(resId);
	}

	/**
	 * Toasts the message of a server result code (a string resource of that name); unknown codes
	 * show nothing.
	 */
	public static void showResutToast(Context context, String code) {
		String text = getResutToastString(context, code);
		if (text != null) {
			showToast(context, text);
		}
	}

	/**
	 * Toasts why a request failed: the server's code when a reply came, "no network" when there
	 * was no connection, otherwise the service error.
	 */
	public static void showHttpRequestErrorResutToast(Context context, int httpStatusCode, Object data) {
		// A parsed reply takes precedence over the status code; its unknown codes show nothing.
		if (data instanceof MXBaseBean) {
			showResutToast(context, ((MXBaseBean) data).getCode());
		} else if (httpStatusCode == MXBaseModel.NO_NETWORK_CONNECTED) {
			showToast(context, com.evsarex.lib.R.string.not_network);
		} else {
			showToast(context, com.evsarex.lib.R.string.service_error);
		}
	}

	/** Hides the soft keyboard shown for the view's window. */
	public static void hideSoftInputWindow(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** Screen size in pixels. */
	public static int getScreenSize(Context context, ScreenEnum which) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	/** A price without trailing zeros: "12.50" gives "12.5", "12.00" gives "12". */
	public static String subZeroAndDot(String s) {
		// Only text with a dot after the first character is trimmed; "100" keeps its zeros.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");
			// Removes a dot left bare by the step above: "12.00" becomes "12." and then "12".
			s = s.replaceAll("[.]$", "");
		}
		return s;
	}

	/** Debug log tagged with the context's class. */
	public static void log(Context context, String msg) {
		MXLog.d(context.getClass().getSimpleName(), msg);
	}

	public static void log(String tag, String msg) {
		MXLog.d(tag, msg);
	}
}
