/*
 * Runs one screen of the payment-password flow, chosen by the "setting_type" extra: checking the
 * current password, entering a new one, or setting one while a user registers. Each mode shows its
 * own title, tips and grids in initView and puts listeners on its own grids in initEvents. When a
 * grid is full, the controller validates the next button. Tapping next encrypts the grid entry
 * with RSAUtil and sends it through one of the controllers. On success it relaunches this activity
 * in new-password mode with "psw_update" set to true, opens SetSecurityActivity, or just finishes.
 */
package com.welvera.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.wallet.bean.WalletMoBean;
import com.welvera.wallet.ctrl.SetPaymentPsdCtrl;
import com.welvera.wallet.ctrl.SetPswSecurityCtrl;
import com.welvera.wallet.ctrl.VerificationPasCtrl;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.secure.RSAUtil;
import com.evsarex.lib.view.gridpasswordview.GridPasswordView;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 设置支付密码
 * */
public class SetPaymentPsdActivity extends MopalBaseActivity implements
		GridPasswordView.OnPasswordChangedListener, View.OnClickListener{

	public String TAG = SetPaymentPsdActivity.class.getSimpleName();

	public static final int TYPE_INT_VERIFY_PSD = 1;// 修改支付密码，进行密码验证
	public static final int TYPE_INT_NEW_PSD = 2;// 修改支付密码，设置新支付密码
	public static final int TYPE_INT_REGIST_USER_PSD = 3;//注册用户设置支付密码
	public GridPasswordView mFirstGpsdv,// 新的支付密码
			mConfirmGpsdv;// 确认新的支付密码

	public TextView mTitleTv, mNextTv;

	private ImageView mBackIv;

	/**
	 * Shop and company details from the extras; only registerWallt uses them, when a new password
	 * is set without the update flag.
	 */
	private String mShopId, mShopName, mCompanyId, mCompanyName, mIcon, mWelveraId;

	/**
	 * Wallet the password belongs to; sent with the verification and set-security requests and
	 * passed on to SetSecurityActivity.
	 */
	private String walletId;
	/**
	 * Read from "setting_type" and 0 when absent. Any value other than 1 or 2 gets the
	 * registration title in initView, but in onClick only 3 takes the registration branch, so 0
	 * falls into the new-password branch.
	 */
	public int mPageFlag = 0;// 1修改支付密码、2设置新的支付密码
	/**
	 * Read from "psw_update"; the verify step puts true into the extras it passes on, so the next
	 * screen calls requestSetSecurity instead of registerWallt.
	 */
	private boolean mUpdatePsw = false;// true为修改密码，false为初始设置密码

	private SetPaymentPsdCtrl mSetPaymentPsdCtrl = null;

	private SetPswSecurityCtrl mSetPswSecurityCtrl = null;

	private TextView mTipOne ,mTipTwo;
	
	private VerificationPasCtrl mVerificationPasCtrl=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is set because mPageFlag decides which views are shown
		// and which grids get listeners.
		getIntentParams();
		setContentView(R.layout.activity_set_payment_psd);
		// Uses the views that initView looks up, so those fields must already be assigned when
		// this runs.
		initEvents();
		initData();
	}

	private void getIntentParams() {

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mPageFlag = mBundle.getInt("setting_type", 0);
			mWelveraId = mBundle.getString("welvera_id");
			mCompanyId = mBundle.getString("companyId");
			mCompanyName = mBundle.getString("company_name");
			mShopId = mBundle.getString("shopId");
			mShopName = mBundle.getString("shop_name");
			mIcon = mBundle.getString("shop_logo");
			
			// Reads the key again with no default; Bundle.getInt returns 0 for a missing key, so
			// the value matches the earlier read.
			mPageFlag = mBundle.getInt("setting_type");
			walletId = mBundle.getString("walletId");
			mUpdatePsw = mBundle.getBoolean("psw_update");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		mTipOne = (TextView) findViewById(R.id.tv_setpaymentpsd_one);
		mTipTwo = (TextView) findViewById(R.id.tv_setpaymentpsd_two);
		mFirstGpsdv = (GridPasswordView) findViewById(R.id.pswView_setpaymentpsd);
		mConfirmGpsdv = (GridPasswordView) findViewById(R.id.pswView_setpaymentpsd_confirm);
		// Verify mode hides the first grid and its tip, so only the confirm grid takes the current
		// password.
		if (mPageFlag == TYPE_INT_VERIFY_PSD) {
			mTitleTv.setText(getString(R.string.wallet_pswmanage_change_psw));
			mNextTv.setText(getString(R.string.next));
			mTipOne.setVisibility(View.GONE);
			mFirstGpsdv.setVisibility(View.GONE);
			mTipTwo.setText(getString(R.string.wallet_pswmanage_verify_psw_tips));
		} else if (mPageFlag == TYPE_INT_NEW_PSD) {
			mTitleTv.setText(getString(R.string.wallet_pswmanage_set_newpsw));
			mNextTv.setText(getString(R.string.finish));
			mTipOne.setText(getString(R.string.wallet_pswmanage_new_psw_tips));
			mTipTwo.setText(getString(R.string.wallet_pswmanage_new_again_psw_tips));
			
			
		}else{
			// Any other mode, including registration and 0, keeps both grids visible with the
			// layout's own tips.
			mTitleTv.setText(getString(R.string.setpanymentpsd_title_tips));
			mNextTv.setText(getString(R.string.next));
		}
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mNextTv.setOnClickListener(this);
		// Only grids visible in the current mode get a listener, so a hidden grid never triggers
		// validation.
		if (mPageFlag == TYPE_INT_VERIFY_PSD) {
			mConfirmGpsdv.setOnPasswordChangedListener(this);
		} else if (mPageFlag == TYPE_INT_NEW_PSD) {
			mFirstGpsdv.setOnPasswordChangedListener(this);
			mConfirmGpsdv.setOnPasswordChangedListener(this);
		}else{
			mFirstGpsdv.setOnPasswordChangedListener(this);
			mConfirmGpsdv.setOnPasswordChangedListener(this);
		}
	}

	private void initData() {

		// Created once here; onMaxLength needs it to validate the next button.
		mSetPaymentPsdCtrl = new SetPaymentPsdCtrl(this);

	}

	@Override
	public void onClick(View v) {
		// Reports the click to the tracing agent before it is handled.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:

			if (mPageFlag == TYPE_INT_VERIFY_PSD) {// 验证支付密码
				mVerificationPasCtrl=new VerificationPasCtrl(this);
				// Only the confirm grid is read because the first grid is hidden in this mode.
				String pswformat = RSAUtil.encrypt(mConfirmGpsdv
						.getPassWord());
				mVerificationPasCtrl.requestPwdVerification(walletId,
						pswformat, new MXRequestCallBack() {
							@Override
							public void receive(int httpStatusCode, Object data) {
								if (data != null
										&& data instanceof MXBaseBean) {
									MXBaseBean mBean = (MXBaseBean) data;
									if (mBean.isResult()) {

										// Reuses the incoming extras with the mode switched to 2
										// and psw_update set to true, so the relaunched screen
										// asks for a new password and saves it with
										// requestSetSecurity. This instance finishes, so back does
										// not return to the verify step.
										Bundle mBundle = getIntent()
												.getExtras();
										mBundle.putInt("setting_type",
												TYPE_INT_NEW_PSD);
										mBundle.putBoolean("psw_update", true);
										startActivity(
												SetPaymentPsdActivity.class,
												mBundle);
										finish();
									} else {
										showResutToast(mBean.getCode());
									}
								} else {
									ShowUtil.showHttpRequestErrorResutToast(
											SetPaymentPsdActivity.this,
											httpStatusCode, data);
								}
							}
						});

			} else if (mPageFlag == TYPE_INT_REGIST_USER_PSD){//注册用户进行密码设置
				// Both entries must match before anything is sent; if they differ, a toast is
				// shown and no request is made.
				if (!mFirstGpsdv.getPassWord().equals(
						mConfirmGpsdv.getPassWord())) {
					mToastor.showSingletonToast(getString(R.string.setpanymentpsd_confirmpsd_error));
					return;
				}
				// Created on first use and reused on later taps.
				if (mSetPswSecurityCtrl == null) {
					mSetPswSecurityCtrl = new SetPswSecurityCtrl(this);
				}
				String pswformat = RSAUtil
						.encrypt(mConfirmGpsdv.getPassWord());
				// Question and answer go out as empty strings here; SetSecurityActivity later
				// sends them with an empty password.
				mSetPswSecurityCtrl.requestSetSecurity(walletId, pswformat,
						"", "", new MXRequestCallBack() {
							@Override
							public void receive(int httpStatusCode, Object data) {

								if (data != null
										&& data instanceof MXBaseBean) {
									MXBaseBean mBean = (MXBaseBean) data;
									if (mBean.isResult()) {
										Intent mIntent = new Intent(
												SetPaymentPsdActivity.this,
												SetSecurityActivity.class);
										// A fresh bundle carries only walletId and setting_type 3,
										// and SetSecurityActivity uses 3 to close without opening
										// the wallet main screen.
										Bundle mBundle = new Bundle();

										mBundle.putString("walletId", walletId);
										mBundle.putInt("setting_type", mPageFlag);
										mIntent.putExtras(mBundle);
										startActivity(mIntent);
										finish();

									} else {
										showResutToast(mBean.getCode());
									}
								} else {
									ShowUtil.showHttpRequestErrorResutToast(
											SetPaymentPsdActivity.this,
											httpStatusCode, data);
								}
							}
						});
			}else {// 设置新的支付密码
				if (!mFirstGpsdv.getPassWord().equals(
						mConfirmGpsdv.getPassWord())) {
					mToastor.showSingletonToast(getString(R.string.setpanymentpsd_confirmpsd_error));
					return;
				}
				if (mSetPswSecurityCtrl == null) {
					mSetPswSecurityCtrl = new SetPswSecurityCtrl(this);
				}

				// Set when arriving from the verify step: the wallet already exists, so only the
				// password is replaced and the screen closes on success.
				if (mUpdatePsw) {

					String pswformat = RSAUtil.encrypt(mConfirmGpsdv
							.getPassWord());
					mSetPswSecurityCtrl.requestSetSecurity(walletId, pswformat,
							"", "", new MXRequestCallBack() {
								@Override
								public void receive(int httpStatusCode,
										Object data) {
									if (data != null
											&& data instanceof MXBaseBean) {
										MXBaseBean mBean = (MXBaseBean) data;
										if (mBean.isResult()) {
											finish();
										} else {
											showResutToast(mBean.getCode());
										}
									} else {
										ShowUtil.showHttpRequestErrorResutToast(
												SetPaymentPsdActivity.this,
												httpStatusCode, data);
									}
								}
							});
				} else {
					String pswformat = RSAUtil.encrypt(mConfirmGpsdv
							.getPassWord());
					// Without the update flag, a wallet is registered with the shop and company
					// details, and its walletId comes back in the response.
					mSetPswSecurityCtrl.registerWallt(pswformat, mWelveraId,
							mCompanyId, mCompanyName, mShopId, mShopName,
							mIcon, new MXRequestCallBack() {
								@Override
								public void receive(int httpStatusCode,
										Object data) {
									// A zero status code or null data counts as a service error;
									// otherwise the data is read as a WalletMoBean.
									if (httpStatusCode != 0
											&& data != null) {
										WalletMoBean moBean = (WalletMoBean) data;
										if (moBean.isResult()) {
											// The new walletId is added to the incoming extras,
											// which go to SetSecurityActivity. Their setting_type
											// is not 3 on this path, so that screen later opens
											// the wallet main screen.
											Bundle mBundle = getIntent()
													.getExtras();
											mBundle.putString("walletId",
													moBean.getData()
															.getWalletId());
											startActivity(
													SetSecurityActivity.class,
													mBundle);
											finish();
										} else {
											showResutToast(moBean.getCode());
										}
									} else {
										showResutToast(getString(R.string.service_error));
									}
								}
							});

				}

			}

			break;

		}

	}

	/**
	 * Partial input needs no handling; validation waits until a grid is full.
	 */
	@Override
	public void onChanged(GridPasswordView mGridPasswordView, String psw) {

	}

	@Override
	public void onMaxLength(GridPasswordView mGridPasswordView, String psw) {
		// Either grid reaching its maximum length makes the controller validate, and the next
		// button is passed to it.
		if (mFirstGpsdv.equals(mGridPasswordView)) {
			mSetPaymentPsdCtrl.validate(mNextTv);
		} else if (mConfirmGpsdv.equals(mGridPasswordView)) {
			mSetPaymentPsdCtrl.validate(mNextTv);
		}
	}


}
