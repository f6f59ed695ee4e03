/*
 * Sends an edited shop field to the server and applies the outcome to whichever screen created
 * this object. The caller passes a map of changed fields together with the full shop data.
 * requestShopInfo adds the shop id to that same map, shows the loading dialog and issues the
 * request with this object as callback. receive therefore runs later and publishes the data stored
 * by the most recent call. The context must be a MopalBaseActivity, since both methods and receive
 * cast it for the loading dialog and toasts.
 */
package com.welvera.shop.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvera.area.ChoiceAreaCityActivity;
import com.welvera.shop.CategoryActivity;
import com.welvera.shop.CategoryBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;

import java.util.Map;

public class EditShopInfoCtrl implements MXRequestCallBack {
    private Context mContext = null;
    private MXBaseModel<MXBaseBean> mxBaseModel = null;
    /**
     * Kept from the latest request so receive can publish it, and a second request before the
     * reply overwrites it.
     */
    private MyShopInfoBean.MyShopInfoData myShopInfoData = null;
    private CategoryBean categoryBean;
	private String TAG = "EditShopInfoCtrl";

    public EditShopInfoCtrl(Context context) {
        mContext = context;
    }

    /**
     * Same as the two-argument overload, but also keeps the category bean.
     */
    public void requestShopInfo(Map<String, Object> requestMap, MyShopInfoBean.MyShopInfoData myShopInfoData, CategoryBean categoryBean) {
        this.myShopInfoData = myShopInfoData;
        this.categoryBean = categoryBean;
        ((MopalBaseActivity) mContext).showLoading();
        // Mutates the caller's map, so the id travels with the changed fields.
        requestMap.put("id", myShopInfoData.getId());
        mxBaseModel = new MXBaseModel<>(mContext, MXBaseBean.class);
        mxBaseModel.httpJsonRequest(2, URLConfig.UPLOAD_SHOP_INFO, null, requestMap, this);
    }
    public void requestShopInfo(Map<String, Object> requestMap, MyShopInfoBean.MyShopInfoData myShopInfoData) {
        this.myShopInfoData = myShopInfoData;
        ((MopalBaseActivity) mContext).showLoading();
        requestMap.put("id", myShopInfoData.getId());
        mxBaseModel = new MXBaseModel<>(mContext, MXBaseBean.class);
        mxBaseModel.httpJsonRequest(2, URLConfig.UPLOAD_SHOP_INFO, null, requestMap, this);
    }
    @Override
    public void receive(int httpStatusCode, Object data) {
        ((MopalBaseActivity) mContext).dismissLoadingDialog();
        // Any status other than 200, or a missing body, shows the generic service-error toast.
        if (httpStatusCode == 200 && data != null) {
            if (data instanceof MXBaseBean) {
                MXBaseBean baseBean = (MXBaseBean) data;
                
                // A rejection from the server shows a toast chosen from the returned code instead.
                if (baseBean.isResult()) {
                    // The saved data becomes the app-wide copy before any screen is updated.
                    BaseApplication.getInstance().setMyShopInfoData(myShopInfoData);
                    // The area and shop-info screens are refreshed in place and stay open, while
                    // any other caller gets RESULT_OK and is closed.
                    if( (Activity)mContext instanceof ChoiceAreaCityActivity){
                    	ChoiceAreaCityActivity.getInstance().editShopData();
                        
                    }else  if( (Activity)mContext instanceof ShopInfoActivity){
                        ShopInfoActivity.getInstance().setMyShopInfoData(myShopInfoData);
                        
                    }else {
                    	Intent intent = new Intent();
                    	// The category screen also returns its chosen category text as
                    	// newCategoryName.
                    	if (mContext instanceof CategoryActivity) {
                    		MXLog.i(TAG, "getCategoryStr():"+((CategoryActivity) mContext).getCategoryStr());
                    		intent.putExtra("newCategoryName", ((CategoryActivity) mContext).getCategoryStr());
						}
                    	((Activity)mContext).setResult(Activity.RESULT_OK, intent);
                        ((Activity) mContext).finish();
                    }
                } else {
                    ((MopalBaseActivity) mContext).showResutToast(baseBean.getCode());
                }
            } else {
                ((MopalBaseActivity) mContext).showResutToast(mContext.getString(R.string.warning_service_error));
            }
        } else {
            ((MopalBaseActivity) mContext).showResutToast(mContext.getString(R.string.warning_service_error));
        }

    }
}
