package com.evsarex.lib.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Logging: logcat lines, and request logs appended to files under the storage's welvera/log folder.
 */
public class MXLog {

	private static final String TAG = "mopal";
	private static final String LOG_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "welvera" + File.separator + "log";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/** "time=... net=WIFI " : when the request starts and on which network. */
	public static String timeAndNetType(Context context) {
		String net = "none";
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null) {
			net = info.getTypeName();
		}
		return "time=" + now() + " net=" + net + " ";
	}

	/** "url=... params={...} " */
	public static String urlLogFormat(String url, Map<String, Object> params) {
		return "url=" + url + " params=" + params + " ";
	}

	/** "response=code msg (n ms)" for a request started at startTime. */
	public static String responseInfoFromat(long startTime, String code, String msg) {
		return "response=" + code + " " + msg + " (" + (System.currentTimeMillis() - startTime) + " ms)";
	}

	public static void writeRequestLogtoFile(String text) {
		writeLogtoFile("request", text);
	}

	public static void writeLogtoFile(String tag, String text) {
		i(tag, text);
		File dir = new File(LOG_DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		try {
			FileWriter writer = new FileWriter(new File(dir, day + ".log"), true);
			writer.write(now() + " " + tag + " " + text + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, "log not written", e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}
}
