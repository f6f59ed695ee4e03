/*
 * Shows the detail of one goods item by hosting a GoodsDetailFragment, which receives all of this
 * activity's intent extras as its arguments. onCreate reads the intent before setContentView, so
 * the preview flag is set before the view setup that checks it. It then wires the click handlers
 * and commits the fragment into the content container. In preview mode the title bar offers a
 * release action that ends the activity with RESULT_OK instead of sharing.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.ShareUtil;
import com.evsarex.view.StickyScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GoodsDetailActivity  extends MopalBaseActivity implements
		View.OnClickListener {

	public ImageView back_goods_detail;

	public ImageView share_goods_detail;

	public RelativeLayout titlebar_bg;

	public RadioGroup goods_operate_goods_detail_rg;

	public StickyScrollView goods_scrollview;

	public GoodsDetailFragment mGoodsDetailFragment;
	
	/**
	 * Set from the goodsPreviewTag extra. It is -1 when the extra is absent, and the value 100
	 * switches the screen into preview mode in initView.
	 */
	private int mPreviewFlag;
	
	/**
	 * getIntentParam replaces this with the page_type extra, which is null when the intent does
	 * not carry it.
	 */
	public String mPageType = "show_goods_preview";
	
	private TextView release;
	
	
	public static final String INFO_KEY = "info";
	
	/**
	 * 商品详情页默认打开类型
	 */
	public static final int INFO_TYPE_SHOP = 0;
	
	public static final int INFO_TYPE_DYNAMICINFO = 1;
	
	/**
	 * 跳转界面的目标值
	 */
	public static final String PAGE_TYPE = "page_type";
	
	public static final int PAGE_TYPE_PREVIEW_SHOW_GOODS = 0x10000000;
	
	private int infoType = INFO_TYPE_SHOP;
	
	private LinearLayout goods_detail_content_ll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParam();
		setContentView(R.layout.activity_goods_detail);
		initEvents();
		initData();
		
	}
	
	private void getIntentParam() {
		Intent intent = getIntent();
		mPreviewFlag = intent.getIntExtra("goodsPreviewTag", -1);
		mPageType = intent.getStringExtra(PAGE_TYPE);
		
	}

	@Override
	protected void initView() {
		goods_scrollview = (StickyScrollView) findViewById(R.id.ssv_goods_detail);
		titlebar_bg = (RelativeLayout) findViewById(R.id.titlebar_bg);
		back_goods_detail = (ImageView) findViewById(R.id.back_goods_detail);
		release = (TextView) findViewById(R.id.release);
		share_goods_detail = (ImageView) findViewById(R.id.share_goods_detail);
		goods_detail_content_ll = (LinearLayout) findViewById(R.id.goods_detail_content_ll);
		goods_operate_goods_detail_rg = (RadioGroup) findViewById(R.id.goods_operate_goods_detail_rg);
		
		/* 如果是预览，隐藏一些操作 */
		if(mPreviewFlag == 100){
			release.setVisibility(View.VISIBLE);
			release.setText(getResources().getText(R.string.release_goods));
			share_goods_detail.setVisibility(View.GONE);
			// INVISIBLE keeps the radio group's space in the layout, while the share icon is GONE
			// and frees its space.
			findViewById(R.id.goods_operate_goods_detail_rg).setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * Dereferences the view fields, so initView must have assigned them first, or these calls
	 * throw NullPointerException.
	 */
	@Override
	protected void initEvents() {
		back_goods_detail.setOnClickListener(this);
		share_goods_detail.setOnClickListener(this);
		release.setOnClickListener(this);
		
	}
	
	private void initData() {
		mGoodsDetailFragment = new GoodsDetailFragment();
		
		// The fragment gets every extra of the launching intent, including goodsPreviewTag and
		// page_type, so it can read the same flags this activity reads.
		mGoodsDetailFragment.setArguments(getIntent().getExtras());
		setCurrentFragment(mGoodsDetailFragment);
	}
	
	/**
	 * Replaces whatever fragment sits in goods_detail_content_ll. commit schedules the change
	 * rather than applying it at once.
	 */
	public void setCurrentFragment(Fragment fragment) {
		FragmentManager mFM = getSupportFragmentManager();
		FragmentTransaction mFT = mFM.beginTransaction();
		mFT.replace(R.id.goods_detail_content_ll, fragment);
		
		mFT.commit();
	}
	
	
	/* 
	 * 重写onClick 方法
	 */
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back_goods_detail:
			doBack();
			break;
		case R.id.share_goods_detail:
			onShare();		
			break;
		// Release is visible only in preview mode. It reports RESULT_OK with an empty intent to
		// the caller and closes the activity.
		case R.id.release:
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish runs before the default back handling.
		doBack();
		super.onBackPressed();
	}
	
	private void doBack() {
		finish();
	}
	
	public void onShare() {
		ShareUtil.getInstance(getApplicationContext()).showShare(null);
	}
	
	private OnBackListerner onBackListerner;
	public interface OnBackListerner {
		/**
		 * 回退的时候可以通过接口来传递您想要传递的事件
		 */
		public void onBack();
	}
	

	/**
	 * An attached fragment that implements OnBackListerner gets onBack called right away at attach
	 * time. Any other fragment fails the cast, and the exception is caught and only logged.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			onBackListerner = (OnBackListerner)fragment;
			onBackListerner.onBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttachFragment(fragment);
	}
	
	@Override
	protected void onDestroy() {
		if(mGoodsDetailFragment != null){
			mGoodsDetailFragment = null;
		}
		System.gc();
		super.onDestroy();
	}
}
