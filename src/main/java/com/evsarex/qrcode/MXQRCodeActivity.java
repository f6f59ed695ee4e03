package com.evsarex.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.promo.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * Scans a QR code: the device's camera takes a picture, which is searched for a code. The app's own
 * codes go through MXQRCodeResultAnalysis: a coupon code ("type=0") is handed back to the screen
 * that asked, as "scan_result"; any other code opens its own screen, and the scanner closes once
 * that is done. A picture without a code says so and may be taken again.
 */
public class MXQRCodeActivity extends MopalBaseActivity implements View.OnClickListener, MXQRCodeObserver {

	private static final int REQUEST_CAMERA = 1;

	private ImageView mPreview;
	private TextView mTip;
	private String mPicturePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initEvents();
		// The camera opens straight away; the scan button only takes another picture.
		takePicture();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.titleText)).setText(R.string.qrcode_title);
		mPreview = (ImageView) findViewById(R.id.qrcode_preview);
		mTip = (TextView) findViewById(R.id.qrcode_tip);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.qrcode_scan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.qrcode_scan) {
			takePicture();
		}
	}

	private void takePicture() {
		File dir = new File(Constant.CAMERA_PATH);
		dir.mkdirs();
		// The timestamp gives each shot its own file name.
		File file = new File(dir, "qr_" + System.currentTimeMillis() + Constant.JPG_NAME_STRING);
		// The camera writes the picture to EXTRA_OUTPUT and returns no image in data, so its path
		// is kept here for onActivityResult.
		mPicturePath = file.getAbsolutePath();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera leaves the screen as it was.
		if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK) {
			return;
		}
		// A missing or unreadable file gives null, which clears the preview and counts as a
		// picture with no code.
		Bitmap picture = BitmapFactory.decodeFile(mPicturePath);
		mPreview.setImageBitmap(picture);
		String text = picture == null ? null : decode(picture);
		if (text == null) {
			mTip.setText(R.string.qrcode_none);
			return;
		}
		MXQRCodeResultAnalysis.QRContent content =
				MXQRCodeResultAnalysis.analysisAndHandleMXQRCodeResult(this, text, this);
		// Only coupon codes are handed back here. Other codes are handled by the analysis, which
		// closes the scanner through onAnalysisFinished.
		if (content.type == 0) {
			Intent result = new Intent();
			result.putExtra("scan_result", content.content);
			setResult(RESULT_OK, result);
			finish();
		}
	}

	/** The text of the QR code in the picture, or null when it holds none. */
	static String decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		// One int per pixel: a 4000 x 3000 picture needs 12,000,000 ints, which is 48 MB.
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	@Override
	public void onResetScan() {
		// Puts back the scanning hint after a picture without a code.
		mTip.setText(R.string.qrcode_tip);
	}

	@Override
	public void onAnalysisFinished() {
		finish();
	}
}
