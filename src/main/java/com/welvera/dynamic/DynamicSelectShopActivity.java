/*
 * Shows the merchant's shops and lets the user tick them one by one, all at once, none, or through
 * DynamicSearchActivity, then passes the ticked shops on. Intent extras are read and the shop
 * request is sent before super.onCreate. receive then marks the preselected shops, either those
 * given in "selected" or the one matching "shopId", and installs a new adapter. mSelectList holds
 * the ticked ShopBean objects and selectedID holds their ids as strings; the ids are sent to the
 * search screen, which returns them merged with its pick. The next button either returns the list
 * to the caller or, on a first visit with nextType 0, opens PublishDynamicActivity and finishes
 * when that screen reports RESULT_OK.
 */
package com.welvera.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.dynamic.adapter.DynamicSelectShopAdapter;
import com.welvera.dynamic.bean.ShopBean;
import com.welvera.dynamic.bean.ShopsBean;
import com.welvera.store.MyShopMainBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.MXSearchView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择门店界面
 */

public class DynamicSelectShopActivity extends MopalBaseActivity implements MXRequestCallBack, View.OnClickListener,
		DynamicSelectShopAdapter.onSelectedShopsLinsenter {
	private int pageIndex = 1;
	private int pageSize = 20;
	private PullToRefreshListView mListView;
	private DynamicSelectShopAdapter shopBeanAdapter;
	private ArrayList<ShopBean> mShopList;
	private ArrayList<ShopBean> mSelectList;
	private Button mSubmit;
	private TextView mTitle;
	private PopupWindow pop = null;
	private ImageView mBackImg = null;
	private String mMerchantId;
	private int mShopId;
	private ArrayList<String> selectedID = new ArrayList<String>();
	/**
	 * When true the screen starts with no selection and, on confirm with nextType 0, opens the
	 * publish screen instead of returning.
	 */
	private boolean isFirst;
	private MyShopMainBean mainBean;
	/**
	 * True when the caller supplied a "selected" list. While true, shops are matched against
	 * mSelectList by id, and it is cleared once the selection becomes empty.
	 */
	private boolean hasSelect;
	private TextView mNext;
	private LinearLayout mMainLayout;
	private RelativeLayout headView;
	private LinearLayout mSearchLayout;// 搜索布局
	private TextView mSearchTv;// 搜索布局显示文字
	private MXSearchView mSearchView;
	private float y;

	/**
	 * 0 下一步 1 提交
	 */
	private int nextType;// 下一步类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The reply is handled in receive, which uses mListView and the next button, so initView
		// must have run by the time it arrives.
		getIntentParams();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_selectshop);
		initEvents();
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		isFirst = intent.getBooleanExtra("first", false);
		mShopId = intent.getIntExtra("shopId", 0);
		mMerchantId = intent.getStringExtra("merchantId");
		mainBean = (MyShopMainBean) getIntent().getSerializableExtra("mx_data");
		nextType = intent.getIntExtra("nextType", 0);
		if (!isFirst) {
			// The cast assumes the caller put an ArrayList. If the extra is absent, mSelectList
			// starts empty and hasSelect stays false.
			mSelectList = (ArrayList<ShopBean>) intent.getSerializableExtra("selected");
			if (mSelectList != null) {
				hasSelect = true;
			} else {
				mSelectList = new ArrayList<ShopBean>();
			}
		} else {
			// A first visit ignores any "selected" extra.
			mSelectList = new ArrayList<ShopBean>();
			hasSelect = false;
		}
		// Created before the request so that receive's clear() has a list to act on.
		mShopList = new ArrayList<ShopBean>();
		getShopData();// 获取门店数据
	}

	/**
	 * 获取门店数据
	 * 
	 * @Title: getShopData
	 */
	private void getShopData() {
		MXBaseModel<ShopsBean> model1 = new MXBaseModel<ShopsBean>(this, ShopsBean.class);
		Map<String, Object> mParams1 = new HashMap<String, Object>();
		mParams1.put("merchantId", mMerchantId);
		// Sends the merchant id with the current longitude and latitude kept by BaseApplication.
		mParams1.put("longitude", BaseApplication.getInstance().getLongitude());
		mParams1.put("latitude", BaseApplication.getInstance().getLatitude());
		model1.httpJsonRequest(0, URLConfig.GET_SHOPSBYMERCHANTID, null, mParams1, this);
	}

	@Override
	protected void initView() {
		mNext = (TextView) findViewById(R.id.dynamic__selectshop_sure);
		mSearchTv = (TextView) findViewById(R.id.search_tv);
		mListView = (PullToRefreshListView) findViewById(R.id.dynamic_select_listView);
		mMainLayout = (LinearLayout) findViewById(R.id.dynamic_main_layout);
		mSubmit = (Button) findViewById(R.id.dynamic_recommend_selected_sure);
		mTitle = (TextView) findViewById(R.id.titleText);
		headView = (RelativeLayout) findViewById(R.id.header_view);
		mBackImg = (ImageView) findViewById(R.id.back);
		mSearchLayout = (LinearLayout) findViewById(R.id.add_staff_search_layout);
	}

	@Override
	protected void initEvents() {
		// Uses views found by initView, so those must already be assigned.
		mSearchTv.setText(R.string.dynamic_text_seach2);
		mTitle.setText(R.string.dynamic_title_selectshops);
		mNext.setOnClickListener(this);
		mBackImg.setOnClickListener(this);
		findViewById(R.id.dynamic_unselect).setOnClickListener(this);
		findViewById(R.id.dynamic_select_all).setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
		// mShopList is normally still empty here. The closing setNextButtonEnable(hasSelect) sets
		// the same three properties again, so hasSelect decides the final state.
		if (mShopList != null) {
			if (mShopList.size() < 1) {
				mNext.setTextColor(getResources().getColor(R.color.text_color_no_click));
				mNext.setEnabled(false);
				mNext.setClickable(false);
			} else {
				mNext.setTextColor(getResources().getColor(R.color.text_color_title));
				mNext.setEnabled(true);
				mNext.setClickable(true);
			}
		}
		setNextButtonEnable(hasSelect);
	}

	@Override
	public void receive(int httpStatusCode, Object data) {

		// Any status except -1 with non-null data counts as success; the bean's result flag is not
		// checked here.
		if (httpStatusCode != -1 && data != null) {
			if (data instanceof ShopsBean) {
				ShopsBean bean = ((ShopsBean) data);
				this.mShopList.clear();
				// The filtered list replaces mShopList, and each reply creates a fresh adapter
				// instead of notifying the old one.
				this.mShopList = (ArrayList<ShopBean>) getFilter(bean.getData());
				shopBeanAdapter = new DynamicSelectShopAdapter(this, this.mShopList);
				shopBeanAdapter.setListener(this);
				mListView.setAdapter(shopBeanAdapter);
			}
		} else {
			ShowUtil.showToast(this, R.string.mx_server_error);
		}

	}

	private List<ShopBean> getFilter(List<ShopBean> shopList) {
		// Example: the caller's mSelectList holds shops 3 and 7 and the reply has 3, 5 and 7.
		// Shops 3 and 7 in the reply are marked and "3" and "7" are appended to selectedID, while
		// mSelectList keeps the caller's objects.
		if (hasSelect) {
			for (ShopBean b : shopList) {
				for (ShopBean sb : mSelectList) {
					if (b.getId() == sb.getId()) {
						b.setSelected(true);
						selectedID.add(b.getId() + "");
					}
				}
			}
		} else {
			// Example: mShopId is 5 and the reply has 3, 5 and 7. Only shop 5 is marked and added,
			// and selectedID stays empty on this path.
			for (ShopBean b : shopList) {
				if (b.getId() == mShopId) {
					b.setSelected(true);
					mSelectList.add(b);
				}
			}
		}
		// Enabled only when at least one shop ended up selected; if mShopId matches no shop, the
		// button stays disabled.
		setNextButtonEnable(mSelectList == null || mSelectList.size() == 0 ? false : true);
		return shopList;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.add_staff_search_layout:
			y = mSearchLayout.getY();
			// Slides the main layout up by the search bar's current y over 1000 ms. setFillAfter
			// keeps the layout in the moved position, and the search screen opens only when the
			// animation ends.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
			animation.setDuration(1000);// 设置动画持续时间
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(DynamicSelectShopActivity.this, DynamicSearchActivity.class);
					intent.putExtra("type", 1);
					// The current ids go as "select" so the search screen returns them merged with
					// the shop it picks.
					intent.putExtra("select", selectedID);
					intent.putExtra("hint", getString(R.string.dynamic_text_seach2));
					intent.putExtra("shopId", mShopId);
					intent.putExtra("merchantId", mMerchantId);
					startActivityForResult(intent, DynamicSearchActivity.SEARCH_SHOP);
				}
			});
			mMainLayout.startAnimation(animation);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.dynamic__selectshop_sure:
			Intent intent = new Intent();
			if (nextType == 0) {
				if (mSelectList.size() == 1) {
					// "single" is true only when exactly one shop is selected.
					intent.putExtra("single", true);
				} else {
					intent.putExtra("single", false);
				}
				intent.putExtra("shopId", mShopId);
				intent.putExtra("merchantId", mMerchantId);
				intent.putExtra("list", mSelectList);
				if (isFirst) {
					intent.setClass(this, PublishDynamicActivity.class);
					// Request code 10000 is matched in onActivityResult, which closes this screen
					// with RESULT_OK once publishing reports success.
					startActivityForResult(intent, 10000);
				} else {
					setResult(RESULT_OK, intent);
					finish();
				}
			} else if (nextType == 1) {
				// nextType 1 returns only the list; any other nextType value makes this button do
				// nothing.
				intent.putExtra("list", mSelectList);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.dynamic_select_all:
			// Before shops are loaded or the adapter exists, the button is ignored.
			if (mShopList == null || mShopList.size() == 0 || shopBeanAdapter == null) {
				return;
			}
			selectedID.clear();
			for (ShopBean b : mShopList) {
				b.setSelected(true);
				selectedID.add(b.getId() + "");
			}
			// mSelectList then holds the same objects as mShopList, so later object-based removals
			// find them.
			mSelectList.clear();
			mSelectList.addAll(mShopList);
			setNextButtonEnable(true);
			shopBeanAdapter.notifyDataSetChanged();
			break;
		case R.id.dynamic_unselect:
			if (mShopList == null || mShopList.size() == 0 || shopBeanAdapter == null) {
				return;
			}
			for (ShopBean b : mShopList) {
				b.setSelected(false);
			}
			mSelectList.clear();
			selectedID.clear();
			setNextButtonEnable(false);
			shopBeanAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSelectedShopChange(ShopBean shopBean) {
		// clone is the same list object as mSelectList, not a copy, so adding or removing inside
		// the loops changes the list being iterated. The break right after each change leaves the
		// loop before the iterator can throw ConcurrentModificationException.
		ArrayList<ShopBean> clone = mSelectList;
		if (hasSelect && !mSelectList.isEmpty()) {
			if (shopBean.isSelected()) {
				shopBean.getId();
				// adds the shop once as soon as any entry with a different id is found
				for (ShopBean b : clone) {
					if (shopBean.getId() != b.getId()) {
						mSelectList.add(shopBean);
						break;
					}
				}
			} else {
				// Removal goes by id because in this mode mSelectList may hold the caller's
				// objects rather than the ones the adapter toggles.
				for (ShopBean b : clone) {
					if (shopBean.getId() == b.getId()) {
						mSelectList.remove(b);
						break;
					}
				}
			}
		} else {
			// Here the entries came from mShopList, so add and remove act on the same instances;
			// remove matches through ShopBean's equals.
			if (shopBean.isSelected()) {
				mSelectList.add(shopBean);
			} else {
				mSelectList.remove(shopBean);
			}
		}
		// Once the selection is emptied hasSelect stays false, so later toggles take the
		// object-based branch.
		if (mSelectList.size() == 0) {
			hasSelect = false;
		}
		// selectedID is rebuilt from mSelectList on every toggle, so it always mirrors the current
		// selection.
		selectedID.clear();
		for (ShopBean b : mSelectList) {
			selectedID.add(b.getId() + "");
		}
		setNextButtonEnable(mSelectList.size() > 0 ? true : false);
	}

	private void setNextButtonEnable(boolean b) {
		mNext.setTextColor(b ? getResources().getColor(R.color.text_color_title) : getResources().getColor(R.color.text_color_no_click));
		mNext.setEnabled(b);
		mNext.setClickable(b);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == DynamicSearchActivity.SEARCH_SHOP) {
				// Replaces selectedID with the returned list, which holds the ids sent plus the
				// picked shop.
				selectedID = data.getStringArrayListExtra("select");
				getFilterForResult(selectedID);
			}
			if (requestCode == 10000) {
				// Publishing succeeded, so RESULT_OK is passed up and this screen closes too.
				setResult(RESULT_OK);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Rebuilds mSelectList from shops already marked selected plus shops whose id is in
	 * selectedIds. Each id must parse as an int or parseInt throws. A shop that meets both
	 * conditions is added once. This method also updates the next button.
	 */
	private void getFilterForResult(ArrayList<String> selectedIds) {
		// After the rebuild mSelectList holds only objects from mShopList, replacing any
		// caller-supplied ones. Shops already ticked stay ticked whether or not their id came
		// back.
		mSelectList.clear();
		for (ShopBean b : mShopList) {
			if (b.isSelected()) {
				mSelectList.add(b);
			}
			for (String s : selectedIds) {
				if (!b.isSelected() && b.getId() == Integer.parseInt(s)) {
					b.setSelected(true);
					mSelectList.add(b);
				}
			}
		}

		setNextButtonEnable(mSelectList.size() > 0);
		if (shopBeanAdapter != null) {
			shopBeanAdapter.notifyDataSetChanged();
		}
	}
}
