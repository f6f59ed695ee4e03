package com.evsarex.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

/**
 * The QR code scanner: takes a picture with the device's camera, reads the QR code in it and gives
 * its text back to the screen that opened it, under "scan_result"; a picture with no code in it
 * is told and gives nothing back.
 */
public class MXQRCodeActivity extends MopalBaseActivity {

	public static final String SCAN_RESULT = "scan_result";
	private static final int TAKE_PICTURE = 1;

	private File picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picture = new File(getExternalCacheDir(), "qrcode.jpg");
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
		startActivityForResult(camera, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String text = resultCode == RESULT_OK ? read(picture) : null;
		if (text == null) {
			ShowUtil.showToast(this, R.string.mx_qrcode_none);
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
		}
		finish();
	}

	/** The text of the QR code in the picture, or null when it holds none. */
	static String read(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
