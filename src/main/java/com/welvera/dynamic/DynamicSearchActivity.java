/*
 * Lets the user type a search term and pick one goods item or one shop from paged server results,
 * then returns the chosen ids to the caller. The "type" extra fixes the mode once in initData: 0
 * uses the goods lists, adapter and request, and any other value uses the shop ones, with every
 * later branch testing the same field. Text changes and pull gestures set goodsSummary and
 * pageIndexKey and fire a request. receive then either replaces or extends the list before
 * creating or notifying the adapter. A selection callback merges the picked id into the "select"
 * list passed in, sets it as the RESULT_OK data and finishes.
 */
package com.welvera.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.dynamic.adapter.DynamicGoodsDataAdapter;
import com.welvera.dynamic.adapter.DynamicSelectShopAdapter;
import com.welvera.dynamic.bean.ShopBean;
import com.welvera.dynamic.bean.ShopsBean;
import com.welvera.goods.bean.GoodsBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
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

public class DynamicSearchActivity extends MopalBaseActivity implements View.OnClickListener, MXSearchView.OnSearchViewListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, MXRequestCallBack, DynamicGoodsDataAdapter.OnSelectedGoodsDataListener,
		DynamicSelectShopAdapter.onSelectedShopsLinsenter {

	/**
	 * Request codes for this screen; SEARCH_SHOP is the code DynamicSelectShopActivity starts it
	 * with and then checks in its onActivityResult.
	 */
	public static final int SEARCH_SHOP = 100;
	public static final int SEARCH_GOOD = 101;

	private MXSearchView mSearchView;
	private LinearLayout mEmptyLayout;
	private LinearLayout mContainSearch;
	
	private TextView mTitle;
	private ImageView mBack;

	private PullToRefreshListView mPlv_goodsmanager_key; // 查询结果

	private MXBaseModel<GoodsBean> mGoodsMode;

	private List<GoodsBean.ListData.GoodsData> goodsDataKey;
	private List<ShopBean> shopBeanDataKey;
	private String merchantId;
	private DynamicGoodsDataAdapter adapterSearch;
	/**
	 * Holds the current search text for both modes. It is sent as "goodsSummary" for goods and as
	 * "name" for shops, and while it is empty the pull gestures send no request.
	 */
	private String goodsSummary = "";
	private int goodsStatus = 0;
	private int goodsType = 0;
	/**
	 * Page number sent with each request. New text or a pull-down resets it to 1, a pull-up raises
	 * it by one, and receive reads it to choose between replacing and appending.
	 */
	private int pageIndexKey = 1;

	private int MaxCount;
	private String searchHint;
	private int shopId;
	private int type; // 0 商品 1 门店
	/**
	 * 用于展示搜索选中商品
	 */
	private ArrayList<GoodsBean.ListData.GoodsData> selectedGoodData;
	/**
	 * 搜索选中id
	 */
	private ArrayList<String> selectID;
	/**
	 * 用于存储选中门店
	 */
	private ArrayList<ShopBean> selectedShopData;
	/**
	 * 门店搜索适配器
	 */
	private DynamicSelectShopAdapter searchShopAdapter;

	// 判断是不是在 下拉刷新也获取数据

	private boolean isRefreshKey;
	private Intent intent;
	/**
	 * True after the search view reports a non-cancel search. While true, receive neither clears
	 * on refresh nor stops on an empty later page, and the back key leaves this mode instead of
	 * closing.
	 */
	private boolean isSearchClickMode = false;
	private int searchType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_search);
		initData();
		initEvents();
	}

	private void initData() {

		Intent intent = getIntent();
		shopId = intent.getIntExtra("shopId", 0);
		MaxCount = intent.getIntExtra("ID_COMMOM", 6);
		merchantId = intent.getStringExtra("merchantId");
		type = intent.getIntExtra("type", 0);
		selectID = intent.getStringArrayListExtra("select");
		searchHint = intent.getStringExtra("hint");

		// initData reads mSearchView, so initView must already have assigned it before this runs.
		if (searchHint != null) {
			mSearchView.setHint(searchHint);
		}

		// Only the lists for the chosen mode are created and the other pair stays null, so code
		// for the other mode must not be reached.
		if (type == 0) {
			selectedGoodData = new ArrayList<GoodsBean.ListData.GoodsData>();
			goodsDataKey = new ArrayList<GoodsBean.ListData.GoodsData>();
		} else {
			selectedShopData = new ArrayList<ShopBean>();
			shopBeanDataKey = new ArrayList<ShopBean>();
		}
	}

	@Override
	protected void initView() {
		mTitle = (TextView) findViewById(R.id.titleText);
		mBack = (ImageView) findViewById(R.id.back);

		mSearchView = (MXSearchView) findViewById(R.id.dynamic_search_searchview);
		mContainSearch = (LinearLayout) findViewById(R.id.dynamic_search_containSearch);
		mEmptyLayout = (LinearLayout) findViewById(R.id.dynamic_search_empty);
		mPlv_goodsmanager_key = (PullToRefreshListView) findViewById(R.id.dynamic_search_searchKeyPlv);

		mSearchView.setInputable(true);

		mPlv_goodsmanager_key.setMode(PullToRefreshBase.Mode.BOTH);

		mSearchView.setHasResultSearch(false);
	}

	@Override
	protected void initEvents() {
		mSearchView.setOnOnSearchViewListener(this);
		mPlv_goodsmanager_key.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			if (isSearchClickMode) {
				isSearchClickMode = false;
				ShowUtil.hideSoftInputWindow(this, view);
				setViewShowBySearchMode(isSearchClickMode);
			} else {
				onActionBarClick(view);
			}
			break;
		}
	}

	@Override
	public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

		// Empty text, such as after clearing the box, sends nothing and leaves the current results
		// shown.
		if (s.toString().length() != 0) { // 长度不为空
			if (type == 0) {
				if (adapterSearch != null) {
					// The old rows vanish while the new first page loads; the adapter check skips
					// this until a reply has created the adapter.
					goodsDataKey.clear();
					adapterSearch.notifyDataSetChanged();
				}
			} else {
				if (searchShopAdapter != null) {
					shopBeanDataKey.clear();
					searchShopAdapter.notifyDataSetChanged();
				}
			}

			pageIndexKey = 1;
			setViewShowBySearchMode(false);
			goodsSummary = String.valueOf(s);
			if (type == 0) {
				getSearchGoodsData();
			} else {
				getSearchShopData();
			}

		}
	}

	/**
	 * 搜索按钮点击事件
	 * 
	 * @param searchKey
	 */
	@Override
	public void doSearch(String searchKey, boolean isCancal) {
		// A cancel closes the screen at once; any other search only switches the mode flag.
		isSearchClickMode = !isCancal;
		setViewShowBySearchMode(isSearchClickMode);
		if (isCancal) {
			finish();
		}
	}

	@Override
	public void gotoPage() {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 判断搜索条件是不是为空
		if (goodsSummary.length() != 0) {
			pageIndexKey = 1;
			// Tells receive to drop the old rows even outside search mode; receive resets the flag
			// after handling a reply of either type.
			isRefreshKey = true;
			if (type == 0) {
				getSearchGoodsData();
			} else {
				getSearchShopData();
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 判断搜索条件是不是为空
		if (goodsSummary.length() != 0) {
			// This is not rolled back when a reply is empty, so each further pull-up asks for the
			// next page number again.
			pageIndexKey++;
			if (type == 0) {
				getSearchGoodsData();
			} else {
				getSearchShopData();
			}
		}
	}

	private void getSearchGoodsData() {
		mGoodsMode = new MXBaseModel<GoodsBean>(this, GoodsBean.class);
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		mParams.put("goodsSummary", goodsSummary);
		mParams.put("pageIndex", pageIndexKey);
		mParams.put("goodsStatus", goodsStatus);
		mParams.put("goodsType", goodsType);
		// The goods URL passes through spliceURL while the shop URL is used as is; both replies
		// come back to receive on this activity.
		mGoodsMode.httpJsonRequest(0, spliceURL(URLConfig.GOODS_LIST), null, mParams, this);
	}

	private void getSearchShopData() {
		MXBaseModel<ShopsBean> shopMode = new MXBaseModel<ShopsBean>(this, ShopsBean.class);
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("merchantId", merchantId);
		mParams.put("name", goodsSummary);
		mParams.put("pageIndex", pageIndexKey);
		// Shop pages have a fixed size of 20; the goods request sends no size.
		mParams.put("pageSize", 20);
		shopMode.httpJsonRequest(0, URLConfig.GET_SHOPBYMID, null, mParams, this);
	}

	private void setViewShowBySearchMode(boolean isSearchClickMode) {
	}

	public void onActionBarClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			doBack();
			break;
		}
	}

	private void doBack() {
		if (isSearchClickMode) { // 当在搜索的模式点击回退的时候恢复为正常模式
			isSearchClickMode = false;
			goodsStatus = 0;
		}
		finish();
	}

	@Override
	public void receive(int httpStatusCode, Object data) {

		// 取消加载框
		dismissLoadingDialog();

		// Ends the pull indicator for every reply, including failures and null data.
		mPlv_goodsmanager_key.onRefreshComplete();

		if (data != null) { // 判空
			if (data instanceof GoodsBean) {
				GoodsBean bean = (GoodsBean) data;
				if (bean.isResult()) {
					if (!isSearchClickMode && isRefreshKey) {
						goodsDataKey.clear();
					}
					// Example: page 1 and page 2 each returned 20 rows, so the list holds 40. If
					// page 3 returns none, a toast shows and the 40 rows stay. In search mode this
					// return is skipped, and the empty reply then clears the list below.
					if (bean.getData().getList().size() == 0 && !isSearchClickMode && pageIndexKey > 1) {
						ShowUtil.showToast(this, R.string.no_more_data);
						return;
					}

					// A page-1 reply replaces the list; a later page is appended after the rows
					// already shown.
					if (pageIndexKey == 1 || bean.getData().getList().size() == 0) {
						goodsDataKey.clear();
					}
					goodsDataKey.addAll(bean.getData().getList());
					setSearchListData();
				} else {
					showResutToast(bean.getCode());
				}
				isRefreshKey = false;
			}

			if (data instanceof ShopsBean) {
				ShopsBean bean = (ShopsBean) data;
				if (bean.isResult()) { // 成功获取数据
					if (!isSearchClickMode && isRefreshKey) {
						shopBeanDataKey.clear();
					}

					if (bean.getData().size() == 0 && !isSearchClickMode && pageIndexKey > 1) {
						ShowUtil.showToast(this, R.string.no_more_data);
						return;
					}

					// Page 1 always replaces the list, as in the goods branch. So does an empty
					// reply, which on page 1 leaves the list empty.
					if (pageIndexKey == 1 || bean.getData().size() == 0) {
						shopBeanDataKey.clear();
					}

					shopBeanDataKey.addAll(bean.getData());
					setSearchShopListData();

				} else {
					showResutToast(bean.getCode());
				}
				isRefreshKey = false;
			}
		} else {
			// With null data only the error toast shows; neither list nor isRefreshKey is touched.
			showResutToast("mx_server_error");
		}

	}

	/***
	 * 门店适配器
	 */
	private void setSearchShopListData() {
		if (searchShopAdapter == null) {
			// The adapter is built once around shopBeanDataKey itself, so later clear and addAll
			// calls on that list only need notifyDataSetChanged.
			searchShopAdapter = new DynamicSelectShopAdapter(this, shopBeanDataKey, this, false);
			mPlv_goodsmanager_key.setAdapter(searchShopAdapter);
		} else {
			searchShopAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化Adapter
	 */
	private void setSearchListData() {

		if (adapterSearch == null) {
			// Same pattern as the shop adapter: built once around goodsDataKey and only notified
			// afterwards.
			adapterSearch = new DynamicGoodsDataAdapter(this, goodsDataKey, this, 6, false);
			mPlv_goodsmanager_key.setAdapter(adapterSearch);
		} else {
			adapterSearch.notifyDataSetChanged();
		}

	}

	/**
	 * 获得选中的商品
	 */
	@Override
	public void onSelectedGoodsDataListener(List<GoodsBean.ListData.GoodsData> data) {
		// The cast holds only when the adapter hands over an ArrayList; any other List type throws
		// ClassCastException.
		selectedGoodData = (ArrayList<GoodsBean.ListData.GoodsData>) data;
		intent = new Intent();
		intent.setClass(this, DynamicSelectShopActivity.class);
		if (selectID == null) {
			selectID = new ArrayList<String>();
		}
		for (GoodsBean.ListData.GoodsData d : selectedGoodData) {
			// Ids already present are skipped. Example: the caller sent ["12"] and the user picked
			// items 12 and 15, so the result is ["12","15"].
			boolean isHasSelected = selectID.contains(d.getGoodsId());
			if (!isHasSelected) {
				selectID.add(d.getGoodsId());
			}
		}
		// The merged list goes back under the same "select" key it arrived under.
		intent.putStringArrayListExtra("select", selectID);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSelectedGoodListener(LinearLayout layout, GoodsBean.ListData.GoodsData goodsData) {

	}

	/**
	 * 获得选中的门店
	 */
	@Override
	public void onSelectedShopChange(ShopBean shopBean) {
		// Wraps the single shop in a list to reuse the goods merge loop. Ids are compared as
		// strings, so shop 7 is stored as "7".
		ArrayList<ShopBean> mSelectList = new ArrayList<ShopBean>();
		mSelectList.add(shopBean);
		intent = new Intent();
		if (selectID == null) {
			selectID = new ArrayList<String>();
		}
		for (ShopBean bean : mSelectList) {
			boolean isHasSelected = selectID.contains(bean.getId() + "");
			if (!isHasSelected) {
				selectID.add(bean.getId() + "");
			}
		}
		intent.putStringArrayListExtra("select", selectID);
		setResult(RESULT_OK, intent);
		finish();
	}
}
