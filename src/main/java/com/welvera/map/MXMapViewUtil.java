/*
 * Picks the map implementation. A Google map is used only when checkState returns 0 and Google
 * Play services are available; every other case falls back to AMap. checkState derives its value
 * from the application's country and then from the user's phone number.
 */
package com.welvera.map;

import android.content.Context;

import com.evsarex.base.BaseApplication;

/**
 * 地图保存，与当前app关联
 * 
 *
 */
public class MXMapViewUtil {
    /**
     * 地图兼容，判断是否地图显示
     * 
     * @param context
     * @return
     */
    public static MXCommonMapView getMapView(Context context) {
    	MXCommonMapView mapView;
        if (checkState() == 0 && GoogleMapUtil.isGooglePlayServicesAvailable(context)) {
            mapView = new GoogleMapView(context);
        } else {
            mapView = new AMapView(context);
        }
        return mapView;
    }

    /**
     * 默认中国则显示高德地图
     * 
     * @return
     *      =0 Google
     *      =1 高德
     */
    public static int checkState() {
        // Defaults to Google (0), which is kept when the user data is null.
        int state = 0;
        String country = BaseApplication.getInstance().country;
        // Example: country "China" or "中国" gives 1, so the AMap view is created.
        if (country != null && (country.equals("中国") || "china".equalsIgnoreCase(country))) {
            state = 1;
        } else {
        	// When the phone number starts with "86" the result is 1, otherwise 0. A
        	// NullPointerException anywhere in this chain returns 1, which selects AMap.
        	try{
        		if(BaseApplication.getInstance().getmUserBean().getData() == null){
        			
        		}else{
        			if (!BaseApplication.getInstance().getmUserBean().getData().getPhoneNo().startsWith("86")) {
        				state = 0;
        			} else {
        				state = 1;
        			}
        		}
        	}catch (NullPointerException e) {
        		return 1;
			}
        }
        return state;
    }
}
