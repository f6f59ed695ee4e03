/*
 * mPaths and mKept are parallel: mKept[i] says whether picture i is still checked, and both are
 * built once in onCreate. onPageSelected copies the current entry into the single check box, and
 * onClick copies the box back. back() turns the checked entries into the result before finishing,
 * and every exit in this class goes through back().
 */
package com.welvera.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.util.ArrayList;

/**
 * Pages through pictures (the "data" list of local paths or addresses, from "pos"). With
 * "canSelected" each picture has a check box, all checked at first; leaving the screen returns
 * RESULT_OK with the pictures still checked, in order, as "data". With "unCheckClickFinish" an
 * uncheck leaves at once; with "unSeclectedBack" the screen leaves once none is checked.
 */
public class CommonPhotoViewActivity extends MopalBaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private ViewPager mPager;
	private TextView mTitle;
	private CheckBox mCheck;
	private ArrayList<String> mPaths;
	private boolean[] mKept;
	private boolean mCanSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mPaths = intent.getStringArrayListExtra("data");
		if (mPaths == null) {
			mPaths = new ArrayList<String>();
		}
		// Same length as mPaths and all true at first; an empty list gives an empty array.
		mKept = new boolean[mPaths.size()];
		java.util.Arrays.fill(mKept, true);
		mCanSelected = intent.getBooleanExtra("canSelected", false);
		setContentView(R.layout.activity_common_photo_view);
		mCheck.setVisibility(mCanSelected ? View.VISIBLE : View.GONE);
		initEvents();
		mPager.setAdapter(new PhotoAdapter());
		// Clamped into the list: pos 5 with 3 pictures gives 2. With no pictures, min gives -1 and
		// max lifts it to 0.
		int pos = Math.max(0, Math.min(intent.getIntExtra("pos", 0), mPaths.size() - 1));
		mPager.setCurrentItem(pos);
		// Called by hand because setCurrentItem(0) on a pager already at 0 fires no page change,
		// which would leave the title and the box unset.
		onPageSelected(pos);
	}

	@Override
	protected void initView() {
		mPager = (ViewPager) findViewById(R.id.photo_view_pager);
		mTitle = (TextView) findViewById(R.id.titleText);
		mCheck = (CheckBox) findViewById(R.id.photo_view_check);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		mCheck.setOnClickListener(this);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			back();
			return;
		}
		int current = mPager.getCurrentItem();
		// With an empty list the pager still reports item 0, which has no entry in mKept.
		if (current >= mKept.length) {
			return;
		}
		// The check box has already toggled when the click arrives, so isChecked gives the new
		// state.
		mKept[current] = mCheck.isChecked();
		boolean anyKept = false;
		for (boolean kept : mKept) {
			anyKept |= kept;
		}
		// && binds tighter than ||. Unchecking with unCheckClickFinish leaves, and so does any
		// click that leaves nothing checked with unSeclectedBack.
		if (!mKept[current] && getIntent().getBooleanExtra("unCheckClickFinish", false)
				|| !anyKept && getIntent().getBooleanExtra("unSeclectedBack", false)) {
			back();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/** Leaves the screen, handing back the pictures still checked when they can be unchecked. */
	private void back() {
		// Without canSelected no result is set, and the caller sees RESULT_CANCELED.
		if (mCanSelected) {
			ArrayList<String> kept = new ArrayList<String>();
			for (int i = 0; i < mPaths.size(); i++) {
				if (mKept[i]) {
					kept.add(mPaths.get(i));
				}
			}
			Intent data = new Intent();
			data.putStringArrayListExtra("data", kept);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based, so the third of five pictures shows 3/5.
		mTitle.setText((position + 1) + "/" + mPaths.size());
		if (position < mKept.length) {
			mCheck.setChecked(mKept[position]);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView photo = new ImageView(CommonPhotoViewActivity.this);
			photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = mPaths.get(position);
			BaseApplication.sImageLoader.displayImage(path.contains("://") ? path : Scheme.FILE.wrap(path), photo);
			container.addView(photo);
			return photo;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
