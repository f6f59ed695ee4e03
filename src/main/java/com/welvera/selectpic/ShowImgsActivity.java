/*
 * Full-screen pager of images whose URLs arrive as the "IMGS" string-list extra. onCreate reads
 * the list and closes the activity at once if it is missing or empty. Otherwise it builds
 * MyViewPagerAdapter, which gives each page an FmAvatar fragment fed the matching URL. The paging
 * callbacks keep currentItem and the "n/total" counter text in step with the page on screen.
 */
package com.welvera.selectpic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.HackyViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class ShowImgsActivity extends MopalBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	private HackyViewPager m_vp;
	private MyViewPagerAdapter myAdapter;
	private static final int CHANGE_IMAGE = 100;
	private TextView imgs_tv;

	// 当前显示的头像的下标
	private int currentItem;
	private ImageButton btnDown;

	private List<String> imgList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_img);
		initEvents();
		imgList = getIntent().getStringArrayListExtra("IMGS");
		// The activity finishes here when the list is null or empty, so the counter and adapter in
		// the else branch always see at least one URL.
		if (imgList == null || imgList.size() == 0) {
			finish();
		} else {
			new ListView(this);
			// currentItem is still 0 at this point, so the counter starts at "1/N".
			imgs_tv.setText((currentItem + 1) + "/" + imgList.size());
			setMyAdapter();
		}
	}

	@Override
	protected void initView() {
		m_vp = (HackyViewPager) findViewById(R.id.viewpager);
		imgs_tv = (TextView) findViewById(R.id.imgs_tv);
		imgs_tv.setVisibility(View.GONE);
		btnDown = (ImageButton) findViewById(R.id.btnDown);
		btnDown.setOnClickListener(this);
		btnDown.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		m_vp.setOnPageChangeListener(this);
		findViewById(R.id.btnDown).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.btnDown:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Positions are zero-based while the counter is one-based: selecting position 2 in a list
		// of 5 shows "3/5".
		currentItem = arg0;
		imgs_tv.setText((arg0 + 1) + "/" + imgList.size());
	}

	private void setMyAdapter() {
		myAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), imgList);
		m_vp.setAdapter(myAdapter);
		m_vp.setCurrentItem(currentItem == imgList.size() ? currentItem-- : currentItem);
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * Fragment pager whose page count is the size of the URL list handed to the two-argument
	 * constructor.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {
		private List<String> imgList;

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyViewPagerAdapter(FragmentManager fm, List<String> imgList) {
			super(fm);
			this.imgList = imgList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns a bare fragment; the URL is attached in instantiateItem instead.
			FmAvatar f = new FmAvatar();
			return f;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either a new fragment from getItem or one the FragmentManager already
			// holds for this position, so the URL and type are set again on every instantiation,
			// not only at creation.
			FmAvatar mfragment1 = (FmAvatar) super.instantiateItem(container, position);
			String urlStr = imgList.get(position);
			mfragment1.setImageUrl(urlStr);
			mfragment1.setType(0);
			return mfragment1;
		}

		@Override
		public int getItemPosition(Object object) {
			// 返回 POSITION_NONE，使 notifyDataSetChanged 时重新创建页面
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

	}
}
