/*
 * Fetches the domain configuration from URLConfig.getDomainUrl. When the response reports success
 * with a non-empty list, it passes the list to a new URLConfig, stamps the bean with the current
 * time in milliseconds and writes it to the Constant.CACHE_EVSAREX_DOMAIN file. getDomainForCache
 * pulls the list back out of a DomainBean object and returns null for anything else.
 */
package com.welvera.domain;

import android.content.Context;

import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.utils.FileOpreation;

import java.util.List;

public class MXDomainNameCtrl {
   
	
	private Context mContext;
	
	public MXDomainNameCtrl(Context context) {
		this.mContext = context;
	}
	
	
	private MXBaseModel<DomainBean> mxBaseModel = null;
	
	public void requestDomainConfig() {
		mxBaseModel = new MXBaseModel<DomainBean>(mContext,DomainBean.class);
		mxBaseModel.httpJsonRequest(0, URLConfig.getDomainUrl(), null,null,new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				// A -1 status, or a missing or wrongly typed body, leaves the existing cache file
				// untouched.
				if(httpStatusCode != -1 && data != null && data instanceof DomainBean){
					DomainBean mBean = (DomainBean)data;
					if(mBean.isResult()){
						List<DomainBean.DomainData> mDatas = mBean.getData();
						if(mDatas != null && mDatas.size() > 0){
							URLConfig mUrlConfig = new URLConfig();
							mUrlConfig.setmDomainDatas(mDatas);
							mBean.setDate(String.valueOf(System.currentTimeMillis()));
							FileOpreation.writeObjectToFile(mBean, Constant.CACHE_EVSAREX_DOMAIN);
						}
					}
				}
			}
		});
	}
	
	 public List<DomainBean.DomainData> getDomainForCache(Object data){
		 List<DomainBean.DomainData> mDatas = null;
		 if(data != null && data instanceof DomainBean){
				DomainBean mBean = (DomainBean)data;
				mDatas = mBean.getData();
		 }
		 return mDatas;
	 }
	
}
