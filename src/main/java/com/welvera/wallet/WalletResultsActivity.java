/*
 * Shows the outcome of a coin purchase: a success or failure image, message and button text,
 * chosen by the wallet_result extra. On success the message is formatted with the result_values
 * string. The back button and the result button both just close the screen.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 功能描述：交易结果页
 *
 */
public class WalletResultsActivity extends MopalBaseActivity implements
		View.OnClickListener {

	private ImageView mBackIv;
	public TextView mTitleTv;
	public TextView mNextTv;
	private ImageView mResultIv;
	private TextView mResultTv;
	private Button mResultBtn;

	public String TAG = WalletResultsActivity.class.getSimpleName();
	/**
	 * Defaults to false, so a launch without extras shows the failure state.
	 */
	private boolean mResult=false;
	private String mBuyMobiNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before the base onCreate, so mResult and mBuyMobiNum are set before any
		// view work.
		getIntentParams();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_results);
		initEvents();
		initData();
	}

	private void getIntentParams() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mResult = mBundle.getBoolean("wallet_result");
			mBuyMobiNum=mBundle.getString("result_values");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		mResultIv = (ImageView) findViewById(R.id.Img_empty);
		mResultTv = (TextView) findViewById(R.id.tv_empty);
		mResultBtn = (Button) findViewById(R.id.btn_empty);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mResultBtn.setOnClickListener(this);
	}

	private void initData() {
		mTitleTv.setText(getString(R.string.purchase_mobi_result_title));
		if(mResult){
			mResultIv.setImageResource(R.drawable.icon_wallet_success);
			// result_values is inserted as text into the success template; for example "100"
			// appears in place of the template's placeholder.
			mResultTv.setText(getString(R.string.purchase_mobi_result_succ_tips,mBuyMobiNum));
			mResultBtn.setText(getString(R.string.purchase_mobi_result_succ));
		}else{
			mResultIv.setImageResource(R.drawable.icon_wallet_failed);
			mResultTv.setText(getString(R.string.purchase_mobi_result_failed_tips));
			mResultBtn.setText(getString(R.string.purchase_mobi_result_failed));
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The result button closes the page the same way back does.
		case R.id.btn_empty:
			finish();
			break;
		}
	}

}
