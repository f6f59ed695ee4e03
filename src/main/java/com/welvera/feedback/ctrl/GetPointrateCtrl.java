/*
 * Requests a shop's point rate from the server: requestShopSetPointrate fills the
 * MEMBER_GET_POINTRATE URL template with the company and shop ids and hands the reply, typed as
 * PointrateBeam, to the caller's callback.
 */
package com.welvera.feedback.ctrl;

import android.content.Context;

import com.welvera.feedback.bean.PointrateBeam;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

/**
 * 获取商家付款比例的控制类
 */
public class GetPointrateCtrl {
	private Context mContext;
	/**
	 * Created on the first valid request and reused by this instance for every later one.
	 */
	private MXBaseModel<PointrateBeam> mBaseModel = null;
	
	public GetPointrateCtrl(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * companyId和shopId均不能为0，否则不发送请求
	 * 
	 * @param mCompanyId
	 * @param mShopId
	 * @param mxRequestCallBack
	 */
	public void requestShopSetPointrate(long mCompanyId, long mShopId,
			MXRequestCallBack mxRequestCallBack) {
		// A null context or a zero id drops the request silently, and the callback is then never
		// invoked.
		if (null != mContext && 0 != mCompanyId && 0 != mShopId) {
			if (null == mBaseModel)
				this.mBaseModel = new MXBaseModel<PointrateBeam>(mContext,
						PointrateBeam.class);
			/** 请求参数 */
			String mUrlString = String.format(URLConfig.MEMBER_GET_POINTRATE,
					mCompanyId + "", mShopId + "");
			mBaseModel.httpJsonRequest(0, mUrlString, null, null,
					mxRequestCallBack);
		}
	}
}
