/*
 * Asks the wallet service whether an account is registered for an id and passes the outcome to one
 * optional callback. requestRegVerification sends the request with this object as the receiver, so
 * the reply comes back through receive. receive turns every kind of reply into either a WalletBean
 * or null before handing it on. A failed WalletBean reply and an unrecognised reply each show a
 * toast and deliver null.
 */
package com.welvera.home;

import android.content.Context;

import com.welvera.wallet.bean.WalletBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.utils.ShowUtil;

/**
 * 检查店铺廊币账户
 */
public class VerificationShopWalltCtrl implements MXRequestCallBack {
	private Context mContext;
	private MXBaseModel<WalletBean> mBaseModel = null;
	private RegVerificationCallBack mVerificationCallBack = null;
	private final String STRING_MOPAL_ID = "moPalId";
	private final String STRING_SHOP_ID = "userId";

	public VerificationShopWalltCtrl(Context mContext) {

		this.mContext = mContext;
	}

	/**
	 * Each call builds a fresh model and replaces the previous one. The id is put into the URL
	 * template with String.format.
	 */
	public void requestRegVerification(String Id) {
	
			mBaseModel = new MXBaseModel<WalletBean>(mContext,
					WalletBean.class);
			mBaseModel.httpJsonRequest(0,
					String.format(URLConfig.WALLET_POST_VERIFICATION_REGISTER,Id),
					null, null, this);
	
	
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		if (data != null && data instanceof WalletBean) {
			WalletBean mBean = (WalletBean) data;
			if (mBean.isResult()) {
				callRegVerification(mBean);
			} else {
				ShowUtil.showResutToast(mContext, mBean.getCode());
				callRegVerification(null);
			}
		} else if (data != null && data instanceof MXBaseBean) {
			// Only result, code, date and message are copied, so the callback must check the
			// result flag. Unlike the failed-WalletBean branch, no toast is shown here.
			MXBaseBean mBean = (MXBaseBean) data;
			WalletBean mWalltBean = new WalletBean();
			mWalltBean.setResult(mBean.isResult());
			mWalltBean.setCode(mBean.getCode());
			mWalltBean.setDate(mBean.getDate());
			mWalltBean.setMsg(mBean.getMsg());
			callRegVerification(mWalltBean);
		} else {
			ShowUtil.showHttpRequestErrorResutToast(mContext, httpStatusCode,
					data);
			callRegVerification(null);
		}
	}

	/**
	 * If no callback has been set, the outcome is dropped silently.
	 */
	private void callRegVerification(WalletBean mBean) {
		if (mVerificationCallBack != null) {
			mVerificationCallBack.regVerification(mBean);
		}
	}

	public void setRegVerificationCallBack(
			RegVerificationCallBack mVerificationCallBack) {
		this.mVerificationCallBack = mVerificationCallBack;
	}

	public interface RegVerificationCallBack {
		public void regVerification(WalletBean mBean);
	}
}
