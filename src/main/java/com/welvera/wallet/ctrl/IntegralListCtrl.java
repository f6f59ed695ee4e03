/*
 * Fetches one page of point records for a shop through a model that is created on first use and
 * reused, and reports to the caller's callback.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.wallet.bean.IntegralListBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

public class IntegralListCtrl {
	private Context mContext;
	private MXBaseModel<IntegralListBean> mBaseModel = null;
	
	public IntegralListCtrl(Context context){
		mContext = context;
	}
	
	public void requestIntegralList(String shopId,int txType,int beginNum,int endNum, MXRequestCallBack mRequestCallBack){
		if(mContext != null){
			if(mBaseModel == null){
				mBaseModel = new MXBaseModel<IntegralListBean>(mContext, IntegralListBean.class);
			}
			// The URL template takes shopId, txType, beginNum and endNum in that order; with a
			// null context no request is made and the callback never fires.
			mBaseModel.httpJsonRequest(0, String.format(URLConfig.WALLET_MOPOINT_LIST,shopId, txType, beginNum, endNum), null, null, mRequestCallBack);
		}
	}
}
