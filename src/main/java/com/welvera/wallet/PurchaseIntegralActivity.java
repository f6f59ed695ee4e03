/*
 * Reads a whole number of points, asks for the payment password in a dialog, then sends the
 * purchase for the shop through PurchaseIntegralCtrl with this activity as the callback. The
 * wallet passed in under "wallet_bean" only fills the line that shows the coins held, and the
 * "shopId" extra is kept for the request. A WalletBean answer with a true result goes back to the
 * caller as RESULT_OK under that same key and closes the screen. Any other answer shows the HTTP
 * error toast and the screen stays open.
 */
package com.welvera.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.PurchaseIntegralCtrl;
import com.welvera.wallet.dialog.MxPasswordDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;

/**
 * Buys points for the shop with its coins, a coin a point, once the payment password is given;
 * hands the shop's wallet as it is afterwards back to the screen that opened it.
 */
public class PurchaseIntegralActivity extends MopalBaseActivity implements View.OnClickListener,
		MxPasswordDialog.InputDialogListener, MXRequestCallBack {

	/** The kind of payment a purchase of points is: coins spent (the bills' consumption). */
	private static final int TX_TYPE_BUY_POINTS = 3;

	private ImageView mBackIv;
	private EditText mPointsEt;
	private Button mBuyBtn;
	private String mShopId;
	/**
	 * Set on each valid tap of the buy button and read by onOK, so the request carries the count
	 * the password dialog was opened for.
	 */
	private long mPoints;
	private MxPasswordDialog mPasswordDialog;
	private PurchaseIntegralCtrl mPurchaseIntegralCtrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		WalletBean wallet = (WalletBean) extras.getSerializable("wallet_bean");
		mShopId = extras.getString("shopId");
		setContentView(R.layout.activity_purchase_integral);
		// initEvents attaches listeners to the views that initView looks up, so it works only once
		// those fields are set.
		initEvents();
		((TextView) findViewById(R.id.titleText)).setText(R.string.integral_main_purchase);
		((TextView) findViewById(R.id.tv_existing_mobi)).setText(getString(R.string.purchase_mobi_nowmobi_tips,
				new BigDecimal(wallet.getData().getValidMoCoinCount()).toPlainString()));
		mPurchaseIntegralCtrl = new PurchaseIntegralCtrl(this);
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mPointsEt = (EditText) findViewById(R.id.edttxt_purchase_integral);
		mBuyBtn = (Button) findViewById(R.id.btn_purachase_integral);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mBuyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_purachase_integral:
			String points = mPointsEt.getText().toString().trim();
			// A blank input counts as 0, so the check below turns it away along with negative
			// counts; for example "25" gives 25 and opens the dialog.
			mPoints = points.length() == 0 ? 0 : Long.parseLong(points);
			if (mPoints <= 0) {
				mToastor.showSingletonToast(R.string.integral_purchase_num_gv);
				return;
			}
			// The dialog is made on the first valid tap and reused after that, and its listener is
			// set again on each tap.
			if (mPasswordDialog == null) {
				mPasswordDialog = new MxPasswordDialog(this, 1);
			}
			mPasswordDialog.setListener(this);
			mPasswordDialog.show();
			mPasswordDialog.setNeedNumValues(String.valueOf(mPoints));
			break;
		default:
			break;
		}
	}

	@Override
	public void onOK(String psw) {
		// The shop id fills both id arguments and the point count fills both amount arguments; the
		// answer comes back in receive.
		mPurchaseIntegralCtrl.requestPurchaseIntegral(mShopId, mShopId, TX_TYPE_BUY_POINTS, psw, mPoints, mPoints,
				getString(R.string.integral_main_purchase), "android", this);
	}

	@Override
	public void onCancle() {
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		if (data instanceof WalletBean && ((WalletBean) data).isResult()) {
			Intent result = new Intent();
			result.putExtra("wallet_bean", (WalletBean) data);
			setResult(RESULT_OK, result);
			finish();
		} else {
			ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
		}
	}
}
