/*
 * Password-management menu for the wallet: one row opens the payment-password screen to change the
 * password, the other opens the forgot-password flow. The walletId string and the wallet_bean
 * object both come from the launching intent and are only forwarded. The back button is wired in
 * initEvents, while the two menu rows get their click listener in initData.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.wallet.bean.WalletBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 功能描述：钱包-密码管理
 *
 */
public class WalletPasswordManagementActivity extends MopalBaseActivity
		implements View.OnClickListener {

	private ImageView mBackIv;
	public TextView mTitleTv;
	public TextView mNextTv;

	private SettingItemView mChangePswSiv;
	private SettingItemView mForgotPswSiv;
	public String TAG = WalletPasswordManagementActivity.class.getSimpleName();
	/**
	 * Stays empty when there are no extras, and becomes null if extras exist without this key;
	 * either value is forwarded unchanged.
	 */
	private String walletId = "";
	private WalletBean mWalletBean=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.activity_wallet_psw_management);
		initEvents();
		initData();
	}

	private void getIntentParams() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			walletId = mBundle.getString("walletId");
			mWalletBean=(WalletBean)mBundle.getSerializable("wallet_bean");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		mChangePswSiv = (SettingItemView) findViewById(R.id.siv_change_password);
		mForgotPswSiv = (SettingItemView) findViewById(R.id.siv_forgot_password);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
	}

	private void initData() {
		mTitleTv.setText(getString(R.string.wallet_pswmanage_title));
		mChangePswSiv.setOnClickListener(this);
		mForgotPswSiv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.siv_change_password: // 修改密码
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("walletId", walletId);
			// setting_type 1 selects the change flow; the forgot flow ends by opening the same
			// screen with type 2.
			mBundle.putInt("setting_type", 1);
			startActivity(SetPaymentPsdActivity.class, mBundle);
			break;
		case R.id.siv_forgot_password: // 忘记密码
			Bundle mBundle2 = new Bundle();
			// The forgot screen reads the mobile number and the security question from this bean,
			// so the bean must carry data.
			mBundle2.putSerializable("wallet_bean", mWalletBean);
			startActivity(WalletPasswordForgotActivity.class, mBundle2);
			break;
		}
	}

}
