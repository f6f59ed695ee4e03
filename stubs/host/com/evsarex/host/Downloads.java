package com.evsarex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the device's download service, which Robolectric does not have: it fetches each
 * download the app has queued into the file the request names, marks it successful and tells the
 * app with the system's DOWNLOAD_COMPLETE broadcast, as the service does when a download ends.
 */
public final class Downloads {

	private Downloads() {
	}

	/** Carries out the queued downloads; true when there was one. */
	public static boolean finish(Context context) {
		ShadowDownloadManager manager =
				shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
		boolean done = false;
		// Queued downloads run only when this is called, unlike the device's service, which
		// fetches them in the background by itself.
		for (long id = 0; id < manager.getRequestCount(); id++) {
			ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
			if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL
					|| request.getStatus() == DownloadManager.STATUS_FAILED) {
				continue;
			}
			File file = new File(request.getDestination().getPath());
			file.getParentFile().mkdirs();
			try (InputStream in = new URL(request.getUri().toString()).openStream()) {
				request.setTotalSize(Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING));
				request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
			} catch (IOException e) {
				request.setStatus(DownloadManager.STATUS_FAILED);
			}
			System.out.println("-- the device's download service fetched " + request.getUri() + " into " + file);
			context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
					.setPackage(context.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			shadowOf(Looper.getMainLooper()).idle();
			done = true;
		}
		return done;
	}
}
