package com.evsarex.common.ui.imageProcess;

import android.os.Bundle;

import com.edmodo.cropper.CropImageView;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;

/**
 * Crops a picture: the caller puts it in {@link #bmp} and may ask for an aspect ratio
 * ("ASPECT_RATIO_X", "ASPECT_RATIO_Y"); confirming puts the cropped picture back in bmp and
 * returns RESULT_OK, closing or going back returns no result.
 */
public class MXCropperActivity extends MopalBaseActivity {

	/** The picture to crop, and once confirmed the cropped one. */
	public static android.graphics.Bitmap bmp;

	private CropImageView mCropper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		// A ratio is fixed only when both values are above 0; a missing extra reads as 0 and
		// leaves the crop free.
		int x = getIntent().getIntExtra("ASPECT_RATIO_X", 0);
		int y = getIntent().getIntExtra("ASPECT_RATIO_Y", 0);
		if (x > 0 && y > 0) {
			// mCropper comes from initView, which has to have run before this point.
			mCropper.setAspectRatio(x, y);
			mCropper.setFixedAspectRatio(true);
		}
		// A null bmp leaves the cropper empty.
		if (bmp != null) {
			mCropper.setImageBitmap(bmp);
		}
		initEvents();
	}

	@Override
	protected void initView() {
		mCropper = (CropImageView) findViewById(R.id.cropper_view);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(new ExitClickListener(this));
		findViewById(R.id.cropper_cancel).setOnClickListener(new CloseClickListener(this));
		// The confirm listener reads the cropped picture from mCropper.
		findViewById(R.id.cropper_confirm).setOnClickListener(new ConfirmClickListener(this, mCropper));
	}
}
