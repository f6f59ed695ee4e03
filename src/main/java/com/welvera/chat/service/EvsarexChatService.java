/*
 * Runs chat jobs away from the screens. onStartCommand reads the job kind and the message from the
 * intent and takes the session manager on the main thread. It then queues the job on a one-thread
 * pool, so jobs run in the order their starts arrived. The receipt job needs XmppServerManager to
 * report a login. The voice job builds the URL, picks a file name that stays inside the voice
 * folder, copies the body to disk with download, stores the local path and broadcasts. Every job
 * ends with stopSelf for its own start id.
 */
package com.welvera.chat.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.welvera.chat.bean.Bodies;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.MsgBody;
import com.welvera.chat.db.ChatSQLiteDao;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chat work started with an intent whose "action" extra says what to do with the received
 * message in the "IMMessageBean" extra, one job at a time on a worker thread: 2 sends the read
 * receipt to its sender; 4 downloads its voice file into the voice folder, keeps the file path in
 * the stored message and tells the screens to refresh. The service stops when its last job ends.
 */
public class EvsarexChatService extends Service {
	private static final String TAG = "EvsarexChatService";

	// send the read receipt
	private static final int ACTION_READED = 2;
	// download the voice file
	private static final int ACTION_DOWNLOAD_VOICE = 4;

	/**
	 * Used as both the connect timeout and the read timeout of the voice download, in
	 * milliseconds: 30 seconds each.
	 */
	private static final int TIME_OUT = 30 * 1000;

	private ExecutorService pool;

	@Override
	public void onCreate() {
		super.onCreate();
		// With one worker thread a receipt never runs during a download, and a slow download
		// delays every job queued behind it.
		pool = Executors.newSingleThreadExecutor();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a missing extra gives action 0 or a null bean; the job then does no
		// work but still calls stopSelf.
		final int action = intent != null ? intent.getIntExtra("action", 0) : 0;
		final IMMessageBean messageBean = intent != null ? (IMMessageBean) intent.getSerializableExtra("IMMessageBean") : null;
		// Taken here on the main thread: the session manager builds its Handler when first made.
		final XmppSessionManager xmppSessionManager = XmppSessionManager.getInstance();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				if (messageBean != null) {
					switch (action) {
					case ACTION_READED:
						sendReaded(xmppSessionManager, messageBean);
						break;
					case ACTION_DOWNLOAD_VOICE:
						downloadVoice(messageBean);
						break;
					default:
						break;
					}
				}
				// Stops only when no later start is waiting.
				stopSelf(startId);
			}
		});
		// If the process is killed, the system does not restart the service to redeliver work, so
		// jobs still queued in the pool are lost.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// shutdownNow interrupts a running download and drops queued jobs, whose stopSelf calls
		// then never run.
		pool.shutdownNow();
		super.onDestroy();
	}

	/**
	 * The receipt goes from the receiver (the message's to) back to its sender (its from); it
	 * needs a logged-in connection, without one it is not sent.
	 */
	private void sendReaded(XmppSessionManager xmppSessionManager, IMMessageBean messageBean) {
		if (!XmppServerManager.getInstance(xmppSessionManager).checkIsLogin()) {
			MXLog.d(TAG, "not logged in, no read receipt for " + messageBean.getMsg_code());
			return;
		}
		MsgBody body = messageBean.getMsg_body();
		// Both bare ids get IM_SERVERNAME appended; for example, to "12" is passed as "12"
		// followed by that suffix.
		xmppSessionManager.sendReaded(messageBean.getMsg_code(),
				body.getTo() + URLConfig.IM_SERVERNAME, body.getFrom() + URLConfig.IM_SERVERNAME);
	}

	private void downloadVoice(IMMessageBean messageBean) {
		// Only the first body is read; that is where the voice file's URL is kept.
		Bodies body = messageBean.getMsg_body().getBodies()[0];
		String url = body.getUrl();
		if (url == null || url.length() == 0) {
			return;
		}
		// A relative server path is on the file domain, as for images.
		if (!url.startsWith("http")) {
			url = URLConfig.getDomainUrl("image") + url;
		}
		File folder = new File(Constant.VOICES_FOLDER);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// getLastPathSegment decodes escapes, so a segment such as "..%2Fx.amr" arrives as
		// "../x.amr"; getName then keeps only "x.amr".
		String name = Uri.parse(url).getLastPathSegment();
		if (name != null) {
			name = new File(name).getName();
		}
		// A URL with no path, or a name that is empty, "." or "..", falls back to the message
		// code, so the file is still written inside the voice folder.
		if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
			name = messageBean.getMsg_code();
		}
		// An existing file with this name is replaced, because FileOutputStream truncates it on
		// open.
		File file = new File(folder, name);
		if (!download(url, file)) {
			return;
		}
		// The path is set only after download returned true, so the stored path points at a file
		// that was written in full.
		body.setLocalUrl(file.getAbsolutePath());
		ChatSQLiteDao.getInstance().updateMessageBody(messageBean);
		Intent itent = new Intent();
		// Receivers registered for this action get type 1 and "MT-NEWMESSAGE" and reload the
		// message from the database.
		itent.setAction("com.evsarex.promo.receiver.sendmessage");
		itent.putExtra("type", 1);
		itent.putExtra("msg", "MT-NEWMESSAGE");
		sendBroadcast(itent);
	}

	/**
	 * Writes the answer of a GET to the file; a failed download leaves no file behind.
	 */
	private boolean download(String url, File file) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIME_OUT);
			connection.setReadTimeout(TIME_OUT);
			// Any status other than 200 counts as a failure, and in that case the file is never
			// opened.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = connection.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
				done = true;
			} else {
				MXLog.d(TAG, "download " + url + " answered " + connection.getResponseCode());
			}
		} catch (Exception e) {
			MXLog.d(TAG, "download " + url + " failed: " + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// This also runs after a non-200 answer, so an older file with the same name is removed
		// too, as is a partial file left by an exception during the copy.
		if (!done) {
			file.delete();
		}
		return done;
	}
}
