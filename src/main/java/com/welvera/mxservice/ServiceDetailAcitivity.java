/*
 * Shows the detail of one service package and, on the buy page types, runs the purchase flow.
 * onCreate reads the page type, package id and shop beans from the intent and binds the views.
 * preparData then loads the package detail, falling back to embedded JSON when the response is not
 * a ServiceDetailBean, and for buy types also loads the shop wallet balance. setDataProxy fills in
 * the name, price, items, description and payable amount, while the plus and minus buttons move
 * mBuyCount between mBuyCountMin and mBuyCountMax. The buy button opens a payment type dialog and
 * creates an order signed with an MD5 mac. Depending on the chosen method, it then checks wallet
 * setup and balance before asking for the payment password, or hands the order to
 * WalletCallUnsPayCtrl.
 */
package com.welvera.mxservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.home.VerificationShopWalltCtrl;
import com.welvera.home.VerificationUserWalltCtrl;
import com.welvera.mxservice.bean.RemainMBBean;
import com.welvera.mxservice.bean.ServiceDetailBean;
import com.welvera.mxservice.utils.MxserviceUtil;
import com.welvera.mxservice.utils.ServiceUitls;
import com.welvera.store.MyShopBean;
import com.welvera.store.MyShopMainBean;
import com.welvera.wallet.PurchaseMobiActivity;
import com.welvera.wallet.SetPaymentPsdActivity;
import com.welvera.wallet.SetSecurityActivity;
import com.welvera.wallet.WalletResultsActivity;
import com.welvera.wallet.bean.OrderBean;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.WalletCallUnsPayCtrl;
import com.welvera.wallet.ctrl.WalletMainCtrl;
import com.welvera.wallet.ctrl.WalletPurchaseCtrl;
import com.welvera.wallet.dialog.MxPasswordDialog;
import com.welvera.wallet.dialog.MxWalletWarnDialog;
import com.welvera.wallet.dialog.PayTypeDialog;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;

/**
 * 服务包详情页
 */
public class ServiceDetailAcitivity extends MopalBaseActivity implements
		View.OnClickListener, MxWalletWarnDialog.WarningDialogListener {
	/**
	 * 请求码
	 */
	protected static final int REQUEST_CODE_BUY_MB = 1010;
	/**
	 * 基础服务包详情页面类型
	 */
	public static final int PAGE_TYPE_SERVICE_PACKAGE_BUYED = 10;
	/**
	 * Page types pair up: the tens digit is the package kind (10s base, 20s function, 30s overlay)
	 * and the units digit is 0 for an already purchased package and 1 for the buy page. Every
	 * switch in this class groups its cases by that pairing.
	 */
	public static final int PAGE_TYPE_SERVICE_PACKAGE_BUY = 11;
	/**
	 * 功能服务包详情页面类型
	 */
	public static final int PAGE_TYPE_FUNCTION_PACKAGE_BUYED = 20;
	public static final int PAGE_TYPE_FUNCTION_PACKAGE_BUY = 21;

	/**
	 * 叠加服务包详情页面类型
	 */
	public static final int PAGE_TYPE_OVERLAY_PACKAGE_BUYED = 30;
	public static final int PAGE_TYPE_OVERLAY_PACKAGE_BUY = 31;
	/**
	 * 参数名变量 页面类型
	 */
	private int pageType;
	/**
	 * 参数名变量 功能服务包ID
	 */
	private long packageId = 1L;
	/**
	 * 参数名变量 商铺ID
	 */
	private long shopId = -1L;
	/**
	 * 支付方式
	 */

	private int mPaymentMethod;
	/**
	 * 商品单价
	 */
	private int mCoinPrice;
	/**
	 * 商品现金价格
	 */
	private int mCashPrice;

	/**
	 * 套餐数据model
	 */
	private MXBaseModel<ServiceDetailBean> mServiceDetailMode;
	private MXBaseModel<ServiceDetailBean> mServiceInfoMode;
	/**
	 * 购买服务包model
	 */
	private MXBaseModel<OrderBean> mOrderMode;
	/**
	 * 剩余Mo币
	 */
	private TextView mxservice_remaining_mo;

	/**
	 * 标题
	 */
	private TextView titleText;

	/**
	 * Back arrow. Its click goes through onClick to onActionBarClick, which finishes the activity.
	 */
	private ImageView back;
	/**
	 * 服务包数据
	 */
	private ServiceDetailBean mServiceDetailBean;
	/**
	 * 基础服务套餐详情 容器
	 */
	private RelativeLayout mxservice_buy_container;
	/**
	 * 基础服务数据
	 */
	private LinearLayout mxservice_project_container;
	/**
	 * 功能服务套餐详情 容器
	 */
	private LinearLayout buy_count_container;
	/**
	 * 所有功能列表 容器
	 */
	private LinearLayout overlay_service_list;
	/**
	 * Minus button. initEvents greys it at start because mBuyCount begins equal to mBuyCountMin
	 * (both 1), and onClick swaps its colour as the count moves.
	 */
	private TextView buy_count_sub;
	/**
	 * Count display. initView gives it TYPE_NULL input, so it only shows values written by the
	 * plus and minus handlers.
	 */
	private EditText buy_count_value;
	private TextView buy_count_add;
	private TextView use_time;
	/**
	 * 描述内容
	 */
	private TextView mxservice_description;
	/**
	 * Email
	 */
	private TextView mxservice_email;
	/**
	 * 电话容器
	 */
	private LinearLayout mxservice_phone_container;
	/**
	 * Phone
	 */
	private TextView mxservice_phone;
	/**
	 * 服务包名称
	 */
	private TextView mxservice_name;
	/**
	 * 服务包使用范围
	 */
	private TextView mxservice_area;
	/**
	 * 服务包售价
	 */
	private TextView mxservice_price;
	/**
	 * 应付金额价格
	 */
	private TextView mxservice_pay_for;
	/**
	 * 购买服务包 按钮
	 */
	private Button mxservice_buy_bt;
	/**
	 * 服務包过期时间
	 */
	private TextView use_end_time;
	private boolean isPurcharsing;
	/**
	 * 当前账户剩余Mo币
	 */
	protected double mRemainMB;
	/**
	 * 剩余Mo币模型
	 */
	private MXBaseModel<RemainMBBean> mRemainMBMode;
	/**
	 * 购买MB
	 */
	private BaseDialog mBuyMBDialog;
	/**
	 * 密码提示 提示框
	 */
	private BaseDialog mPasswordDialog;
	/**
	 * Order id returned by the create-order request in loadOrder. It is later passed to
	 * requestPurchase and to the linked-payment calls, so it must be set before either of them
	 * runs.
	 */
	private String orderId;
	private int serviceID;
	/**
	 * 默认商铺
	 */
	private MyShopBean defaultBean;
	/**
	 * Shop main bean taken from the intent. startSetPaymentPsdActivity reads the company id and
	 * name from it, but only when it is not null.
	 */
	private MyShopMainBean mainBean;
	/**
	 * Created lazily and shared by getRemainMB and requestUserWalletData. The first queries with
	 * the shop id, the second with the SSO user id.
	 */
	private WalletMainCtrl mWalletMainCtrl;
	/**
	 * Shop wallet loaded by getRemainMB; it stays null until that request succeeds. In loadOrder's
	 * 1024 branch a null value routes to initWalletData instead of a direct balance check.
	 */
	private WalletBean mWalletBean;
	/**
	 * 购买套餐 Mode
	 */
	private WalletPurchaseCtrl mWalletPurchaseCtrl;
	/**
	 * 验证店铺是否开通钱包
	 */
	private VerificationShopWalltCtrl mVerificationShopWalltCtrl;
	/**
	 * 登陆用户ID
	 */
	private String userId;
	/**
	 * 钱包ID
	 */
	private String walletId = "";

	/**
	 * 购买数量
	 */
	private int mBuyCount = 1;
	/**
	 * 最大购买数量
	 */
	private int mBuyCountMax = 1;
	/**
	 * 最小购买数量
	 */
	private int mBuyCountMin = 1;
	/**
	 * Created once and reused; showPayTypeDialog replaces its listener on every show.
	 */
	private PayTypeDialog mPaymentOptionDialog;
	/**
	 * Created once in showPasswordDialog(listener) with the argument 1, and reused for later
	 * purchases.
	 */
	private MxPasswordDialog mxPasswordDialog;

	private static final boolean NO_CHECKMB = true;
	/**
	 * 密碼错误次数
	 */
	private int mPwsErrorCount = 0;
	/**
	 * Rebuilt on every showWarningDialog call, so it always carries the current mPwsErrorCount.
	 */
	private MxWalletWarnDialog mxWalletWarnDialog = null;
	/**
	 * 联动支付
	 */
	private WalletCallUnsPayCtrl mCallUnsPayCtrl = null;
	/**
	 * Login user's wallet, filled by requestUserWalletData. requestCallUnsPay starts that lookup
	 * while this is still null.
	 */
	private WalletBean mUserWalletBean = null;
	/**
	 * 验证登录用户是否开通钱包
	 */
	private VerificationUserWalltCtrl mVerificationUserWalltCtrl = null;

	/**
	 * Only delegates. The balance refresh after buying coins runs from onActivityResult instead.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pageType must be read before views are bound and events wired, because initView and
		// initEvents choose which containers to look up and listen to from it.
		getIntentParam();
		setContentView(R.layout.activity_overlay_service_detail);
		// initEvents dereferences back, mxservice_phone_container and, on buy types, the count and
		// buy buttons, so initView must already have bound them by this point.
		initEvents();
		// Runs last because its callbacks write into the bound views.
		preparData();
	}

	/**
	 * 获取传入参数
	 */
	private void getIntentParam() {
		// With no extras, pageType stays 0 and matches no case, so no buy views or end-time view
		// get bound; packageId keeps 1 and shopId keeps -1.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			walletId = mBundle.getString("walletId");
			pageType = getIntent().getIntExtra("page_type",
					PAGE_TYPE_SERVICE_PACKAGE_BUY);
			packageId = getIntent().getLongExtra("packageId", 1l);
			// The shop id comes from the application's current shop, not from the intent.
			shopId = mApplication.getCurrentShopId();
			defaultBean = (MyShopBean) mBundle.getSerializable("defaultBean");
			mainBean = (MyShopMainBean) mBundle.getSerializable("mainBean");

		}
		// Requires a logged-in bean with data. This user id is later passed to requestPurchase.
		userId = BaseApplication.getInstance().getmLoginBean().getData()
				.getUserId();
		if (mWalletBean != null) {
			mPaymentMethod = 1024;
		}
		// mPaymentMethod ends as 1024 whether or not mWalletBean is set. The payment type dialog
		// callback overwrites it before loadOrder runs.
		mPaymentMethod = 1024;
	}

	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);
		mxservice_name = (TextView) findViewById(R.id.mxservice_name);
		mxservice_area = (TextView) findViewById(R.id.mxservice_area);
		mxservice_price = (TextView) findViewById(R.id.mxservice_price);

		// 所有功能列表 容器
		overlay_service_list = (LinearLayout) findViewById(R.id.overlay_service_list);

		buy_count_sub = (TextView) findViewById(R.id.buy_count_sub);
		buy_count_value = (EditText) findViewById(R.id.buy_count_value);
		buy_count_value.setInputType(InputType.TYPE_NULL);
		buy_count_add = (TextView) findViewById(R.id.buy_count_add);
		use_time = (TextView) findViewById(R.id.use_time);
		mxservice_description = (TextView) findViewById(R.id.mxservice_description);
		mxservice_email = (TextView) findViewById(R.id.mxservice_email);
		mxservice_phone = (TextView) findViewById(R.id.mxservice_phone);
		mxservice_phone_container = (LinearLayout) findViewById(R.id.mxservice_phone_container);
		// 根据不同的type加载不同的子界面
		switch (pageType) {
		case PAGE_TYPE_SERVICE_PACKAGE_BUYED:
		case PAGE_TYPE_FUNCTION_PACKAGE_BUYED:
		case PAGE_TYPE_OVERLAY_PACKAGE_BUYED:
			use_end_time = (TextView) findViewById(R.id.use_end_time);
			use_end_time.setVisibility(View.VISIBLE);
			break;
		case PAGE_TYPE_FUNCTION_PACKAGE_BUY:
		case PAGE_TYPE_OVERLAY_PACKAGE_BUY:
			buy_count_container = (LinearLayout) findViewById(R.id.buy_count_container);
			// No break here: function and overlay buy fall through, so they also bind the buy
			// container, pay-for text, balance and button that the base buy page uses.
			buy_count_container.setVisibility(View.VISIBLE);
		case PAGE_TYPE_SERVICE_PACKAGE_BUY:
			mxservice_buy_container = (RelativeLayout) findViewById(R.id.mxservice_buy_container);
			mxservice_buy_container.setVisibility(View.VISIBLE);
			mxservice_pay_for = (TextView) findViewById(R.id.mxservice_pay_for);
			mxservice_remaining_mo = (TextView) findViewById(R.id.mxservice_remaining_mo);
			mxservice_buy_bt = (Button) findViewById(R.id.mxservice_buy_bt);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置事件
	 */
	@Override
	protected void initEvents() {
		back.setOnClickListener(this);

		mxservice_phone_container.setOnClickListener(this);

		// 根据不同的type设置不同的事件
		switch (pageType) {
		case PAGE_TYPE_FUNCTION_PACKAGE_BUY:
		case PAGE_TYPE_OVERLAY_PACKAGE_BUY:

			// Function and overlay buy wire the count buttons and then fall through to wire the
			// buy button, which base buy gets alone. Purchased types get no buy handlers.
			buy_count_sub.setClickable(true);
			buy_count_sub.setTextColor(getResources().getColor(
					R.color.text_color_no_click));
			buy_count_add.setClickable(true);
			buy_count_sub.setOnClickListener(this);
			buy_count_add.setOnClickListener(this);
		case PAGE_TYPE_SERVICE_PACKAGE_BUY:
			mxservice_buy_bt.setOnClickListener(this);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取套餐详情数据
	 */
	private void getPackageData() {

		// The model is created on first use and reused for repeated loads.
		if (mServiceDetailMode == null) {
			mServiceDetailMode = new MXBaseModel<ServiceDetailBean>(this,
					ServiceDetailBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		String url = null;

		// Purchased types call a fixed endpoint with shopId and packageId as parameters. Buy types
		// put packageId into the URL through the format string and send an empty parameter map.
		// Any other pageType leaves url null.
		switch (pageType) {
		// 已开通服务包
		case PAGE_TYPE_SERVICE_PACKAGE_BUYED:
		case PAGE_TYPE_FUNCTION_PACKAGE_BUYED:
		case PAGE_TYPE_OVERLAY_PACKAGE_BUYED:
			url = URLConfig.GET_SERVICE_DETAIL_BUYED;
			mParams.put("shopId", shopId);
			mParams.put("packageId", packageId);
			break;
		// 购买服务包
		case PAGE_TYPE_SERVICE_PACKAGE_BUY:
		case PAGE_TYPE_FUNCTION_PACKAGE_BUY:
		case PAGE_TYPE_OVERLAY_PACKAGE_BUY:
			url = String.format(spliceURL(URLConfig.GET_SERVICE_DETAIL),
					packageId);
			break;

		default:
			break;
		}

		mServiceDetailMode.httpJsonRequest(0, url, null, mParams,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						dismissLoadingDialog();

						// A ServiceDetailBean response is stored and rendered. Anything else shows
						// an error toast and then tries the embedded JSON, which is rendered only
						// if it parses and its result flag is true.
						if (data != null && data instanceof ServiceDetailBean) {
							mServiceDetailBean = (ServiceDetailBean) data;
							setDataProxy(pageType, mServiceDetailBean);
						} else {
							ShowUtil.showHttpRequestErrorResutToast(
									ServiceDetailAcitivity.this, httpStatusCode,
									data);
							// 验证本地数据是否有效
							ServiceDetailBean bean = getLocalPackageData();
							if (bean != null && bean.isResult()) {
								mServiceDetailBean = bean;
								setDataProxy(pageType, mServiceDetailBean);
							}
						}
					}
				});
	}

	/**
	 * 准备数据
	 */
	private void preparData() {
		// The detail is requested for every type, but the wallet balance only for buy types, which
		// are the only pages that show it and take payment.
		getPackageData();
		switch (pageType) {
		case PAGE_TYPE_FUNCTION_PACKAGE_BUY:
		case PAGE_TYPE_OVERLAY_PACKAGE_BUY:
		case PAGE_TYPE_SERVICE_PACKAGE_BUY:
			getRemainMB();
			break;
		default:
			break;
		}
	}

	/**
	 * 代理方法，根据页面类型把数据设置
	 * 
	 * @param pageType
	 *            页面类型
	 * @param mServiceDetailBean
	 *            服务包数据
	 */
	private void setDataProxy(int pageType, ServiceDetailBean mServiceDetailBean) {
		// Order matters: setPackageNameData stores mCoinPrice, which setPackageBuyData then reads
		// through updatePayFor to show the payable amount.
		titleText.setText(R.string.service_package_detail);

		// 包括：服务包type和套餐名称、价格和使用周期
		setPackageNameData(pageType, mServiceDetailBean);
		// 包括：服务包内容项
		setPackageItemData(pageType, mServiceDetailBean);
		// 包括：使用须知和联系方式
		setPackageDescData(pageType, mServiceDetailBean);
		// 购买服务包
		setPackageBuyData(pageType, mServiceDetailBean);
	}

	/**
	 * 设置购买服务包相关数据
	 * 
	 * @param pageType
	 * @param mServiceDetailBean
	 */
	private void setPackageBuyData(int pageType,
			ServiceDetailBean mServiceDetailBean) {
		ServiceDetailBean.ServiceDetailData data = mServiceDetailBean.getData();
		switch (pageType) {
		case PAGE_TYPE_FUNCTION_PACKAGE_BUY:// 功能型服务包购买
		case PAGE_TYPE_OVERLAY_PACKAGE_BUY:// 叠加型服务包购买
			if (data != null) {
				// The maximum count is the base service's remaining days divided by the package
				// period, using integer division. For example, 95 remaining days with a 30-day
				// period gives 3, so the count can range from 1 to 3. These cases then fall
				// through to refresh the payable text, like the base buy page.
				mBuyCountMax = data.getBaseServiceRemainDays()
						/ data.getUseDays();
			}
		case PAGE_TYPE_SERVICE_PACKAGE_BUY:// 基础型服务包购买
			updatePayFor();
			break;
		default:
			break;
		}
	}

	/**
	 * 按购买数量刷新应付金额
	 */
	private void updatePayFor() {
		// The payable amount is coin price times count; for example, 500 × 3 shows 1500 followed
		// by the coin suffix. mxservice_pay_for is bound only on buy types, and only those types
		// reach this method.
		mxservice_pay_for.setText(new StringBuilder(
				getString(R.string.service_need_to_pay))
				.append(mCoinPrice * mBuyCount)
				.append(getString(R.string.service_mobi)).toString());
	}

	/**
	 * 设置使用说明和联系方式
	 * 
	 * @param pageType
	 * @param mServiceDetailBean
	 */
	private void setPackageDescData(int pageType,
			ServiceDetailBean mServiceDetailBean) {
		ServiceDetailBean.ServiceDetailData data = mServiceDetailBean.getData();
		if (data != null) {
			// The description comes from the package data, while the email and phone are fixed
			// texts. The phone container click reads this phone text back.
			mxservice_description.setText(data.getPackageDesc());
			mxservice_email.setText("contact@support.example");
			mxservice_phone.setText("0000-00000000");
		}
	}

	/**
	 * 设置服务包项数据
	 * 
	 * @param pageType
	 * @param mServiceDetailBean
	 */
	private void setPackageItemData(int pageType,
			ServiceDetailBean mServiceDetailBean) {
		ServiceDetailBean.ServiceDetailData data = mServiceDetailBean.getData();
		if (data != null) {
			// Only the two base package types build this itemised block. Function and overlay
			// types list their items in setPackageNameData instead.
			switch (pageType) {
			case PAGE_TYPE_SERVICE_PACKAGE_BUY:// 基础服务包购买
			case PAGE_TYPE_SERVICE_PACKAGE_BUYED:// 基础服务包详情
				// The container is looked up here, not in initView, because only the base types
				// use it.
				mxservice_project_container = (LinearLayout) findViewById(R.id.mxservice_project_container);
				List<ServiceDetailBean.ServiceDetailData.ServiceItem> items = data
						.getItemList();
				// itemList must be non-null here. An empty list hides the container.
				if (items.size() > 0) {
					mxservice_project_container.setVisibility(View.VISIBLE);

					for (int i = 0; i < items.size(); i++) {
						// 加载item布局
						View item = LayoutInflater
								.from(this)
								.inflate(R.layout.item_base_package_service_list,
										mxservice_project_container, false);
						// 设置服务包
						((TextView) item
								.findViewById(R.id.base_package_service_item_key))
								.setText(items.get(i).getItemName());
						// 设置服务包值
						LinearLayout values = (LinearLayout) item
								.findViewById(R.id.base_package_service_item_values);
						// 设置值内容
						List<ServiceDetailBean.ServiceDetailData.ServiceItem.ServiceItemContent> content = items
								.get(i).getParamList();
						// Each parameter becomes one TextView. The string resource named
						// "service_" plus the parameter code is used as a format with the
						// parameter value; for example, code x with value "20" formats resource
						// service_x with "20".
						for (int j = 0; j < content.size(); j++) {
							TextView value = (TextView) LayoutInflater.from(
									this).inflate(
									R.layout.item_value_base_package_service_list,
									null);
							value.setText(String.format(ToolsUtils
									.getCodeString(this, "service_"
											+ content.get(j).getParamCode()),
									content.get(j).getValue()));
							values.addView(value);
						}

						// The first row hides its top divider and margin so the list does not open
						// with a line; every later row shows both.
						if (i == 0) {
							item.findViewById(
									R.id.base_package_service_item_container_topline)
									.setVisibility(View.GONE);
							item.findViewById(
									R.id.base_package_service_item_container_topline_margin)
									.setVisibility(View.GONE);
						} else {
							item.findViewById(
									R.id.base_package_service_item_container_topline)
									.setVisibility(View.VISIBLE);
							item.findViewById(
									R.id.base_package_service_item_container_topline_margin)
									.setVisibility(View.VISIBLE);
						}
						// Rows are appended without clearing, so each successful render adds to
						// the views already present.
						mxservice_project_container.addView(item);
					}
				} else {
					mxservice_project_container.setVisibility(View.GONE);
				}
				break;
			case PAGE_TYPE_FUNCTION_PACKAGE_BUY:// 功能型服务包购买
			case PAGE_TYPE_FUNCTION_PACKAGE_BUYED:// 功能型服务包详情
			case PAGE_TYPE_OVERLAY_PACKAGE_BUY:// 叠加型服务包购买
			case PAGE_TYPE_OVERLAY_PACKAGE_BUYED:// 叠加型服务包详情
			default:
				break;
			}
		}
	}

	/**
	 * 设置服务套餐名称，服务项、价格和使用周期
	 * 
	 * @param pageType
	 * @param mServiceDetailBean
	 */
	private void setPackageNameData(int pageType,
			ServiceDetailBean mServiceDetailBean) {
		ServiceDetailBean.ServiceDetailData data = mServiceDetailBean.getData();
		if (data != null) {

			// An unknown page type keeps this prefix empty, so the package name is shown alone.
			String serviceNameKey = "";
			switch (pageType) {
			case PAGE_TYPE_SERVICE_PACKAGE_BUY:// 基础服务包购买
			case PAGE_TYPE_SERVICE_PACKAGE_BUYED:// 基础服务包详情
				serviceNameKey = getString(R.string.service_package_name);
				break;
			case PAGE_TYPE_FUNCTION_PACKAGE_BUY:// 功能型服务包购买
			case PAGE_TYPE_FUNCTION_PACKAGE_BUYED:// 功能型服务包详情
				serviceNameKey = getString(R.string.service_funcation_package_name);
				break;
			case PAGE_TYPE_OVERLAY_PACKAGE_BUY:// 叠加型服务包购买
			case PAGE_TYPE_OVERLAY_PACKAGE_BUYED:// 叠加型服务包详情
				serviceNameKey = getString(R.string.service_overlay_package_name);
				break;
			default:
				break;
			}
			mxservice_name.setText(new StringBuilder(
					String.valueOf(serviceNameKey)).append(
					data.getPackageName()));

			// The usage area text is converted from the dict code by ServiceUitls.
			mxservice_area.setText(ServiceUitls.convertDictCodeToString(data
					.getDictCode()));
			// 套餐价格
			mxservice_price.setText(new StringBuilder(String.valueOf(data
					.getCoinPrice())).append(getString(R.string.service_mobi)));
			// mCoinPrice feeds updatePayFor, isMBEnough and the amount shown in the password
			// dialog. The linked-payment paths read the cash price from the bean instead.
			mCashPrice = data.getCashPrice();
			mCoinPrice = data.getCoinPrice();
			// 套餐项目内容
			switch (pageType) {
			case PAGE_TYPE_FUNCTION_PACKAGE_BUY:// 功能型服务包购买
			case PAGE_TYPE_OVERLAY_PACKAGE_BUY:// 叠加型服务包购买
				// Function and overlay buy show each item in overlay_service_list with only its
				// first parameter, formatted as in setPackageItemData. An item with a null or
				// empty parameter list keeps the layout's own value text.
				List<ServiceDetailBean.ServiceDetailData.ServiceItem> items = data
						.getItemList();
				for (int i = 0; i < items.size(); i++) {
					View view = LayoutInflater.from(this).inflate(
							R.layout.item_overlay_service_list, null);
					((TextView) view
							.findViewById(R.id.overlay_service_item_key))
							.setText(items.get(i).getItemName());

					List<ServiceDetailBean.ServiceDetailData.ServiceItem.ServiceItemContent> content = items
							.get(i).getParamList();
					if (content != null && content.size() > 0) {
						// 设置值内容
						((TextView) view
								.findViewById(R.id.overlay_service_item_value))
								.setText(String.format(ToolsUtils.getCodeString(
										this,
										"service_" + content.get(0).getParamCode()),
										content.get(0).getValue()));
					}
					overlay_service_list.addView(view);
				}

				break;
			default:
				break;
			}

			// The period is useDays followed by the day suffix; for example, 30 shows 30 plus that
			// suffix.
			use_time.setText(data.getUseDays() + getString(R.string.service_day));

			switch (pageType) {
			case PAGE_TYPE_SERVICE_PACKAGE_BUYED:// 基础服务包详情
			case PAGE_TYPE_FUNCTION_PACKAGE_BUYED:// 功能型服务包详情
			case PAGE_TYPE_OVERLAY_PACKAGE_BUYED:// 叠加型服务包详情
				// use_end_time is bound only for purchased types in initView, which is why only
				// these cases write it. The text is "(" plus the end time plus the expiry suffix.
				use_end_time.setText("(" + data.getEndTime() + getString(R.string.service_expire));
				break;

			case PAGE_TYPE_SERVICE_PACKAGE_BUY:// 基础服务包购买
			case PAGE_TYPE_FUNCTION_PACKAGE_BUY:// 功能型服务包购买
			case PAGE_TYPE_OVERLAY_PACKAGE_BUY:// 叠加型服务包购买
			default:
				break;
			}

		}
	}

	/**
	 * 获取本地测试JSON
	 * 
	 * @return 解析失败时为null
	 */
	private ServiceDetailBean getLocalPackageData() {
		// Each page type has its own embedded JSON. An unknown type leaves json null, and Gson
		// returns null for a null string, so the method then returns null.
		String json = null;
		switch (pageType) {
		case PAGE_TYPE_SERVICE_PACKAGE_BUY:// 基础服务包购买
			json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":1,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
			break;
		case PAGE_TYPE_FUNCTION_PACKAGE_BUY:// 功能型服务包购买
			json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":2,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
			break;
		case PAGE_TYPE_OVERLAY_PACKAGE_BUY:// 叠加型服务包购买
			json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":3,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
			break;
		case PAGE_TYPE_SERVICE_PACKAGE_BUYED:// 基础服务包详情
			json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":1,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
			break;
		case PAGE_TYPE_FUNCTION_PACKAGE_BUYED:// 功能型服务包详情
			json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":2,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
			break;
		case PAGE_TYPE_OVERLAY_PACKAGE_BUYED:// 叠加型服务包详情
			json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 15:54:46\",\"data\":{\"packageId\":1,\"packageName\":\"服务包1\",\"packageType\":3,\"defaultType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"useDays\":30,\"useType\":2,\"packageDesc\":\"服务包1说明文档；\",\"dictCode\":1973,\"packageStatus\":1,\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"itemList\":[{\"packageId\":1,\"itemId\":1,\"itemName\":\"精准营销\",\"paramList\":[{\"paramCode\":\"market_send_day\",\"value\":\"100\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"market_send_month\",\"value\":\"2000\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"market_send_total\",\"value\":\"5000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3}]},{\"packageId\":1,\"itemId\":2,\"itemName\":\"发布优惠券\",\"paramList\":[{\"paramCode\":\"coupon_limit\",\"value\":\"1\",\"paramDesc\":\"无限\",\"dtsType\":0},{\"paramCode\":\"coupon_pic\",\"value\":\"8\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]},{\"packageId\":1,\"itemId\":3,\"itemName\":\"发布产品\",\"paramList\":[{\"paramCode\":\"goods_day\",\"value\":\"20\",\"paramDesc\":\"每日可发布\",\"dtsType\":1},{\"paramCode\":\"goods_month\",\"value\":\"500\",\"paramDesc\":\"每月可发布\",\"dtsType\":2},{\"paramCode\":\"goods_total\",\"value\":\"1000\",\"paramDesc\":\"累计可发布\",\"dtsType\":3},{\"paramCode\":\"goods_pic\",\"value\":\"6\",\"paramDesc\":\"可上传图片\",\"dtsType\":0}]}]}}";
			break;
		default:
			break;
		}

		Gson gson = new Gson();
		ServiceDetailBean bean = null;
		try {
			// JsonSyntaxException is caught and printed, so malformed text yields null instead of
			// throwing. Callers must check for null and for isResult before rendering.
			bean = gson.fromJson(json, ServiceDetailBean.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}

		return bean;
	}

	private void getRemainMB() {
		if (mWalletMainCtrl == null) {
			mWalletMainCtrl = new WalletMainCtrl(this);
		}
		// Loads the current shop's wallet. A response with data sets both mWalletBean and
		// mRemainMB, which the buy flow later reads.
		mWalletMainCtrl.requestWalletMainData(String.valueOf(shopId),
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof WalletBean) {
							mWalletBean = (WalletBean) data;
							if (mWalletBean.getData() != null) {
								// The valid coin count is converted with Double.valueOf and
								// appended as a double, so a count of 1200 displays as 1200.0.
								mRemainMB = Double.valueOf(mWalletBean
										.getData().getValidMoCoinCount());
								mxservice_remaining_mo
										.setText(new StringBuilder(
												getString(R.string.service_remain_mobi))
												.append(mRemainMB)
												.append(getString(R.string.service_mobi))
												.toString());
							}
						} else {
							// On failure only a toast is shown. mWalletBean stays null, which
							// sends a later 1024 order into initWalletData.
							ShowUtil.showHttpRequestErrorResutToast(
									ServiceDetailAcitivity.this, httpStatusCode,
									data);
						}

					}
				});
	}

	public void onActionBarClick(View view) {
		// Only the back id is handled; it finishes the activity through doBack.
		switch (view.getId()) {
		case R.id.back:
			doBack();
			break;
		}
	}

	/**
	 * 返回事件
	 */
	private void doBack() {
		finish();
	}

	@Override
	public void onClick(View view) {
		// The click is reported to NBSEventTrace before it is dispatched.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			// Finishes the activity first, then hides the soft keyboard for the clicked view.
			onActionBarClick(view);
			ShowUtil.hideSoftInputWindow(ServiceDetailAcitivity.this, view);
			break;
		// *拨打电话*//
		case R.id.mxservice_phone_container:
			// The trimmed phone text currently displayed is what MxserviceUtil.showDialog
			// receives.
			String phone = mxservice_phone.getText().toString().trim();
			MxserviceUtil util = new MxserviceUtil(this);
			util.showDialog(phone);
			break;
		// *点击购买次数递减*//
		case R.id.buy_count_sub:
			// 达到mBuyCountMin 不可减少
			if (mBuyCount != mBuyCountMin) {
				// Decrements only while above the minimum, then refreshes the payable amount.
				// Reaching the minimum greys the minus and highlights the plus; otherwise the
				// minus is highlighted and the plus greyed.
				mBuyCount--;
				buy_count_value.setText(new StringBuilder().append(mBuyCount));
				updatePayFor();
				if (mBuyCount == mBuyCountMin) {
					buy_count_sub
							.setTextColor(getResources().getColor(
									R.color.text_color_no_click));
					buy_count_add.setTextColor(getResources().getColor(
							R.color.main_color));
				} else {
					buy_count_sub.setTextColor(getResources().getColor(
							R.color.main_color));
					buy_count_add.setTextColor(getResources().getColor(
							R.color.text_color_no_click));
				}
			}
			break;
		// *点击购买次数递增*//
		case R.id.buy_count_add:
			// 达到mBuyCountMax 不可增加
			if (mBuyCount < mBuyCountMax) {
				// Increments only while below the maximum. With a maximum of 3, going 1 to 2
				// highlights plus and greys minus, and 2 to 3 greys plus and highlights minus.
				// With a maximum of 1, plus does nothing.
				mBuyCount++;
				buy_count_value.setText(new StringBuilder().append(mBuyCount));
				updatePayFor();
				if (mBuyCount == mBuyCountMax) {
					buy_count_add
							.setTextColor(getResources().getColor(
									R.color.text_color_no_click));
					buy_count_sub.setTextColor(getResources().getColor(
							R.color.main_color));
				} else {
					buy_count_add.setTextColor(getResources().getColor(
							R.color.main_color));
					buy_count_sub.setTextColor(getResources().getColor(
							R.color.text_color_no_click));
				}
			}
			break;
		// *点击 购买套餐按钮*//
		case R.id.mxservice_buy_bt:

			// 显示付款方式选择窗口
			showPayTypeDialog(new PayTypeDialog.PayTypeDialogListener() {
				// The chosen method replaces the 1024 default before loadOrder runs. The order
				// response then branches on this value.
				@Override
				public void payTypeDialogCallback(int paymentMethod) {
					// 用户选择支付方式后的回调函数
					mPaymentMethod = paymentMethod;
					// 进入创建服务包订单并验证购买
					loadOrder();
				}
			});

			break;

		default:
			break;
		}
	}

	/**
	 * 加载服务包订单
	 */
	private void loadOrder() {
		// The model is created on first use and reused for later orders.
		if (mOrderMode == null) {
			mOrderMode = new MXBaseModel<OrderBean>(this, OrderBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("packageId", packageId);
		mParams.put("shopId", shopId);
		// 验签
		StringBuilder sb = new StringBuilder();
		// The mac is the MD5 of "packageId&shopId"; for example, packageId 7 with shopId 42 hashes
		// "7&42". Both values are also sent as plain parameters.
		sb.append(new StringBuilder(String.valueOf(packageId)).toString())
				.append("&")
				.append(new StringBuilder(String.valueOf(shopId)).toString());
		String mac = MD5Util.getMD5ofStr(sb.toString(), true);
		mParams.put("mac", mac);

		mOrderMode.httpJsonRequest(1,
				spliceURL(URLConfig.POST_CREATE_ORDER), null, mParams,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof OrderBean) {
							OrderBean bean = (OrderBean) data;
							// The order id is stored before branching because every payment path
							// uses it.
							orderId = bean.getData();
							switch (mPaymentMethod) {
							// 1024 path: if the shop wallet is already loaded, the balance check
							// picks the recharge dialog or the password dialog. If it is not
							// loaded, initWalletData first verifies the wallet setup.
							case 1024:
								// 从钱包内支付，验证开通情况
								if (mWalletBean != null) {
									if (!isMBEnough()) {
										showBuyMBDialog();
									} else {
										showPasswordDialog();
									}
								} else {
									initWalletData();
								}
								break;

							// 1025 path: passes the wallet's unspay account and merchant (both
							// null when the wallet is not loaded), the order id, the package name
							// and the cash price as text. Nothing starts if the package detail is
							// missing.
							case 1025:
								// 联动支付
								if (mCallUnsPayCtrl == null) {
									mCallUnsPayCtrl = new WalletCallUnsPayCtrl(
											ServiceDetailAcitivity.this);
								}
								String unspayAccount = null;
								String merchantId = null;
								if (mWalletBean != null
										&& mWalletBean.getData() != null) {
									unspayAccount = mWalletBean.getData()
											.getUnspayAccount();
									merchantId = mWalletBean.getData()
											.getMxAcctShopBuy();
								}
								if (mServiceDetailBean == null
										|| mServiceDetailBean.getData() == null) {
									break;
								}
								mCallUnsPayCtrl.startCallUnsPay(
										unspayAccount,
										merchantId,
										orderId,
										mServiceDetailBean.getData()
												.getPackageName(),
										mServiceDetailBean.getData()
												.getCashPrice() + "", mToastor);
								break;
							default:
								break;
							}
						} else {
							ShowUtil.showHttpRequestErrorResutToast(
									ServiceDetailAcitivity.this, httpStatusCode,
									data);
						}
					}
				});

	}

	/**
	 * 购买MB
	 */
	private void showBuyMBDialog() {

		// Confirming dismisses the dialog and, only when shop wallet data is loaded, opens
		// PurchaseMobiActivity with the shop wallet, the user wallet and the shop id. The result
		// returns to onActivityResult under REQUEST_CODE_BUY_MB.
		showBuyMBDialog(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog,
					int which) {
				dialog.dismiss();
				if (mWalletBean != null && mWalletBean.getData() != null) {
					Intent intent = new Intent(ServiceDetailAcitivity.this,
							PurchaseMobiActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("wallet_bean", mWalletBean);
					mBundle.putSerializable("wallet_user_bean", mUserWalletBean);
					mBundle.putString("shopId",
							String.valueOf(shopId));
					intent.putExtras(mBundle);
					startActivityForResult(intent, REQUEST_CODE_BUY_MB);
				}

			}
		});
	}

	/**
	 * 初始化钱包数据
	 */
	private void initWalletData() {
		// The callback is registered once, when the controller is first created. A non-result
		// response opens payment password setup. A missing payment password also opens that setup,
		// and a missing security question opens security setup with the wallet id. Otherwise the
		// balance decides between the recharge dialog and the password dialog; a null response
		// does nothing.
		if (mVerificationShopWalltCtrl == null) {
			mVerificationShopWalltCtrl = new VerificationShopWalltCtrl(this);
			mVerificationShopWalltCtrl
					.setRegVerificationCallBack(new VerificationShopWalltCtrl.RegVerificationCallBack() {
						@Override
						public void regVerification(WalletBean mData) {
							if (mData != null) {
								if (mData.isResult()) {
									if (!mData.getData().isHasMoPayPwd()) {
										// 设置支付密码
										startSetPaymentPsdActivity();
									} else if (!mData.getData()
											.isHasSecurityQuestion()) {
										// 没密保 设置问题
										startSetSecurityActivity(mData
												.getData().getWalletId());
									} else {
										// 判断余额
										if (!isMBEnough()) {
											// 跳转充值
											showBuyMBDialog();
										} else {
											// 输入密码弹框
											showPasswordDialog();
										}
									}
								} else {
									startSetPaymentPsdActivity();
								}
							}
						}
					});
		}
		// Verification is requested only when the application holds no shop wallet bean. If one is
		// cached, or mApplication is null, the flow goes straight to the balance check.
		if (mApplication != null && mApplication.getmShopWalletBean() == null) {
			mVerificationShopWalltCtrl.requestRegVerification(String
					.valueOf(shopId));

		} else {

			if (!isMBEnough()) {
				// 跳转充值
				showBuyMBDialog();
			} else {
				// 输入密码弹框
				showPasswordDialog();
			}
		}
	}

	/**
	 * 跳转设置密保问题
	 */
	private void startSetSecurityActivity(String walletId) {
		// Passes the wallet id and the shop name from defaultBean, so defaultBean must be non-null
		// on this path.
		Intent mIntent = new Intent(this, SetSecurityActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("walletId", walletId);
		mBundle.putString("shop_name", defaultBean.getShopName());

		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	/**
	 * 设置支付密码
	 */
	private void startSetPaymentPsdActivity() {
		Intent mIntent = new Intent(this, SetPaymentPsdActivity.class);
		Bundle mBundle = new Bundle();
		// Each group of extras is added only when its source is non-null, so a missing bean simply
		// leaves those keys out.
		if (mApplication != null) {
			mBundle.putString("welvera_id", BaseApplication
					.getInstance().getSSOUserId());
		}
		if (mainBean != null) {
			mBundle.putString("companyId", mainBean
					.getData().getCompanyId());
			mBundle.putString("company_name", mainBean
					.getData().getCompanyName());
		}
		if (defaultBean != null) {
			mBundle.putString("shopId",
					String.valueOf(defaultBean.getId()));
			mBundle.putString("shop_name",
					defaultBean.getShopName());
			mBundle.putString("shop_logo",
					defaultBean.getAvatarUrl());
		}

		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	/**
	 * 请求联动支付
	 */
	private void requestCallUnsPay() {
		// mWalletBean and mCallUnsPayCtrl must both be non-null here; the controller is created in
		// loadOrder's 1025 branch. While the user wallet is null, initUserWalletData fetches it
		// and requestUserWalletData calls back into this method. Once it is loaded, the linked
		// payment starts with the user's account and merchant, the order id, a fixed tips text and
		// the cash price.
		if (mWalletBean.getData() != null) {
			if (mUserWalletBean == null) {
				// 没有登陆用户的钱包数据 再查询
				initUserWalletData();
			} else if (mUserWalletBean.getData() != null) {
				// 启动联动联动请求
				mCallUnsPayCtrl
						.startCallUnsPay(mUserWalletBean.getData()
								.getUnspayAccount(), mUserWalletBean.getData()
								.getMxAcctShopBuy(), orderId,
								getString(R.string.walletmain_mobi_tips), mServiceDetailBean.getData().getCashPrice() + "",
								mToastor);
			}
		}
	}

	/**
	 * 初始化当前用户钱包数据
	 * 从应用自动进入联动支付
	 */
	private void initUserWalletData() {
		// The verification listener is registered once. Each registerOk then loads the user wallet
		// with the SSO user id.
		if (mUserWalletBean == null) {
			if (mVerificationUserWalltCtrl == null) {
				mVerificationUserWalltCtrl = new VerificationUserWalltCtrl(this);
				mVerificationUserWalltCtrl
						.setWalletVerificationListener(new VerificationUserWalltCtrl.UserWalletVerificationListener() {
							@Override
							public void registerOk(WalletBean mBeans) {
								requestUserWalletData(mApplication
										.getSSOUserId());
							}
						});
			}
			mVerificationUserWalltCtrl.requestRegVerification(mApplication
					.getSSOUserId());
		}
	}

	/**
	 * 请求登录用户钱包余额
	 * 
	 * @param mUserId
	 */
	private void requestUserWalletData(String mUserId) {
		if (mWalletMainCtrl == null) {
			mWalletMainCtrl = new WalletMainCtrl(this);
		}
		mWalletMainCtrl.requestWalletMainData(mUserId,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof WalletBean) {
							WalletBean mBean = (WalletBean) data;
							// Only a successful result is kept: in the field when mApplication is
							// non-null, and always in the application. The repeated
							// requestCallUnsPay call now finds mUserWalletBean set and starts the
							// payment.
							if (mBean.isResult()) {
								if (mApplication != null) {
									mUserWalletBean = mBean;
								}
								mApplication.setmUserWalletBean(mBean);
								// 继续联动联动
								requestCallUnsPay();
							}
						}
					}

				});
	}

	/***************************** 钱包操控方法 ********************************/

	/**
	 * 输入支付密码dialog
	 */
	private void showPasswordDialog() {
		// onOK registers the result listener and then sends the purchase with user id, shop id,
		// 16, password, order id, count, 0, 0 and package name. A true result shows the success
		// toast, and orderResultCallBack does nothing. mWalletPurchaseCtrl is created in
		// showPasswordDialog(listener) before the dialog appears, so it exists when onOK fires.
		MxPasswordDialog.InputDialogListener listener = new MxPasswordDialog.InputDialogListener() {

			@Override
			public void onOK(String password) {
				// 直接购买操作
				mWalletPurchaseCtrl
						.setWalletRurchaseListener(new WalletPurchaseCtrl.WalletRurchaseListener() {

							@Override
							public void puurchaseResultCallBack(WalletBean bean) {
								if (bean.isResult()) {
									ShowUtil.showToast(
											ServiceDetailAcitivity.this,
											R.string.service_buy_service_success);
								}
							}

							@Override
							public void orderResultCallBack(OrderBean mOrderBean) {

							}
						});
				mWalletPurchaseCtrl.requestPurchase(userId,
						shopId + "",
						16, password, orderId,
						mBuyCount, 0, 0, mServiceDetailBean.getData()
								.getPackageName());

			}

			@Override
			public void onCancle() {

			}
		};
		showPasswordDialog(listener);

	}

	/**
	 * 处理购买Mo币和联动支付的返回结果
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent intent) {
		// Only RESULT_OK is handled here; every result still reaches super afterwards.
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			case REQUEST_CODE_BUY_MB:
				// 重新获取剩余币数
				getRemainMB();
				if (isPurcharsing) {

					if (!isMBEnough()) {
						showBuyMBDialog();
					} else {
						// 密码提示
						showPasswordDialog();
					}
				}
				break;
			case 10001:
				// The result extras must carry a "para" string. Any value other than "success"
				// opens the failure result page.
				if (intent.getExtras().getString("para").equals("success")) {
					// 联动支付成功
					String jointPayNo = "MC1" + mApplication.getSSOUserId()
							+ mCallUnsPayCtrl.getsysTime();
				} else {
					// 支付失败
					startWalletResultFail();
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(arg0, arg1, intent);
	}

	/**
	 * 结果页面
	 */
	private void startWalletResultFail() {

		// Opens the result page through the base startActivity(Class, Bundle), with wallet_result
		// false.
		Bundle mBundle = new Bundle();

		mBundle.putBoolean("wallet_result", false);

		startActivity(WalletResultsActivity.class, mBundle);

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
	 * 密碼錯誤提示dialog的回調方法
	 */
	@Override
	public void onWarningOK(int warningType) {
	}

	/**
	 * 密碼錯誤提示dialog的回調方法
	 */
	@Override
	public void onWarningCancle(int warningType) {
		// Types 2 and 3 reopen the password dialog. Type 1 and any other value just leave the
		// warning closed.
		if (warningType != 1) {
			if (warningType == 2) {
				showPasswordDialog();
			} else if (warningType == 3) {
				showPasswordDialog();
			}
		}
	}

	/**** 钱包通用方法 ****/
	/**
	 * 显示支付方式选择窗口
	 * 
	 * @param PayTypeDialogListener
	 */
	private void showPayTypeDialog(
			PayTypeDialog.PayTypeDialogListener PayTypeDialogListener) {
		// The listener is set before show, and the wallet, count and detail are pushed after show.
		// This way the dialog gets the current mBuyCount each time it opens.
		if (mPaymentOptionDialog == null) {
			mPaymentOptionDialog = new PayTypeDialog(this);
		}
		mPaymentOptionDialog.setListener(PayTypeDialogListener);
		mPaymentOptionDialog.show();
		mPaymentOptionDialog.setmWalletBean(mWalletBean);
		mPaymentOptionDialog.setBuyCount(mBuyCount);
		mPaymentOptionDialog.setmServiceDetailBean(mServiceDetailBean);
	}

	/**
	 * 判断余币是否足够
	 * 
	 * @return boolean 余币是否足够，true=够，false=不够
	 */
	private boolean isMBEnough() {
		// True when the balance covers coin price × count. For example, a balance of 1200 against
		// 500 × 3 = 1500 gives false and leads to the recharge dialog, while a balance of exactly
		// 1500 gives true.
		boolean ok = true;
		if (mRemainMB < mCoinPrice * mBuyCount) {
			ok = false;
		}
		return ok;
	}

	/**
	 * 购买MB
	 */
	private void showBuyMBDialog(
			android.content.DialogInterface.OnClickListener BuyMBDialogConfirmListener) {

		// The dialog is built once, so the confirm listener from the first call stays bound and
		// later calls only re-show it. Cancel just dismisses.
		if (mBuyMBDialog == null) {
			mBuyMBDialog = BaseDialog
					.getDialog(
							this,
							getString(R.string.service_mobi_not_enough_go_to_buy_mobi),
							getString(com.pickerview.R.string.cancel),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										android.content.DialogInterface dialog,
										int which) {
									// 取消
									dialog.dismiss();
									dialog.cancel();
								}
							}, getString(R.string.service_buy_mobi),
							BuyMBDialogConfirmListener);
			mBuyMBDialog.show();
		} else {
			mBuyMBDialog.show();
		}
	}

	/**
	 * 显示支付密码输入框
	 * 
	 * @param listener
	 */
	private void showPasswordDialog(MxPasswordDialog.InputDialogListener listener) {

		if (mxPasswordDialog == null) {
			mxPasswordDialog = new MxPasswordDialog(this, 1);
		}

		// Created here so that the onOK in showPasswordDialog() always finds a controller.
		if (mWalletPurchaseCtrl == null) {
			mWalletPurchaseCtrl = new WalletPurchaseCtrl(this);
		}

		mxPasswordDialog.setListener(listener);
		mxPasswordDialog.show();
		// The amount is set after showing; for example, 500 × 2 gives "1000".
		mxPasswordDialog.setNeedNumValues(mCoinPrice * mBuyCount + "");
	}

	private void showWarningDialog(int warningType) {
		// Passes the current error count, and registers this activity as the listener so the
		// dialog's buttons reach onWarningOK and onWarningCancle.
		mxWalletWarnDialog = new MxWalletWarnDialog(this, warningType,
				mPwsErrorCount);
		mxWalletWarnDialog.setWarningDialogListener(this);
		mxWalletWarnDialog.show();
	}

	/**
	 * 购买服务包 密码验证提示 dialog
	 * 
	 * @param order
	 * @param userId
	 * @param price
	 */
	@Deprecated
	private void showPasswordDialog(final String order, final long userId,
			final int price) {
		// The dialog is built once, and its closures capture the order, userId and price from the
		// first call. Later calls only clear the input and re-show it.
		if (mPasswordDialog == null) {
			mPasswordDialog = BaseDialog.getDialog(this,  null,
					getString(R.string.service_please_input_payment_code),
					getString(com.pickerview.R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog,
								int which) {
							// 取消
							mPasswordDialog.cancel();
						}
					}, getString(R.string.service_pay_now),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog,
								int which) {
							// 立即付款
							payForOrder(
									order,
									userId,
									((EditText) mPasswordDialog
											.findViewById(R.id.input_custom_et))
											.getText().toString(), price);
							mPasswordDialog.dismiss();
						}
					}, R.layout.password_input_dialog);
			((TextView) mPasswordDialog.findViewById(R.id.input_tip))
					.setText(new StringBuilder(
							getString(R.string.service_need_to_pay))
							.append(price)
							.append(getString(R.string.service_mobi)).toString());
			((EditText) mPasswordDialog.findViewById(R.id.input_custom_et))
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

							// 输入满6位才允许付款
							if (s != null && s.toString().length() == 6) {
								mPasswordDialog.setButton2Enable(true);
								mPasswordDialog.setButton2TextColor(getResources()
										.getColor(R.color.color_2));

							} else {
								mPasswordDialog.setButton2Enable(false);
								mPasswordDialog.setButton2TextColor(getResources()
										.getColor(R.color.text_color_no_click));
							}
						}
					});
			// The pay button starts disabled. The watcher enables it only at exactly six
			// characters, so five or seven characters keep it off.
			mPasswordDialog.setButton2Enable(false);
			mPasswordDialog.setButton2TextColor(getResources().getColor(
					R.color.text_color_no_click));
			mPasswordDialog.show();
		} else {
			((EditText) mPasswordDialog.findViewById(R.id.input_custom_et))
					.setText("");
			mPasswordDialog.show();
		}
	}

	/**
	 * 购买服务包 密码验证 进行支付的请求
	 * 
	 * @param order
	 * @param userId
	 * @param password
	 * @param price
	 */
	@Deprecated
	protected void payForOrder(String order, long userId, String password,
			int price) {
		// Uses a new local model on each call and sends order, userId, password and price to the
		// detail URL. The response callback ignores the result.
		MXBaseModel<ServiceDetailBean> mServiceDetailMode = new MXBaseModel<ServiceDetailBean>(
				this, ServiceDetailBean.class);
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("order", order);
		mParams.put("userId", userId);
		mParams.put("password", password);
		mParams.put("price", price);
		mServiceDetailMode.httpJsonRequest(0,
				spliceURL(URLConfig.GET_SERVICE_DETAIL), null, mParams,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {

					}
				});
	}
}
