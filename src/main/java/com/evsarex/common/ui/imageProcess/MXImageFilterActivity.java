/*
 * Lets the user pick a filter and a crop for each picture of the "photoPaths" list, then writes
 * the results out as new files. onCreate decodes every path into three lists kept in step by
 * index: the on-screen GPUImageView, the bitmap and the filter number. show puts one of them in
 * the frame. A filter button changes only the view and the remembered number, and a crop swaps the
 * bitmap through MXCropperActivity's static field. done then draws each remembered filter
 * offscreen with GPUImage on the current bitmap and saves the result.
 */
package com.evsarex.common.ui.imageProcess;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageProcess.utils.GPUImageFilterManager;
import com.evsarex.common.ui.imageProcess.utils.MXBitmapUtils;
import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.config.Constant;
import com.evsarex.promo.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Edits the pictures picked ("photoPaths"), one at a time: a filter chosen from the list, and a
 * crop (MXCropperActivity, at "ASPECT_RATIO_X":"ASPECT_RATIO_Y" when given). Done saves each
 * picture, with its filter drawn by GPUImage, as a new file and returns RESULT_OK with their paths,
 * in order, as "photoPaths".
 */
public class MXImageFilterActivity extends MopalBaseActivity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to take the cropped bitmap back.
	 */
	private static final int REQUEST_CROP = 1;
	/** How many filters GPUImageFilterManager offers, 0 being the picture as it is. */
	private static final int FILTER_COUNT = 13;

	/**
	 * mItems, mBitmaps and mFilters hold one entry per path at the same index, so they are added,
	 * replaced and read together; mFilters holds the chosen filter number, 0 meaning none.
	 */
	private final ArrayList<MXImageProcessItem> mItems = new ArrayList<MXImageProcessItem>();
	private final ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	private final ArrayList<Integer> mFilters = new ArrayList<Integer>();
	private ArrayList<String> mPaths;
	/**
	 * Index of the picture in the frame; filter, crop and the prev/next steps all act on it.
	 */
	private int mCurrent;
	private FrameLayout mPhotoFrame;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPaths = getIntent().getStringArrayListExtra("photoPaths");
		if (mPaths == null) {
			mPaths = new ArrayList<String>();
		}
		setContentView(R.layout.activity_image_filter);
		MXImageLoader loader = new MXImageLoader(this);
		for (String path : mPaths) {
			// A picture that fails to decode still gets entries in all three lists, so indices
			// keep matching mPaths; its size is recorded as 0 and done skips it.
			Bitmap bitmap = loader.decodeFile(path);
			MXImageProcessItem item = new MXImageProcessItem();
			item.photo = new GPUImageView(this);
			item.photo.setImageBitmap(bitmap);
			item.srcWidth = bitmap == null ? 0 : bitmap.getWidth();
			item.srcHeight = bitmap == null ? 0 : bitmap.getHeight();
			mItems.add(item);
			mBitmaps.add(bitmap);
			mFilters.add(0);
		}
		addFilterButtons();
		initEvents();
		show(0);
	}

	@Override
	protected void initView() {
		mPhotoFrame = (FrameLayout) findViewById(R.id.image_filter_photo);
		mTitle = (TextView) findViewById(R.id.titleText);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.image_filter_prev).setOnClickListener(this);
		findViewById(R.id.image_filter_next).setOnClickListener(this);
		findViewById(R.id.image_filter_crop).setOnClickListener(this);
	}

	private void addFilterButtons() {
		LinearLayout list = (LinearLayout) findViewById(R.id.image_filter_list);
		String[] names = getResources().getStringArray(R.array.image_filter_names);
		// As many buttons as the smaller of FILTER_COUNT and the names array: with 10 names,
		// buttons 0 to 9.
		for (int i = 0; i < FILTER_COUNT && i < names.length; i++) {
			TextView filter = new TextView(this);
			filter.setText(names[i]);
			filter.setPadding(24, 16, 24, 16);
			// The Integer tag is both the filter number and how onClick tells filter buttons from
			// the other buttons, which carry no tag.
			filter.setTag(i);
			filter.setOnClickListener(this);
			list.addView(filter);
		}
	}

	private void show(int index) {
		// Out-of-range indices are ignored, so prev on the first picture and next on the last do
		// nothing, and with no pictures the frame stays empty.
		if (index < 0 || index >= mItems.size()) {
			return;
		}
		mCurrent = index;
		mPhotoFrame.removeAllViews();
		View photo = mItems.get(index).photo;
		// A View can have only one parent, so it is detached before it is added again.
		if (photo.getParent() != null) {
			((ViewGroup) photo.getParent()).removeView(photo);
		}
		mPhotoFrame.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// One-based counter: index 1 of 3 pictures shows "2/3".
		mTitle.setText((index + 1) + "/" + mItems.size());
	}

	@Override
	public void onClick(View v) {
		// The size check keeps an empty list from being indexed when a filter is tapped.
		if (v.getTag() instanceof Integer && mCurrent < mItems.size()) {
			mItems.get(mCurrent).photo.setFilter(GPUImageFilterManager.createFilter((Integer) v.getTag()));
			// The view draws the filter only on screen; the number is kept so done can apply the
			// same filter to the bitmap.
			mFilters.set(mCurrent, (Integer) v.getTag());
			return;
		}
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.image_filter_prev:
			show(mCurrent - 1);
			break;
		case R.id.image_filter_next:
			show(mCurrent + 1);
			break;
		case R.id.image_filter_crop:
			if (mCurrent < mBitmaps.size() && mBitmaps.get(mCurrent) != null) {
				// The bitmap is handed over through a static field, and the cropped one comes back
				// the same way in onActivityResult.
				MXCropperActivity.bmp = mBitmaps.get(mCurrent);
				Intent crop = new Intent(this, MXCropperActivity.class);
				// A ratio missing from this screen's intent is passed on as 0.
				crop.putExtra("ASPECT_RATIO_X", getIntent().getIntExtra("ASPECT_RATIO_X", 0));
				crop.putExtra("ASPECT_RATIO_Y", getIntent().getIntExtra("ASPECT_RATIO_Y", 0));
				startActivityForResult(crop, REQUEST_CROP);
			}
			break;
		case R.id.next:
			done();
			break;
		default:
			break;
		}
	}

	/** Saves every picture as a new file and hands their paths back. */
	private void done() {
		ArrayList<String> saved = new ArrayList<String>();
		for (int i = 0; i < mBitmaps.size(); i++) {
			// Pictures that failed to decode are left out, so the returned list can be shorter
			// than the one received.
			if (mBitmaps.get(i) == null) {
				continue;
			}
			// The new file's path is derived from the picture's original path, under
			// Constant.CAMERA_PATH.
			String path = MXBitmapUtils.getSavePath(Constant.CAMERA_PATH, mPaths.get(i));
			Bitmap bitmap = mBitmaps.get(i);
			// Filter 0 saves the bitmap as it is, with no offscreen GPUImage pass.
			if (mFilters.get(i) != 0) {
				GPUImage gpuImage = new GPUImage(this);
				gpuImage.setFilter(GPUImageFilterManager.createFilter(mFilters.get(i)));
				bitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
			}
			MXBitmapUtils.saveImage(bitmap, path);
			saved.add(path);
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("photoPaths", saved);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The crop applies to mCurrent, the picture that was shown when the crop started; its
		// filter number stays, so done filters the cropped bitmap.
		if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && MXCropperActivity.bmp != null) {
			mBitmaps.set(mCurrent, MXCropperActivity.bmp);
			mItems.get(mCurrent).photo.setImageBitmap(MXCropperActivity.bmp);
			mItems.get(mCurrent).srcWidth = MXCropperActivity.bmp.getWidth();
			mItems.get(mCurrent).srcHeight = MXCropperActivity.bmp.getHeight();
		}
	}
}
