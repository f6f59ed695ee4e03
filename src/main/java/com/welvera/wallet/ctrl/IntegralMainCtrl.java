/*
 * Fetches a shop's point summary into a ShopIntegralBean, creating the model on first use and
 * reusing it on later calls.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.wallet.bean.ShopIntegralBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

public class IntegralMainCtrl {
	private Context mContext;
	private MXBaseModel<ShopIntegralBean> mBaseModel = null;
	
	public IntegralMainCtrl(Context context){
		mContext = context;
	}
	
	public void requestShopIntegralData(String shopId,MXRequestCallBack mCallBack){
		if(mContext != null){
			if(mBaseModel == null){
				mBaseModel = new MXBaseModel<ShopIntegralBean>(mContext, ShopIntegralBean.class);
			}
			// shopId fills the URL template; a null context skips the request, so the callback
			// never fires.
			mBaseModel.httpJsonRequest(0, String.format(URLConfig.WALLET_MOPOINT_SHOP, shopId), null, null, mCallBack);
		}
	}
}
