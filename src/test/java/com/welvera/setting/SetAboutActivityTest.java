/*
 * Exercises the About screen against the store's release list, treating its last entry as the
 * newest. When a newer release exists, the marker shows and the update dialog carries that
 * release's description. The download is then completed, its destination file is compared with the
 * stored package, and an install intent for that download is expected. With the last release
 * removed, the screen reports that the app is up to date; the features row loads a version page in
 * a web view.
 */
package com.welvera.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.host.Downloads;
import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SetAboutActivityTest extends SettingsTest {

	private SetAboutActivity openAbout(String phone) {
		SettingActivity settings = openSettings(phone);
		tap(settings, R.id.setting_about_siv);
		return next(settings, SetAboutActivity.class);
	}

	@Test
	public void theNewestReleaseIsDownloadedAndHandedToTheInstaller() throws Exception {
		// Reads the newest release before the screen opens, so the dialog text and the file bytes
		// are compared against it.
		Store.Release newest = backend.store.releases.get(backend.store.releases.size() - 1);
		SetAboutActivity about = openAbout("13900000151");
		waitUntil(() -> about.findViewById(R.id.about_new_iv).getVisibility() == View.VISIBLE);
		tap(about, R.id.about_version_ll);
		tapDialog(R.id.dialog_button2);
		assertEquals(newest.description, ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_message)).getText().toString());
		DownloadManager downloads = about.getSystemService(DownloadManager.class);
		// The outer shadowOf reads request 0 from the download manager's shadow; the inner one
		// reads that request's destination path.
		File file = new File(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath());

		// Completes the pending download for the screen before the file's bytes and the started
		// install intent are checked.
		Downloads.finish(about);
		assertArrayEquals(backend.store.files.get(newest.apk).data, Files.readAllBytes(file.toPath()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point at the URI of download 0, the one request that was made.
		assertEquals(downloads.getUriForDownloadedFile(0), install.getData());
	}

	@Test
	public void theNewestAppSaysSo() {
		// The newest release is removed before the try and re-added in the finally, so the list is
		// whole again even if the test fails.
		Store.Release newest = backend.store.releases.remove(backend.store.releases.size() - 1);
		try {
			SetAboutActivity about = openAbout("13900000152");
			tap(about, R.id.about_version_ll);
			waitUntil(() -> toast().equals(about.getString(R.string.setting_is_new_version)));
			assertEquals(View.GONE, about.findViewById(R.id.about_new_iv).getVisibility());
		} finally {
			backend.store.releases.add(newest);
		}
	}

	@Test
	public void theFeaturesShowTheReplacementsPageOfThisVersion() {
		SetAboutActivity about = openAbout("13900000153");
		tap(about, R.id.about_function_siv);
		SetAppActivity features = next(about, SetAppActivity.class);
		WebView page = (WebView) features.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
		assertEquals("http://comment.app-portal.example/mo_comment/m2/versionintroduce/1.0.html",
				shadowOf(page).getLastLoadedUrl());
	}
}
