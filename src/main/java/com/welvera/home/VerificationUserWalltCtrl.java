/*
 * Checks the signed-in user's wallet and opens whichever setup screen is still outstanding. The
 * reply to requestRegVerification arrives in receive. receive checks in order whether an account
 * exists, then whether a payment password is set, then whether a security question is set, and
 * opens the screen for the first missing item. The listener's registerOk is called only when all
 * three are present, so callers continue their own flow only for a fully set-up wallet. A failed
 * reply is treated as having no account, and a reply that is not a bean only shows an error toast.
 */
package com.welvera.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvera.wallet.ConfirmInfoActivity;
import com.welvera.wallet.SetPaymentPsdActivity;
import com.welvera.wallet.SetSecurityActivity;
import com.welvera.wallet.WalletMainActivtiy;
import com.welvera.wallet.bean.WalletBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.utils.ShowUtil;

/**
 * 	检查用户廊币账户
 */
public class VerificationUserWalltCtrl implements MXRequestCallBack{
	private Context mContext;
	private MXBaseModel<WalletBean> mBaseModel = null;
	private final String STRING_MOPAL_ID = "moPalId";
	private final String STRING_SHOP_ID = "userId";
	private UserWalletVerificationListener mWalletVerificationListener = null;
	
	public VerificationUserWalltCtrl(Context mContext){
		
		this.mContext = mContext;
	}
	
	public void setWalletVerificationListener(UserWalletVerificationListener mWalletVerificationListener){
		this.mWalletVerificationListener = mWalletVerificationListener;
	}
	
	/**
	 * Each call replaces the model. The result is handled in receive because this object is the
	 * callback.
	 */
	public void requestRegVerification(String Id){
		
		mBaseModel = new MXBaseModel<WalletBean>(mContext,WalletBean.class);
		mBaseModel.httpJsonRequest(0, String.format(URLConfig.WALLET_POST_VERIFICATION_REGISTER,Id), null, null, this);
	}
	@Override
	public void receive(int httpStatusCode, Object data) {
		if (data != null && data instanceof WalletBean) {
			WalletBean mBean = (WalletBean) data;
			// The order of the checks below fixes which screen wins: a user missing both the
			// password and the security question goes to the password screen first.
			if (mBean.isResult()) {
				if(!mBean.getData().isHasUnspayAccount()){
					//未启用廊币账户的
					startConfirmInfoActivity();
				}else{
					//启用廊币账户，未设置支付密码的
					if(!mBean.getData().isHasMoPayPwd()){
						startSetPaymentPsdActivity(mBean.getData().getWalletId());
					}else if(!mBean.getData().isHasSecurityQuestion()){
						//已经设置了支付密码 ，未设置安全问题的
						startSetSecurityActivity(mBean.getData().getWalletId());
					}else{
						//启用廊币账户，且设置了安全问题和密码，交给监听者处理
						if(mWalletVerificationListener != null){
							mWalletVerificationListener.registerOk(mBean);
						}
					}
				}
			} else {
				// A failed WalletBean reply is treated like having no account and sends the user
				// to the confirm-info screen.
				startConfirmInfoActivity();
			}
		}else if(data != null && data instanceof MXBaseBean){
			
			MXBaseBean mBean = (MXBaseBean)data;
			// A successful plain MXBaseBean reply falls through with no screen opened and no
			// listener call.
			if(!mBean.isResult()){
				startConfirmInfoActivity();
			}
		}else{
			// Network or parse failures only show a toast; no screen opens and the listener is not
			// told.
			ShowUtil.showHttpRequestErrorResutToast(mContext, httpStatusCode, data);
		}
		
	}
	
	/**
	 * user_id is always put in the bundle. user_name and user_logo are added only when the
	 * application instance and its login bean are both present.
	 */
	private void startConfirmInfoActivity(){
		Intent mIntent = new Intent(mContext,ConfirmInfoActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("user_id", BaseApplication.getInstance().getSSOUserId());
		if((BaseApplication.getInstance() != null) && (BaseApplication.getInstance().getmLoginBean() != null)){
			mBundle.putString("user_name", BaseApplication.getInstance().getmLoginBean().getUserName());
			mBundle.putString("user_logo", BaseApplication.getInstance().getmUserAvarar());
		}
		
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}
	
	private void startSetPaymentPsdActivity(String walletId){
		Intent mIntent = new Intent(mContext,SetPaymentPsdActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("walletId", walletId);
		// Both setup screens receive the wallet id and the same setting_type value, 3.
		mBundle.putInt("setting_type", 3);
		mIntent.putExtras(mBundle);
		
		mContext.startActivity(mIntent);
	}
	
	private void startSetSecurityActivity(String walletId){
		Intent mIntent = new Intent(mContext,SetSecurityActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("walletId", walletId);
		mBundle.putInt("setting_type", 3);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}
	
	private void startWalletMainActivity(String walletId){
		Intent mIntent = new Intent(mContext,WalletMainActivtiy.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("walletId", walletId);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
	}
	public interface UserWalletVerificationListener{
		public void registerOk(WalletBean mBean);
	}
}
