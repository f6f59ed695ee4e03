/*
 * Lets the user buy MoBi by tapping a preset amount in a grid or typing a custom count. The price
 * is the count times a rate from the server config, and payment is started through
 * WalletCallUnsPayCtrl. If no user wallet is known yet, a buy first runs wallet verification;
 * registerOk then loads the wallet, and that load's reply starts the payment. The payment result
 * comes back in onActivityResult under PAY. A success posts a MoBi detail record, and its reply in
 * receive opens WalletResultsActivity with the outcome.
 */
package com.welvera.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.home.VerificationUserWalltCtrl;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.bean.WalletSysConfigBean;
import com.welvera.wallet.ctrl.PurchaseMobiCtrl;
import com.welvera.wallet.ctrl.WalletCallUnsPayCtrl;
import com.welvera.wallet.ctrl.WalletMainCtrl;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.Arith;
import com.evsarex.view.MoPalDisableScrollGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  MoBi充值界面
 */
public class PurchaseMobiActivity extends MopalBaseActivity implements MXRequestCallBack, VerificationUserWalltCtrl.UserWalletVerificationListener, View.OnClickListener {

	public String TAG = PurchaseMobiActivity.class.getSimpleName();
	
	public TextView mTitleTv;
	public TextView mNextTv;
	private ImageView mBackIv;

	private MoPalDisableScrollGridView moPalDisableScrollGridView = null;
	private CommonAdapter<String> mMobiNumAdapter = null;
	/**
	 * One flag per preset entry, kept at the same size and order as mMobiNumList; true marks the
	 * highlighted entry.
	 */
	private List<Boolean> mMobiNumBg = new ArrayList<Boolean>();
	private List<String> mMobiNumList = null;
	/**
	 * Price of one MoBi; stays 0.1 until the config reply arrives, and is reset to 0.1 if that
	 * reply fails.
	 */
	private double mMobiScale = 0.1;
	private WalletCallUnsPayCtrl mCallUnsPayCtrl = null;
	
	private EditText mDiyMobiEdtTxt;
	private TextView mNeedPayMoneyTv;
	private TextView mExistingMobiTv;
	/**
	 * Count last priced by needPayMoney; the buy-button check, the payment description and the
	 * detail request all read it.
	 */
	private long mMobiNum = 0;
	
	private Button mBuyBtn;
	
	private WalletBean mWalletBean = null;
	private String mShopId = "";
	private String amount;
	
	public static final int PAY = 10001;
	public static final int REQUEST_CODE_REGIST_USER_WALLET = 10002;
	
	private String orderId = "";
	private double mMoney = 0.00;
	/**
	 * Kept so onActivityResult can rebuild the same order id that was sent to payment.
	 */
	private String mSysTime;
	
	/**
	 * Wallet of the signed-in user; while null, paying runs verification instead.
	 */
	private WalletBean mUserWalletBean = null;
	
	private PurchaseMobiCtrl mPurchaseMobiCtrl = null;
	private WalletMainCtrl mWalletMainCtrl = null;
	private VerificationUserWalltCtrl mVerificationWalltCtrl = null;
	private WalletSysConfigBean mWalletSysConfigBean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be read before initData, which dereferences mWalletBean without a null
		// check.
		getIntentParams();
		setContentView(R.layout.activity_purchase_mobi);
		// initEvents dereferences the view fields, so they must already be bound when it runs.
		initEvents();
		initData();
	}

	private void getIntentParams() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mWalletBean = (WalletBean) mBundle.getSerializable("wallet_bean");
			mShopId = mBundle.getString("shopId");
			mUserWalletBean = (WalletBean) mBundle.getSerializable("wallet_user_bean");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView)findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		moPalDisableScrollGridView = (MoPalDisableScrollGridView) findViewById(R.id.mpdisscrollgv_purchase_mobi);
		mDiyMobiEdtTxt = (EditText) findViewById(R.id.edttxt_purchase_mobi);
		mNeedPayMoneyTv = (TextView) findViewById(R.id.tv_money_num);
		mExistingMobiTv = (TextView) findViewById(R.id.tv_existing_mobi);
		mBuyBtn = (Button)findViewById(R.id.btn_purchase_buy);
	}

	/**
	 * 初始化用户数据
	 */
	private void initUserWalletData() {
		// Does nothing when a wallet is already known; the controller is created once and reports
		// back through registerOk.
		if (mUserWalletBean == null) {
			if (mVerificationWalltCtrl == null) {
				mVerificationWalltCtrl = new VerificationUserWalltCtrl(this);
				mVerificationWalltCtrl.setWalletVerificationListener(this);
			}
			mVerificationWalltCtrl.requestRegVerification(mApplication.getSSOUserId());
		}
	}
	
	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mBuyBtn.setOnClickListener(this);
		
		mNeedPayMoneyTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Buy is enabled only for a positive price and at least 100 MoBi; e.g. 50 MoBi at
				// 0.1 gives 5.0 but stays disabled. The 100000 upper bound is checked only at
				// click time.
				if (Double.valueOf(s.toString()) <= 0 || mMobiNum < 100) {
					setBuyBtnEnable(false);
				} else {
					setBuyBtnEnable(true);
				}
			}
		});

		mDiyMobiEdtTxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or blank input returns early, so clearing the field keeps the grid
				// selection and price set by a tap.
				int len = s.toString().trim().length();
				if (len > 0) {
					for (int i = 0; i < mMobiNumBg.size(); i++) {
						mMobiNumBg.set(i, false);
					}
					mMobiNumAdapter.notifyDataSetChanged();
					// Parses the raw text; the typed count replaces any grid choice, whose
					// highlight was just cleared.
					long mobiNum = Long.valueOf(s.toString());
					// Writing the price also fires the price watcher above, which updates the buy
					// button.
					setNeedTvValues(needPayMoney(mobiNum));
				}
			}
		});
	}

	/**
	 * 请求用户钱包数据
	 */
	private void requestUserWalletData(String mUserId) {
		if (mWalletMainCtrl == null) {
			mWalletMainCtrl = new WalletMainCtrl(this);
		}
		// On a successful reply, stores the wallet and calls requestCallUnsPay again, so a buy
		// that started verification resumes here.
		mWalletMainCtrl.requestWalletMainData(mUserId, new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data != null && data instanceof WalletBean) {
					WalletBean mBean = (WalletBean) data;
					if (mBean.isResult()) {
						if (mApplication != null) {
							mUserWalletBean = mBean;
						}
						mApplication.setmUserWalletBean(mBean);
						requestCallUnsPay();
					}
				}
			}
		});
	}
	
	private void initData() {
		mPurchaseMobiCtrl = new PurchaseMobiCtrl(this);
		mCallUnsPayCtrl = new WalletCallUnsPayCtrl(this);
		// Asynchronous, so any price computed before the reply uses 0.1; the config value is
		// parsed as a double string.
		mPurchaseMobiCtrl.requestShopSysConfig("buy_mocoin_rate_biz", new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data != null && data instanceof WalletSysConfigBean) {
					WalletSysConfigBean mBean = (WalletSysConfigBean) data;
					if (mBean.isResult() && mBean.getData() != null) {
						mWalletSysConfigBean = mBean;
						mMobiScale = Double.valueOf(mBean.getData().getValue());
					} else {
						mMobiScale = 0.1;
					}
				} else {
					mMobiScale = 0.1;
				}
			}
		});
		
		mTitleTv.setText(getString(R.string.purchase_mobi_title_tips));
        // toPlainString prints the current balance without exponent notation.
        BigDecimal mBigDecimal  =  new  BigDecimal(mWalletBean.getData().getValidMoCoinCount());
		mExistingMobiTv.setText(getString(R.string.purchase_mobi_nowmobi_tips, mBigDecimal.toPlainString()));
		
		mMobiNumList = new ArrayList<String>();
		// Each preset string is later passed to Integer.valueOf, so it must be a whole number; one
		// false flag is added per entry.
		String[] mStrings = getResources().getStringArray(R.array.purchase_mobi_gv);
		for (String string : mStrings) {
			mMobiNumList.add(string);
			mMobiNumBg.add(false);
		}

		setDataForClassifyAdapter();
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);  
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_purchase_buy:
			// Counts above 100000 only show a toast; exactly 100000 still proceeds.
			if (mMobiNum > 100000) {
				mToastor.showSingletonToast(R.string.wallet_purchase_mobi_max_tips);
			} else {
				requestCallUnsPay();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 调起支付
	 */
	private void requestCallUnsPay() {
		// Without wallet data nothing happens, and no message is shown.
		if (mWalletBean.getData() != null) {
			if (mUserWalletBean == null) {
				initUserWalletData();
			} else {
				mSysTime = mCallUnsPayCtrl.getsysTime();
				// Order id is "MC2", then the shop id, then the controller's time string.
				orderId = "MC2" + mShopId + mSysTime;
				amount = String.valueOf(mMoney);
				// Locale.US keeps a dot as the decimal separator. "#.00" prints 0.5 as ".50",
				// hence the "0" prefix below 1, giving "0.50"; 12.3 becomes "12.30".
				DecimalFormat de = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
				double fromatAmount = Double.valueOf(amount);
				if (fromatAmount < 1) {
					amount = "0" + de.format(fromatAmount);
				} else {
					amount = de.format(fromatAmount);
				}
				// The description is built from mMobiNum, so it matches the count that was last
				// priced.
				mCallUnsPayCtrl.startCallUnsPay(mUserWalletBean.getData()
						.getUnspayAccount(), mUserWalletBean.getData()
						.getMxAcctShopBuy(), orderId, getString(
						R.string.walletmain_mobi_num_tips, mMobiNum), amount,
						mToastor);
			}
		}
	}
	
	/**
	 * 设置数据到GridViewAdapter
	 */
	private void setDataForClassifyAdapter() {
		if(mMobiNumAdapter == null){
			mMobiNumAdapter = new CommonAdapter<String>(this, mMobiNumList, R.layout.item_purchase_mobi_layout) {
				@Override
				public void convert(final ViewHolder helper, final String item) {
					String mNumValues = String.format(getString(R.string.purchase_mobi_num_gv), item);
					helper.setText(R.id.tv_purchase_mobi_item, mNumValues);
                    // The background comes from the flag at this row's position, so
                    // notifyDataSetChanged redraws the highlight.
                    int backgroundResId = mMobiNumBg.get(helper.getPosition()) ? R.drawable.purchase_mobi_round_edttxt_checked : R.drawable.purchase_mobi_round_edttxt_unchecked;
	                ((TextView) helper.getView(R.id.tv_purchase_mobi_item)).setBackgroundResource(backgroundResId);
					
					helper.setonClick(R.id.tv_purchase_mobi_item, new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
		                    NBSEventTrace.onClickEvent(view);  
							// All flags are cleared first, so the read below always sees false and
							// the tapped entry always ends up selected, even when tapped again.
							for (int i = 0; i < mMobiNumBg.size(); i++) {
								mMobiNumBg.set(i, false);
							}
							boolean selected = mMobiNumBg.get(helper.getPosition());
							mMobiNumBg.set(helper.getPosition(), !selected);
							notifyDataSetChanged();
							// The price is set before the edit text is cleared. Clearing leaves it
							// empty, so its watcher skips and does not overwrite the grid price.
							setNeedTvValues(needPayMoney(Integer.valueOf(item)));
							mDiyMobiEdtTxt.setText("");
						}
					});
				}
		    };
		    moPalDisableScrollGridView.setAdapter(mMobiNumAdapter);
		}else{
			mMobiNumAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 设置去支付的按钮是否可用
	 */
	private void setBuyBtnEnable(boolean statue) {
		// The background is swapped together with the enabled state so the look matches whether
		// the button can be used.
		if (statue) {
			mBuyBtn.setBackgroundResource(R.drawable.shape_commit_btn_bg);
		} else {
			mBuyBtn.setBackgroundResource(R.drawable.shape_uncommit_btn_bg);
		}
		mBuyBtn.setEnabled(statue);
	}
	
	/**
	 * Stores both the count and the price for later steps; e.g. 500 at 0.1 gives 50.0 via
	 * Arith.mul.
	 */
	private double needPayMoney(long num){
		mMobiNum = num;
		if (num == 0) {
			mMoney = 0.0;
		} else {
			mMoney = Arith.mul(num, mMobiScale) ;
		}
		return mMoney;
	}
	
	private void setNeedTvValues(double values){
		// The text is e.g. "50.0", which the price watcher parses back with Double.valueOf.
		mNeedPayMoneyTv.setText(String.valueOf(values));
	}
	
	public String getsysTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled results or results without data are ignored for both request codes.
		if (resultCode != RESULT_OK || intent == null) {
			return;
		}
		Bundle mbundle = intent.getExtras();
		switch (requestCode) {
		case PAY:
			if (mbundle.getString("para").equals("success")) {
				// Rebuilt from the same shop id and saved mSysTime, so it equals the id sent to
				// payment.
				String orderId = "MC2" + mShopId + mSysTime;
				// This activity is the callback, so the reply lands in receive below.
				mPurchaseMobiCtrl.requestUserMoPointDetailData(orderId, 1, mApplication.getSSOUserId(), mShopId, mUserWalletBean.getData().getUnspayAccount(), "", amount, mMobiNum, this);
			} else {
				startWalletResultFail();
			}
			break;
		case REQUEST_CODE_REGIST_USER_WALLET:
			// Replaces the user wallet only when registration reports success.
			boolean mUserReqistResult = mbundle.getBoolean("user_regit_result");
			if (mUserReqistResult) {
				mUserWalletBean = (WalletBean)mbundle.getSerializable("wallet_user_bean");
			}
			break;
		default:
			break;
		}
	}
	
	private void startWalletResultFail() {
		Bundle mBundle = new Bundle();
		mBundle.putBoolean("wallet_result", false);
		startActivity(WalletResultsActivity.class, mBundle);
	}
	
	@Override
	public void receive(int httpStatusCode, Object data) {
		// Any missing, wrong-typed or failed reply leads to the failure result screen.
		if (data != null && data instanceof MXBaseBean) {
			MXBaseBean mxBaseBean = (MXBaseBean) data;
			if (mxBaseBean.isResult()) {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("wallet_result", true);
				// Passes the purchased count as a string for the result screen to show.
				mBundle.putString("result_values", String.valueOf(mMobiNum));
				startActivity(WalletResultsActivity.class, mBundle);
			} else {
				startWalletResultFail();
			}
		} else {
			startWalletResultFail();
		}
	}

	@Override
	public void registerOk(WalletBean mBeans) {
		// Loads the now-registered wallet; its reply stores it and starts payment.
		requestUserWalletData(mApplication.getSSOUserId());
	}

}
