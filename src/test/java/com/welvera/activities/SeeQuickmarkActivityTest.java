/*
 * Shows a promotion's QR code from its detail, then reads it back through the scanner. The test
 * plays the device's camera: it writes the stored code image into the file named by the capture
 * intent and hands back RESULT_OK, and the result screen must show the promotion's link ending in
 * its id.
 */
package com.welvera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.qrcode.MXQRCodeActivity;
import com.evsarex.qrcode.MXQRCodeResultActivity;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SeeQuickmarkActivityTest extends PromotionTest {

	@Test
	public void thePromotionsQrCodeShowsAndTheScannerReadsIt() throws Exception {
		MainActivity home = openHome("8613700000531");
		Store.Activity a = promotion("Tea week");
		ActivitiesManagerActivity promotions = openPromotions(home);
		Pickers.tapRow((AdapterView<?>) promotions.findViewById(R.id.activities_underWayliv), "Tea week");
		ActivityDetails detail = next(promotions, ActivityDetails.class);
		TextView name = (TextView) detail.findViewById(R.id.activities_detail_activityName);
		waitUntil(() -> "Tea week".equals(name.getText().toString()));
		tap(detail, R.id.activities_detail_qrcideSIV);
		SeeQuickmarkActivity qrcode = next(detail, SeeQuickmarkActivity.class);
		ImageView image = (ImageView) qrcode.findViewById(R.id.quickmark_img);
		waitUntil(() -> image.getDrawable() != null);
		tap(qrcode, R.id.rightImg);

		tap(qrcode, R.id.use_scan_ll);
		MXQRCodeActivity scanner = next(qrcode, MXQRCodeActivity.class);
		// The scanner starts the system camera capture rather than reading a preview.
		Intent camera = shadowOf(scanner).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The device's camera is pointed at the promotion's code.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The bytes of the promotion's stored QR image go to the exact path the capture intent
		// asked for, which is where the scanner reads the photo from.
		Files.write(new File(output.getPath()).toPath(), backend.store.files.get(a.qrcode).data);
		// The data intent is null because a capture with EXTRA_OUTPUT returns its photo through
		// that file.
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
		MXQRCodeResultActivity result = next(scanner, MXQRCodeResultActivity.class);
		assertEquals("http://www.app-portal.example/activities/" + a.activityId,
				((TextView) result.findViewById(R.id.qrcode_result_text)).getText().toString());
		// The scanner closes itself once it has handed off to the result screen.
		assertTrue(scanner.isFinishing());
	}
}
