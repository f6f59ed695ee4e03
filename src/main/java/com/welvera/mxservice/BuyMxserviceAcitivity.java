/*
 * Shows the service packages a shop can buy, split into three tabs, and opens a detail page for a
 * tapped entry. The launch extras supply the shop and company ids, which are also stored in the
 * application object. Every resume reloads the list for the selected tab. The radio group sets
 * serviceType, getData requests the list for that type, and receive fills the shared item list and
 * binds it through setData. If the request fails, receive falls back to built-in sample data.
 * isRefresh decides whether a reply replaces or extends the list, and isReback lets a programmatic
 * tab reset skip one reload.
 */
package com.welvera.mxservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.mxservice.bean.ServiceListBean;
import com.welvera.mxservice.bean.ServiceListItem;
import com.welvera.mxservice.utils.MxserviceListItemConvert;
import com.welvera.wallet.bean.WalletBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务购买页面
 * 
 */
public class BuyMxserviceAcitivity extends MopalBaseActivity implements
		RadioGroup.OnCheckedChangeListener, MXRequestCallBack, View.OnClickListener {
	private ImageView back;
	private TextView next, titleText, has_not_buy_base_service;
	private RadioGroup group_package_buy_mxservice;
	private LinearLayout buy_mxservice_current_service_container;
	private PullToRefreshLayout pullto_refresh_layout;
	private PullableListView plv_buy_mxservice;
	private CommonAdapter<ServiceListItem> adapter;
	/** 基础服务包、叠加服务、单项服务分别标识为 1、2、3 */
	private int serviceType = 1;
	private long companyId;
	private int shopId;
	private long packageId;
	private WalletBean mWalletBean;
	private MXBaseModel<ServiceListBean> mServiceListMode;
	/**
	 * The single list behind the adapter. receive appends to it and clears it first on a refresh,
	 * and onTabDataLoad empties it before each tab request so rows from different tabs never mix.
	 */
	private List<ServiceListItem> mServiceItemDatas;
	/**
	 * True when the next reply must replace the list instead of appending to it. doRefresh,
	 * onTabDataLoad and pull-down set it; load-more and a successful reply clear it.
	 */
	private boolean isRefresh = false;

	/**
	 * The type shown before the latest tab change, kept so setTabReback can check the matching
	 * radio button again.
	 */
	private int preServiceType = 1;
	/**
	 * isReback marks a checked change caused by setTabReback, so that onCheckedChanged swallows
	 * exactly one such change.
	 */
	private boolean isReback = false, isPulled = false;
	/**
	 * While true, the not-yet-bought hint appears on the overlay and single-service tabs. It works
	 * together with currentTab, which stays -1 until a tab is chosen.
	 */
	private boolean hasNotBuyBaseService = true;
	/**
	 * 0 服务包|1 叠加包|2 单能服务
	 * */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParam();
		setContentView(R.layout.activity_buy_mxservice);
		initEvents();
		initData();
	}

	private void getIntentParam() {

		shopId = getIntent().getIntExtra("shopId", -1);
		String companyIdstr = getIntent().getStringExtra("companyId");
		getIntent().getExtras();
		mApplication.setCurrentShopId(shopId);
		mApplication.setCompanyId(companyIdstr);
		// A missing or non-numeric companyId makes Long.valueOf throw NumberFormatException, which
		// is caught and leaves companyId at 0. The raw string has already been stored in the
		// application.
		try {
			companyId = Long.valueOf(companyIdstr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Bundle mBundle = getIntent().getExtras();
		// mWalletBean is set only when the launch intent carries extras, and it ends up as the
		// application's shop wallet.
		if (mBundle != null) {
			mWalletBean = (WalletBean) mBundle.getSerializable("wallet_bean");
			mWalletBean = BaseApplication.getInstance().getmShopWalletBean();
		}

	}

	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
		buy_mxservice_current_service_container = (LinearLayout) findViewById(R.id.buy_mxservice_current_service_container);
		group_package_buy_mxservice = (RadioGroup) findViewById(R.id.group_package_buy_mxservice);
		plv_buy_mxservice = (PullableListView) findViewById(R.id.plv_buy_mxservice);
		// 关闭下拉功能
		plv_buy_mxservice.setPullToRefreshMode(0);
		pullto_refresh_layout = (PullToRefreshLayout) findViewById(R.id.pullto_refresh_layout);
		has_not_buy_base_service = (TextView) findViewById(R.id.has_not_buy_base_service);
		// Stays hidden until a tab change lets updateHasNotBuyBaseServicePackTv decide.
		has_not_buy_base_service.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		buy_mxservice_current_service_container.setOnClickListener(this);
		group_package_buy_mxservice.setOnCheckedChangeListener(this);
		// Pull-down sets isRefresh so the reply replaces the list, and load-more clears it so the
		// reply is appended. Both request the same URL for the current serviceType.
		pullto_refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				isPulled = true;
				getData();

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				isPulled = true;
				isRefresh = false;
				getData();
			}
		});
	}

	private void initData() {
		titleText.setText(R.string.service_buy_mxservice);
		next.setText(R.string.service_buy_history);
		// Created here, before onResume issues the first request, so receive and onTabDataLoad
		// always have a list to work on.
		mServiceItemDatas = new ArrayList<ServiceListItem>();

	}

	/**
	 * 页面每次显示时刷新数据
	 * */
	@Override
	protected void onResume() {
		// doRefresh sets isRefresh, so each return to this screen replaces the list instead of
		// adding the same rows again.
		doRefresh();
		super.onResume();
	}

	/**
	 * 请求当前类型的服务列表
	 * 
	 * */
	private void getData() {
		showLoadingDialog();

		// The model is made once and reused by later requests. This activity is its callback, so
		// every reply arrives in receive.
		if (mServiceListMode == null) {
			mServiceListMode = new MXBaseModel<ServiceListBean>(this,
					ServiceListBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>(0);
		// The URL template is formatted with serviceType; for example, the overlay tab puts 2 into
		// the template's placeholder. The parameter map is empty.
		mServiceListMode.httpJsonRequest(
				0,
				String.format(spliceURL(URLConfig.GET_SERVICE_LIST),
						serviceType), null, mParams, this);
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		dismissLoadingDialog();
		// This is called on every response, success or failure, so the refresh header and the
		// load-more footer always stop.
		pullto_refresh_layout.refreshFinish(0);
		pullto_refresh_layout.loadmoreFinish(0);
		// The instanceof check already rejects null, so a null reply or any other object takes the
		// failure branch.
		if (data != null && data instanceof ServiceListBean) {
			ServiceListBean bean = (ServiceListBean) data;
			if (isRefresh) {
				mServiceItemDatas.clear();
			}
			// On load-more isRefresh is false, so the new page is appended after the rows already
			// shown.
			mServiceItemDatas.addAll(bean.getData());
			setData(plv_buy_mxservice, mServiceItemDatas, adapter);
			isRefresh = false;
		} else {
			ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
			// 请求失败时使用本地测试数据
			ServiceListBean bean = getLocalTestBean();
			// getLocalTestBean returns null when the sample text fails to parse or serviceType is
			// outside 1 to 3. In that case the list stays as it was.
			if (bean != null) {
				if (isRefresh) {
					mServiceItemDatas.clear();
				}
				mServiceItemDatas.addAll(bean.getData());
				setData(plv_buy_mxservice, mServiceItemDatas, adapter);
			}
		}
	}

	/**
	 * 绑定加载数据
	 * 
	 * @param plv_goodsmanager
	 * @param goodsData
	 * @param adapter
	 */
	private void setData(PullableListView plv_goodsmanager,
			final List<ServiceListItem> goodsData,
			CommonAdapter<ServiceListItem> adapter) {
		// A new adapter is built around goodsData only when the passed adapter is null. Otherwise
		// notifyDataSetChanged redraws from the same list, so goodsData must be the list that
		// receive changes.
		if (adapter == null) {
			adapter = new CommonAdapter<ServiceListItem>(this, goodsData,
					R.layout.item_buy_mxservice) {

				@Override
				public void convert(ViewHolder helper, final ServiceListItem item) {
					// Rows reuse the shared converter, then hide the index container and the add
					// icon that this screen does not show.
					MxserviceListItemConvert.convertView(BuyMxserviceAcitivity.this,
							helper, item, true);
					helper.getView(R.id.buy_mxservice_index_container)
							.setVisibility(View.GONE);
					helper.getView(R.id.add_package_ico).setVisibility(
							View.GONE);
					helper.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									NBSEventTrace.onClickEvent(view);
									Intent intent = new Intent();
									// packageType chooses the detail page mode: 1 gives page_type
									// 11, 2 gives 21 and 3 gives 31, all on
									// ServiceDetailAcitivity.
									switch (item.getPackageType()) {
									case 1:
										intent.putExtra("page_type", 11);
										intent.setClass(
												BuyMxserviceAcitivity.this,
												ServiceDetailAcitivity.class);
										break;
									case 2:
										intent.putExtra("page_type", 21);
										intent.setClass(
												BuyMxserviceAcitivity.this,
												ServiceDetailAcitivity.class);
										break;
									case 3:
										intent.putExtra("page_type", 31);
										intent.setClass(
												BuyMxserviceAcitivity.this,
												ServiceDetailAcitivity.class);
										break;
									default:
										break;
									}
									// The tapped package id is kept in the field as well as sent.
									// This activity's launch extras are copied along, so the
									// detail page also gets the shopId, companyId and wallet_bean
									// keys read in getIntentParam.
									packageId = item.getPackageId();
									intent.putExtra("packageId", packageId);
									intent.putExtras(getIntent().getExtras());
									startActivity(intent);
								}
							});

				}

			};
			plv_goodsmanager.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * item 点击事件
	 * 
	 * @param item
	 */
	public void backSelect(ServiceListItem item) {
		// Wraps the item under the key goods with RESULT_OK. The caller receives this result only
		// once this activity finishes.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("goods", item);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	/**
	 * 显示或隐藏还没有购买基础服务包提示文本 仅在叠加包和单项服务下显示
	 * */
	public void updateHasNotBuyBaseServicePackTv() {

		// currentTab 1 and 2 are the overlay and single-service tabs. At -1, before any tab is
		// chosen, the hint stays hidden.
		if ((currentTab == 1 || currentTab == 2) && hasNotBuyBaseService) {
			has_not_buy_base_service.setVisibility(View.VISIBLE);
		} else {
			has_not_buy_base_service.setVisibility(View.GONE);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (isReback) {
			isReback = false; // 当tab切换结束后需要恢复，以便下次能触发监听
			return;
		}
		// A tab change is not a pull, so isPulled is reset before loading.
		isPulled = false;
		switch (checkedId) {
		// Each case records the tab, updates the hint, saves the old type for setTabReback and
		// loads the new type. For example, checking the single-service button gives currentTab 2
		// and serviceType 3.
		case R.id.base_package_buy_mxservice:
			currentTab = 0;
			updateHasNotBuyBaseServicePackTv();
			preServiceType = serviceType;
			serviceType = 1;
			onTabDataLoad();
			break;
		case R.id.overlay_package_buy_mxservice:
			currentTab = 1;
			updateHasNotBuyBaseServicePackTv();
			preServiceType = serviceType;
			serviceType = 2;
			onTabDataLoad();
			break;
		case R.id.single_service_buy_mxservice:
			currentTab = 2;
			updateHasNotBuyBaseServicePackTv();
			preServiceType = serviceType;
			serviceType = 3;
			onTabDataLoad();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置tab状态还原至 选择之前状态
	 * 
	 * @param preServiceType
	 */
	@SuppressWarnings("unused")
	private void setTabReback(int preServiceType) {
		isReback = true; // 此操作会触发tab切换监听。所以设置一个标志，此时不让接下来切换执行http请求
		RadioButton button = null;
		// preServiceType 1, 2 and 3 map to the group's children at positions 0, 1 and 2, so the
		// button order in the layout must follow that order.
		if (preServiceType == 1) {
			button = (RadioButton) group_package_buy_mxservice.getChildAt(0);
		} else if (preServiceType == 2) {
			button = (RadioButton) group_package_buy_mxservice.getChildAt(1);
		} else if (preServiceType == 3) {
			button = (RadioButton) group_package_buy_mxservice.getChildAt(2);
		}
		if (button != null) {
			button.setChecked(true);
		}
	}

	/**
	 * 根据选中的tab加载对应列表
	 */
	public void onTabDataLoad() {
		// Clearing before the request means the new tab's reply is never appended to the previous
		// tab's rows.
		isRefresh = true;
		mServiceItemDatas.clear();
		getData();
	}

	// Activity Action start
	public void onActionBarClick(View view) {
		// Reached from onClick for the back and next views. next opens the purchase history page.
		switch (view.getId()) {
		case R.id.back:
			doBack();
			break;
		case R.id.next:
			Intent intent = new Intent(BuyMxserviceAcitivity.this,
					BuyHistoryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void doBack() {
		finish();
	}

	// Activity Action end

	// 测试数据
	private ServiceListBean getLocalTestBean() {
		String json = null;
		// Built-in sample lists, one per serviceType, which receive uses when the request fails.
		switch (serviceType) {
		case 1:
			json = "n" + "{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:52:30\",\"data\":[{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":1,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包1说明文档；\",\"packageStatus\":1,\"saleNum\":0},{\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":1,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包（缺省）说明；\",\"packageStatus\":1,\"saleNum\":0}],\"totalCount\":2,\"page\":0}";
			break;
		case 2:
			json = "n" + "{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:52:30\",\"data\":[{\"packageId\":1,\"packageName\":\"叠加包1\",\"packageType\":3,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包1说明文档；\",\"packageStatus\":1,\"saleNum\":0},{\"packageId\":2,\"packageName\":\"叠加包2\",\"packageType\":3,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包（缺省）说明；\",\"packageStatus\":1,\"saleNum\":0}],\"totalCount\":2,\"page\":0}";
			break;
		case 3:
			json = "n" + "{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:52:30\",\"data\":[{\"packageId\":1,\"packageName\":\"功能包1\",\"packageType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包1说明文档；\",\"packageStatus\":1,\"saleNum\":0},{\"packageId\":2,\"packageName\":\"功能包2\",\"packageType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"packageDesc\":\"服务包（缺省）说明；\",\"packageStatus\":1,\"saleNum\":0}],\"totalCount\":2,\"page\":0}";
			break;
		default:
			break;
		}

		// A JsonSyntaxException is caught and yields null, and a null json for an unknown
		// serviceType also gives null.
		Gson gson = new Gson();
		ServiceListBean bean = null;
		try {
			bean = gson.fromJson(json, ServiceListBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return bean;
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Back and next go to onActionBarClick and then hide the soft keyboard. Other views fall
		// through to the id switch.
		if (view == back || next == view) {
			onActionBarClick(view);
			ShowUtil.hideSoftInputWindow(BuyMxserviceAcitivity.this, view);
			return;
		}
		Intent intent;
		switch (view.getId()) {
		// The current-service container opens CurrentServicePackageAcitivity without passing any
		// extras.
		case R.id.buy_mxservice_current_service_container:
			intent = new Intent(BuyMxserviceAcitivity.this,
					CurrentServicePackageAcitivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Public, so other code can force a reload of the current tab. The loading dialog stays up
	 * until receive dismisses it, and the reply replaces the list.
	 */
	public void doRefresh() {
		isRefresh = true;
		getData();
	}
}
