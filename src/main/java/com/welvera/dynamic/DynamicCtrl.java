/*
 * Sends post requests to the server and reports each outcome to an OnDynamicCtrlListener as
 * onSucess or onFailed. Each static method builds its own MXBaseModel and fills a parameter map or
 * a JSON body. It then decides success in an anonymous callback from the status code, the body
 * type and the bean's result flag. The instance path works differently: getDynamicInfoBean passes
 * the object itself as the callback. Its receive dismisses a loading dialog by casting the stored
 * context to MopalBaseActivity, so that path needs an activity context.
 */
package com.welvera.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.welvera.dynamic.bean.DynamicInfoBean;
import com.welvera.dynamic.bean.DynamicListBean;
import com.welvera.dynamic.bean.PossBean;
import com.welvera.dynamic.db.DynamicInfoData;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.utils.ShowUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An instance serves the one request path that reports through its own receive: construct it with
 * a context and a listener, then call getDynamicInfoBean.
 */
public class DynamicCtrl implements MXRequestCallBack{
	private Context context;
	private OnDynamicCtrlListener listener;
	private MopalBaseActivity activity;
	private MXBaseModel<MXBaseBean> model;

	public DynamicCtrl(Context context,OnDynamicCtrlListener listener){
		this.context=context;
		this.listener=listener;
		if(context instanceof MopalBaseActivity){
			activity=(MopalBaseActivity) context;
		}
	}
	
	/**
	 * Sends one post as a flat parameter map. The company id comes from the application instance;
	 * shop, text, tag, coordinates, image URLs and the recommended goods id string come from data.
	 */
	public  static void addPost(final Context context,DynamicInfoData data,final OnDynamicCtrlListener listener){
		MXBaseModel<MXBaseBean> model=new MXBaseModel<MXBaseBean>(context,MXBaseBean.class);
		Map<String,Object> addPostParams=new HashMap<String,Object>();
		addPostParams.put("companyId", BaseApplication.getInstance().getCompanyId());
		addPostParams.put("shopId", data.getShopId());
		addPostParams.put("content", data.getContent());
		addPostParams.put("tag", data.getTag());
		addPostParams.put("latitude", data.getLatitude());
		addPostParams.put("longitude", data.getLongitude());
		addPostParams.put("images", data.getPicUrlList());
		addPostParams.put("recommendGoods", data.getGoodsIdStr());

		model.httpJsonRequest(1, URLConfig.ADDPOST, null, addPostParams, new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				// A -1 status or a missing body is a failure; otherwise only an MXBaseBean body is
				// reported, as success or failure by its result flag.
				if(httpStatusCode!=-1&&data!=null){
					if(data instanceof MXBaseBean){
						MXBaseBean bean=(MXBaseBean) data;
						if(bean.isResult()){
							listener.onSucess(httpStatusCode, data);
						}else{
							listener.onFailed(httpStatusCode, data);
						}
					}
				}else{
					listener.onFailed(httpStatusCode, data);
				}
			}
		});	

	}
	
	/**
	 * Publishes one post to several shops. Each shop in data becomes its own map of shop id,
	 * company id and coordinates, and the list goes into a PossBean sent as a fastjson string body
	 * rather than a parameter map.
	 */
	public static void addPosts(final Context context,DynamicInfoData data,final OnDynamicCtrlListener listener){
		MXBaseModel<MXBaseBean> model=new MXBaseModel<MXBaseBean>(context,MXBaseBean.class);
		//每个店铺的参数集合
		List<Map<String, Object>> params=null;
		// With no shop array, shopList stays null in the serialized bean.
		if(data.getShopBeanArr()!=null){
			params=new ArrayList<Map<String, Object>>();
			for(com.welvera.dynamic.bean.ShopBean bean:data.getShopBeanArr()){
				Map<String,Object> parm=new HashMap<String,Object>();
				parm.put("shopId",bean.getId());
				parm.put("companyId", bean.getCompanyId());
				parm.put("latitude", bean.getLatitude());
				parm.put("longitude", bean.getLongitude());
				params.add(parm);
			}
		}
		PossBean bean=new PossBean();
		bean.content=data.getContent();
		bean.shopList=params;
		bean.images=data.getPicUrlList();
		bean.tag=data.getTag();
		model.httpJsonRequest(1, URLConfig.ADDPOSTS, JSON.toJSONString(bean), new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				// Response handling matches addPost.
				if(httpStatusCode!=-1&&data!=null){
					if(data instanceof MXBaseBean){
						MXBaseBean bean=(MXBaseBean) data;
						if(bean.isResult()){
							listener.onSucess(httpStatusCode, data);
						}else{
							listener.onFailed(httpStatusCode, data);
						}
					}
				}else{
					listener.onFailed(httpStatusCode, data);
				}
			}
		});	
	}
	
	/**
	 * @param context
	 * @param id 动态id
	 * @param listener
	 */
	public static void deleteDynamic(final Context context,int id,final OnDynamicCtrlListener listener){
		// Deletes by id. Unlike the add methods, this does not check the status code: any
		// MXBaseBean body is judged by its result flag alone, and anything else, null included, is
		// a failure.
		MXBaseModel<MXBaseBean> model=new MXBaseModel<MXBaseBean>(context,MXBaseBean.class);
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("id", id);
		model.httpJsonRequest(3, URLConfig.DELETE_POST, null, map,new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				if(data instanceof MXBaseBean){
					MXBaseBean bean=(MXBaseBean) data;
					if(bean.isResult()){
						listener.onSucess(httpStatusCode, data);
					}else{
						listener.onFailed(httpStatusCode, data);
					}
				}else{
					listener.onFailed(httpStatusCode,data);
				}
			}
		});	

	}
	
	/**
	 * The response goes to this instance's receive, which closes the loading dialog and then
	 * notifies the listener passed to the constructor.
	 */
	public void getDynamicInfoBean(long id){
		MXBaseModel<DynamicInfoBean> model=new MXBaseModel<DynamicInfoBean>(context,DynamicInfoBean.class);
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("id", id);
		model.httpJsonRequest(0, URLConfig.GET_POSTINFO, null, map, this);

	}
	
	/**
	 * Carries a shop's id, company id and coordinates; the fixed serialVersionUID keeps serialized
	 * forms compatible when fields are added.
	 */
	public static class ShopBean implements Serializable {
		private static final long serialVersionUID = -5711740949847933530L;
		private int shopId;
		private int companyId;
		private double latitude;
		private double longitude;
		public ShopBean(int shopId,int companyId,double latitude ,double longitude) {
			this.shopId=shopId;
			this.companyId=companyId;
			this.latitude = latitude;
			this.longitude = longitude;
		}
		public int getShopId() {
			return shopId;
		}
		public int getCompanyId() {
			return companyId;
		}
		public double getLatitude() {
			return latitude;
		}
		public double getLongitude() {
			return longitude;
		}
		public void setShopId(int shopId) {
			this.shopId = shopId;
		}
		public void setCompanyId(int companyId) {
			this.companyId = companyId;
		}
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}
		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}
	}
	
	/**
	 * Every callback hands over the raw status code and response body, so receivers cast data to
	 * the bean type they expect.
	 */
	public interface OnDynamicCtrlListener{
		void onSucess(int httpStatusCode,Object  data);
		void onFailed(int httpStatusCode,Object  data);
	}



	/**
	 * A body whose result flag is set is passed on as success; a refusal, with its code's message,
	 * or no body as failure.
	 */
	@Override
	public void receive(int httpStatusCode, Object data) {
		((MopalBaseActivity)context).dismissLoadingDialog();
		// Success needs all three: a status other than -1, an MXBaseBean body and a set result
		// flag. The dialog is dismissed just before this check, so it closes on both branches.
		if(httpStatusCode!=-1&&data instanceof MXBaseBean&&((MXBaseBean)data).isResult()){
			listener.onSucess(httpStatusCode, data);				}
			else{
				ShowUtil.showHttpRequestErrorResutToast(context, httpStatusCode, data);
				listener.onFailed(httpStatusCode, data);				
			}
	}

	/**
	 * 根据店铺获取动态
	 * @param context
	 * @param shopId
	 * @param pageIndex
	 * @param listener
	 */
	public static void getPostListByShopId(final Context context, int shopId, int pageIndex, final OnDynamicCtrlListener listener) {
		MXBaseModel<DynamicListBean> model=new MXBaseModel<DynamicListBean>(context,DynamicListBean.class);
		HashMap<String,Object> mParams=new HashMap<String,Object>();
		mParams.put("shopId", shopId);
		mParams.put("pageIndex", pageIndex);
		// When the status is -1 or the body is null, the code's message is shown only if the body
		// is an MXBaseBean; onFailed is called either way.
		model.httpJsonRequest(0, URLConfig.GET_POSTLISTBYSHOPID, null, mParams, new MXRequestCallBack(){

			@Override
			public void receive(int httpStatusCode, Object data) {
				if(httpStatusCode!=-1&&data!=null){
					// Only a DynamicListBean body counts as success, which is what lets the
					// listener cast data straight to that type.
					if(data instanceof DynamicListBean)
						listener.onSucess(httpStatusCode, data);
					else
						listener.onFailed(httpStatusCode, data);
				}else if(data instanceof MXBaseBean){
					MXBaseBean bean=(MXBaseBean) data;
					ShowUtil.showResutToast(context, bean.getCode());
					listener.onFailed(httpStatusCode, data);
				}else{
					listener.onFailed(httpStatusCode, data);
				}
			}
			
		});
	}
}
