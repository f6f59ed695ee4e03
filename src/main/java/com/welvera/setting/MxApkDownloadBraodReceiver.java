/*
 * Handles a download-finished broadcast: when the broadcast's download id equals the one saved
 * under "downloadId" in preferences, it asks DownloadManager for the file's URI and opens it as an
 * APK package for install.
 */
package com.welvera.setting;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evsarex.lib.assist.PreferencesHelper;

public class MxApkDownloadBraodReceiver extends BroadcastReceiver {
	public MxApkDownloadBraodReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An absent extra yields -1, which matches only if -1 was saved.
		long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		PreferencesHelper sp  = new PreferencesHelper(context);
		long refernece = sp.getLong("downloadId");
		if (myDwonloadID == refernece) {
			try {
				DownloadManager dManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent install = new Intent(Intent.ACTION_VIEW);
				Uri downloadFileUri = dManager
						.getUriForDownloadedFile(myDwonloadID);
				install.setDataAndType(downloadFileUri,
						"application/vnd.android.package-archive");
				// A receiver's context is not an Activity, so starting an activity from it needs
				// this flag.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT)
						.show();

			}
		}
	}
}
