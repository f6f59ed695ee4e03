/*
 * Shows a shop's points. onCreate reads the wallet bean and shop id from the launch extras, sets
 * the layout, then asks IntegralMainCtrl for the shop's points. The reply arrives in receive,
 * which fills the total and the two history rows. The purchase button passes the same launch
 * extras to PurchaseIntegralActivity and waits for a result, and a returned wallet bean replaces
 * the stored one and updates the total. Each history row opens IntegralListActivity for one type.
 */
package com.welvera.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.wallet.bean.ShopIntegralBean;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.IntegralMainCtrl;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 
 * 商圈积分主页面
 * 
 */
public class IntegralMainActivity extends MopalBaseActivity implements MXRequestCallBack, View.OnClickListener {
	public String TAG = IntegralMainActivity.class.getSimpleName();

	/**
	 * 返回按钮
	 */
	private ImageView mBackIv = null;
	/**
	 * 标题Tv
	 */
	public TextView mTitleTv = null;
	/**
	 * 标题栏右侧Tv
	 */
	public TextView mNextTv = null;
	
	/**
	 * 商圈积分总额
	 */
	private TextView mIntegralTotalTv = null;
	/**
	 * 积分.购买明细
	 */
	private SettingItemView mPurchaseHistorySiv = null;
	/**
	 * 积分.赠送明细
	 */
	private SettingItemView mGiftHistorySiv = null;
	/**
	 * 购买积分
	 */
	private Button mPurchaseIntegralBtn = null;

	private IntegralMainCtrl mIntegralMainCtrl = null;
	private WalletBean mWalletBean = null;
	private Bundle mBundle = null;
	private String mShopId;
	
	/**
	 * Request code that onActivityResult matches to recognise the return from
	 * PurchaseIntegralActivity; any other request code is ignored there.
	 */
	private final int CODE_REQUEST_PURCHASE_INTEGRAL = 10101;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData, which sends mShopId; with no extras the id stays null.
		getIntentParams();
		setContentView(R.layout.activity_integral_main);
		// initEvents dereferences the view fields, so they must already be assigned from the
		// layout at this point.
		initEvents();
		initData();
	}



	private void getIntentParams() {
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mWalletBean = (WalletBean) mBundle.getSerializable("wallet_bean");
			mShopId = mBundle.getString("shopId");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		mIntegralTotalTv = (TextView) findViewById(R.id.tv_integral_main_now_num);
		mPurchaseHistorySiv = (SettingItemView) findViewById(R.id.siv_integral_purchase_history);
		mGiftHistorySiv = (SettingItemView) findViewById(R.id.siv_integral_gift_history);
		mPurchaseIntegralBtn = (Button) findViewById(R.id.btn_purchase_integral);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mPurchaseIntegralBtn.setOnClickListener(this);
		mPurchaseHistorySiv.setOnClickListener(this);
		mGiftHistorySiv.setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initData() {
		if (mIntegralMainCtrl == null)
			mIntegralMainCtrl = new IntegralMainCtrl(this);
		mIntegralMainCtrl.requestShopIntegralData(mShopId, this);
		mTitleTv.setText(getString(R.string.walletmain_integral_tips));

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_purchase_integral:
			Intent mIntent = new Intent(this, PurchaseIntegralActivity.class);
			// Forwards the launch extras unchanged, not the local bundles built for the history
			// rows below.
			mIntent.putExtras(mBundle);
			startActivityForResult(mIntent, CODE_REQUEST_PURCHASE_INTEGRAL);
			break;
		case R.id.siv_integral_purchase_history:
			Bundle mBundle = new Bundle();
			// Type 1 lists purchases and type 2 lists gifts; these codes differ from the txType
			// values 1 and 0 that reFreshData maps to the same rows.
			mBundle.putInt("integral_type", 1);
			mBundle.putString("shopId",mShopId);
			startActivity(IntegralListActivity.class, mBundle);
			break;
		case R.id.siv_integral_gift_history:
			Bundle mBundle1 = new Bundle();
			mBundle1.putInt("integral_type", 2);
			mBundle1.putString("shopId",mShopId);
			startActivity(IntegralListActivity.class, mBundle1);
			break;
		default:
			break;
		}

	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// A successful bean refreshes the screen, and a bean with a false result shows a toast for
		// its code. Anything else, including null, is reported as an HTTP error.
		if (data != null && data instanceof ShopIntegralBean) {
			ShopIntegralBean mIntegralBean = (ShopIntegralBean) data;
			if (mIntegralBean.isResult()) {
				reFreshData(mIntegralBean);
			} else {
				showResutToast(mIntegralBean.getCode());
			}
		} else {
			ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
		}
	}

	private void reFreshData(ShopIntegralBean mIntegralBean) {
		if (mIntegralBean != null) {
			mIntegralTotalTv.setText(String.valueOf(mIntegralBean.getData().getMoPointBalance()));
			List<ShopIntegralBean.ShopIntegralList.ShopIntegralData> mTmepDatas = mIntegralBean.getData().getList();
			// Entries with txType 0 fill the gift row and entries with txType 1 fill the purchase
			// row. Other types are skipped, and if two entries share a type the later one wins.
			for (ShopIntegralBean.ShopIntegralList.ShopIntegralData shopIntegralData : mTmepDatas) {
				int txType = shopIntegralData.getTxType();
				if (txType == 0) {
					mGiftHistorySiv.setRight(String.valueOf(shopIntegralData.getPoints()));
				} else if (txType == 1) {
					mPurchaseHistorySiv.setRight(String.valueOf(shopIntegralData.getPoints()));
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_REQUEST_PURCHASE_INTEGRAL:
				if (data != null) {
					// This local bundle shadows the field, so the extras forwarded on the next
					// purchase stay the original launch extras.
					Bundle mBundle = data.getExtras();
					if(mBundle!=null){
						mWalletBean = (WalletBean) mBundle.getSerializable("wallet_bean");
						// Shows the count from the returned wallet bean, replacing whatever
						// balance receive last set.
						mIntegralTotalTv.setText(String.valueOf(mWalletBean.getData().getMoPointCount()));
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
