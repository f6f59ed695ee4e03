/*
 * Shows the shop wallet home: the shop name and code from the launching intent, two counters for
 * points and coins, a four-tile grid of actions and a settings action sheet. Intent extras are
 * read first and views are bound. Each onResume then asks WalletMainCtrl for fresh wallet data,
 * with this activity as the callback. receive keeps a successful WalletBean in mWalletBean,
 * refreshes the counters and stores the bean on the application object. Grid taps and the
 * password-management item do nothing until that has happened. Grid positions and action-sheet
 * indexes map to fixed target screens, and each screen gets the shop id and wallet data it needs.
 */
package com.welvera.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.WalletMainCtrl;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.view.textcounter.CounterView;
import com.evsarex.lib.view.textcounter.Formatter;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.MoPalDisableScrollGridView;
import com.evsarex.web.MXCommonWebActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：钱包主页
 *
 */
public class WalletMainActivtiy extends MopalBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MXRequestCallBack,
		ActionSheet.MenuItemClickListener {

	private ImageView mBackIv;
	public TextView mTitleTv;
	public TextView mNextTv;
	public TextView mShopNameTv;
	public TextView mShopIdTv;
	public CounterView mWalletMobiNumTv;
	public CounterView mWalletIntegralNumTv;

	private MoPalDisableScrollGridView mMoPalDisableScrollGridView = null;
	private CommonAdapter<String> mWalletAdapter = null;
	private List<String> mWalletList = null;
	private WalletMainCtrl mWalletMainCtrl = null;
	/**
	 * Starts from the walletId extra and is overwritten by the wallet id from each successful
	 * response in refreshUi; this is the value password management receives.
	 */
	private String walletId = "";
	private String mShopId = "";
	private String mShopCode = "";
	private String mShopName = "";
	/**
	 * Latest successful server response; it stays null until the first one arrives, which keeps
	 * onItemClick and the password-management item inert.
	 */
	private WalletBean mWalletBean = null;
	/**
	 * Comes from the caller and is only forwarded to the purchase and points screens.
	 */
	private WalletBean mUserWalletBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before the base onCreate, so the shop and wallet fields are already
		// filled when the base class and the later init steps run.
		getIntentParams();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_main);
		initEvents();
		initData();
	}

	/**
	 * With no extras the fields keep their empty defaults; with extras, any absent key makes its
	 * field null, so for example the shop id sent to the controller can be null.
	 */
	private void getIntentParams() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			walletId = mBundle.getString("walletId");
			mShopId = mBundle.getString("shopId");
			mShopCode = mBundle.getString("shopId_code");
			mShopName = mBundle.getString("shop_name");
			mUserWalletBean = (WalletBean) mBundle
					.getSerializable("wallet_user_bean");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		mShopNameTv = (TextView) findViewById(R.id.tv_wallet_shop_name);
		mShopIdTv = (TextView) findViewById(R.id.tv_wallet_shop_id);
		mWalletMobiNumTv = (CounterView) findViewById(R.id.tv_wallet_mobi_num);
		mWalletIntegralNumTv = (CounterView) findViewById(R.id.tv_wallet_integral_num);
		mMoPalDisableScrollGridView = (MoPalDisableScrollGridView) findViewById(R.id.mpdisscrollgv_wallet_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The controller is built once and reused, but the request repeats on every resume, so
		// returning from a child screen reloads the balances.
		if (mWalletMainCtrl == null) {
			mWalletMainCtrl = new WalletMainCtrl(this);
		}
		mWalletMainCtrl.requestWalletMainData(mShopId, this);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mNextTv.setOnClickListener(this);
		mMoPalDisableScrollGridView.setOnItemClickListener(this);
	}

	private void initData() {
		mTitleTv.setText(getString(R.string.walletmain_title_tips));
		mNextTv.setText(getString(R.string.setting_title));
		mNextTv.setTextColor(getResources().getColor(R.color.text_color_title));
		// The id label shows mShopCode (the shopId_code extra), not mShopId, which is what
		// requests and child screens use.
		mShopNameTv.setText(mShopName);
		mShopIdTv.setText(getString(R.string.manage_my_store_company_id)
				+ mShopCode);
		// Grid labels come from the wallet_main_gv array in order; their positions are the indexes
		// that the icon choice and onItemClick rely on, so reordering the array changes what each
		// tile opens.
		mWalletList = new ArrayList<String>();
		String[] mStrings = getResources()
				.getStringArray(R.array.wallet_main_gv);
		for (String string : mStrings) {
			mWalletList.add(string);
		}
		setDataForClassifyAdapter();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:// 设置
			// The action-sheet style is set on the activity before showActionSheet constructs the
			// sheet.
			setTheme(R.style.ActionSheetStyleIOS7);
			showActionSheet();
			break;
		default:
			break;
		}
	}

	/**
	 * 钱包 分类
	 */
	private void setDataForClassifyAdapter() {
		// The adapter is created and attached once; later calls only notify it, which relies on
		// mWalletList being the same list instance the adapter was built with.
		if (mWalletAdapter == null) {
			mWalletAdapter = new CommonAdapter<String>(this, mWalletList,
					R.layout.item_wallet_main_gv) {
				@Override
				public void convert(ViewHolder helper, String item) {
					helper.setText(R.id.wallet_gv_item_tv, item);
					ImageView image = helper.getView(R.id.wallet_gv_item_img);
					image.setScaleType(ImageView.ScaleType.FIT_CENTER);
					// Icons are chosen by positions 0 to 3; any further array entry gets its label
					// but no icon from this code.
					if (helper.getPosition() == 0) {
						image.setImageResource(R.drawable.icon_walletmain_buy_mobi);
					} else if (helper.getPosition() == 1) {
						image.setImageResource(R.drawable.icon_walletmain_transfer_accounts);
					} else if (helper.getPosition() == 2) {
						image.setImageResource(R.drawable.icon_walletmain_integral);
					} else if (helper.getPosition() == 3) {
						image.setImageResource(R.drawable.icon_walletmain_my_bill);
					}
				}
			};
			mMoPalDisableScrollGridView.setAdapter(mWalletAdapter);
		} else {
			mWalletAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// All taps are ignored until a successful response has set mWalletBean.
		if (mWalletBean != null) {
			if (position == 0) {// 购买
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("wallet_bean", mWalletBean);
				mBundle.putString("shopId", mShopId);
				mBundle.putSerializable("wallet_user_bean", mUserWalletBean);
				startActivity(PurchaseMobiActivity.class, mBundle);
			} else if (position == 1) {// 转账
				Bundle mBundle = new Bundle();
				mBundle.putString("shopId", mShopId);
				mBundle.putSerializable("wallet_bean", mWalletBean);
				startActivity(WalletTransferChooseActivity.class, mBundle);
			} else if (position == 2) {// mobi积分
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("wallet_bean", mWalletBean);
				mBundle.putString("shopId", mShopId);
				mBundle.putSerializable("wallet_user_bean", mUserWalletBean);
				startActivity(IntegralMainActivity.class, mBundle);
			} else if (position == 3) {// 我的账单
				// The bill screen gets only the shop id, no wallet data.
				Bundle mBundle = new Bundle();
				mBundle.putString("shopId", mShopId);
				startActivity(MyBillActivity.class, mBundle);
			}
		}
	}

	/**
	 * 弹出 类型选择
	 */
	public void showActionSheet() {
		// The order of addItems defines the indexes handled in onActionSheetItemClick: 0 is
		// password management, 1 is secure payment.
		ActionSheet menuView = new ActionSheet(this, getResources().getColor(
				R.color.main_color), Color.BLACK);
		menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
		menuView.addItems(getString(R.string.walletmain_psw_manage),
				getString(R.string.walletmain_secure_payment));
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@Override
	public void onActionSheetItemClick(int itemPosition) {
		switch (itemPosition) {
		// Password management needs loaded wallet data and does nothing silently before it
		// arrives; the secure payment page opens regardless.
		case 0:// 密码管理
			if (mWalletBean != null) {
				Bundle mBundle = new Bundle();
				// walletId is put as a Serializable String, and the receiving screen still gets it
				// back with getString on this key.
				mBundle.putSerializable("walletId", walletId);
				mBundle.putSerializable("wallet_bean", mWalletBean);
				startActivity(WalletPasswordManagementActivity.class, mBundle);
			}
			break;
		case 1:// 安全支付
			openWalletSecureWeb();
			break;
		}
	}
	/**
	 * 打开钱包安全web相关信息
	 */
	private void openWalletSecureWeb(){
		Intent intent = new Intent();
		intent.setClass(this, MXCommonWebActivity.class);
		// The page is a bundled asset file, so it opens without a network request.
		String url = "file:///android_asset/Evsarex_Wallet_Agreement_cs.html";
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", getString(R.string.walletmain_secure_payment));
		startActivity(intent);
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// A WalletBean whose result flag is false is dropped without any message; only null or
		// non-WalletBean data reaches the error toast.
		if (data != null && data instanceof WalletBean) {
			WalletBean mBean = (WalletBean) data;
			if (mBean.isResult()) {
				mWalletBean = mBean;
				refreshUi(mBean);
				mApplication.setmShopWalletBean(mBean);
			}
		} else {
			ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
		}
	}

	private void refreshUi(WalletBean mBean) {
		if (mBean != null) {
			// Replaces the walletId that came with the intent, so later password management gets
			// the id from the latest response.
			walletId = mBean.getData().getWalletId();
			mWalletIntegralNumTv.setAutoFormat(false);
			mWalletIntegralNumTv
					.setFormatter(new com.evsarex.lib.view.textcounter.Formatter() {
						@Override
						public String format(String prefix, String suffix,
								double value) {
							// BigDecimal.valueOf uses the shortest decimal form of the double, so a
							// fraction such as 0.1 prints as "0.1"; trailing zeros are stripped, so
							// whole counts print plainly, e.g. 1500.0 prints "1500".
							BigDecimal mBigDecimal = BigDecimal.valueOf(value).stripTrailingZeros();
							return mBigDecimal.toPlainString();
						}
					});
			// Start and end are the same value, so the counter shows the balance directly instead
			// of counting through a range.
			double mIntegral = Double.valueOf(mBean.getData().getMoPointCount());
			mWalletIntegralNumTv.setStartValue(mIntegral);
			mWalletIntegralNumTv.setEndValue(mIntegral);
			mWalletIntegralNumTv.setTimeInterval(2);
			mWalletIntegralNumTv.start();

			mWalletMobiNumTv.setAutoFormat(false);
			mWalletMobiNumTv
					.setFormatter(new com.evsarex.lib.view.textcounter.Formatter() {
						@Override
						public String format(String prefix, String suffix,
								double value) {
							// Same shortest-form, zero-stripped formatting as the points counter.
							BigDecimal mBigDecimal = BigDecimal.valueOf(value).stripTrailingZeros();
							return mBigDecimal.toPlainString();
						}
					});
			// Only the coin counter turns auto-start off; both counters are still started
			// explicitly with start().
			mWalletMobiNumTv.setAutoStart(false);
			double mMobi = Double.valueOf(mBean.getData().getValidMoCoinCount());
			mWalletMobiNumTv.setStartValue(mMobi);
			mWalletMobiNumTv.setEndValue(mMobi);
			mWalletMobiNumTv.setTimeInterval(2);
			mWalletMobiNumTv.start();
		}
	}

}
