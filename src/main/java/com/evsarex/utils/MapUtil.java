/*
 * Chooses between the AMap-based and the Google-based map screens and launches one. openMap shows
 * a loading dialog and enables the location layer of a MapView with this object as its source,
 * which leads the map to call activate and start an AMap network location request. The result
 * arrives in onLocationChanged and becomes state 1 for China or 0 otherwise. That state is
 * dispatched to OnRectState, and then location and the MapView are torn down. checkState and
 * gotoMap decide statically from the stored country and phone data, without locating.
 */
package com.evsarex.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.welvera.login.UserProfileBean;
import com.welvera.map.AMapActivity;
import com.welvera.map.GoogleMapActivity;
import com.welvera.map.GoogleMapUtil;
import com.welvera.map.IMGoogleMapActivity;
import com.welvera.map.IMaMapActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.interfaces.LocationRectListener;
import com.evsarex.promo.R;

public class MapUtil implements LocationSource, AMapLocationListener, LocationRectListener {

	private Context context;
	private LocationManagerProxy mAMapLocationManager;
	private MapView mapView;
	private LocationRectListener listener;
	private MopalBaseActivity activity;
	/**
	 * Both map activities are started with this request code, so the hosting activity sees the
	 * same code whichever map was opened.
	 */
	public static final int RESULT_MAP = 1111;

	public MapUtil(Context context, MopalBaseActivity activity) {
		this.context = context;
		this.activity = activity;
		mapView = new MapView(context);
		// The listener is this object itself, so location results end up in OnRectState below.
		listener = this;
	}

	/**
	 * 设置一些amap的属性
	 * */
	private void setUpMap() {
		if (mapView == null) {
			mapView = new MapView(context);
		}
		AMap aMap = mapView.getMap();
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * 开始定位
	 */
	@Override
	public void activate(OnLocationChangedListener arg0) {

		// The null check keeps repeated activation from starting a second location manager;
		// deactivate clears the manager so the next activation starts afresh.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(context);

			mAMapLocationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, -1, 10, this);
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	/**
	 * 定位结果回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {

		int state;
		// A null location or a non-zero error code marks failure as -1. Otherwise the country
		// name, matched in Chinese or case-insensitively as "china", gives 1, and any other
		// country gives 0.
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			String country = TextUtils.getString(location.getCountry());
			ShowUtil.log(context, country);
			if (country.equals("中国") || country.toLowerCase().equals("china")) {
				state = 1;
			} else {
				state = 0;
			}

		} else {
			state = -1;
		}
		// A failed lookup falls back to checkState, which returns only 0 or 1, so OnRectState
		// never receives -1 from here.
		if (state < 0) {
			state = checkState();
		}
		listener.OnRectState(state);
		ShowUtil.log(context, "state=" + state);
		// Location is stopped and the dialog shown by openMap is dismissed only after dispatch,
		// whichever map was chosen.
		deactivate();
		activity.dismissLoadingDialog();

	}

	/**
	 * State 1 opens IMaMapActivity and anything else opens IMGoogleMapActivity; each intent
	 * carries the given bundle as extras.
	 */
	public static void gotoMap(Context context, Bundle bundle) {
		if (checkState() == 1) {
			// 中国大陆内
			Intent intent = new Intent(context, IMaMapActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else {
			// 海外
			Intent intent = new Intent(context, IMGoogleMapActivity.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	
	/**
	 * The stored application country wins; otherwise a profile phone number beginning with 86
	 * counts as China. Example: a null country and phone "8613800000000" give 1, while phone
	 * "14155550000" gives 0.
	 */
	public static int checkState() {
		int state = 0;
		
		String country = BaseApplication.getInstance().country;
		if (country != null && (country.equals("中国") || country.toLowerCase().equals("china")) ) {
			state = 1;
		} else {
			UserProfileBean bean = BaseApplication.getInstance().getUserProfileBean();
			if(bean != null && bean.getData() != null && bean.getData().getPhoneNo().startsWith("86")){
				state = 1;
			}
		}			
		
		return state;
	}

	@Override
	public void OnRectState(int state) {
		// 0 opens the Google map and 1 the AMap map; -1 only shows a retry toast, and other values
		// do nothing.
		switch (state) {
		case 0:
			openGoogleMap();
			break;
		case 1:
			openGaodeMap();
			break;
		case -1:
			ShowUtil.showToast(context, R.string.location_request_again);
			break;
		default:
			break;
		}
	}

	public void openMap() {
		if (activity != null) {
			activity.showLoading(activity.getString(R.string.location_requesting));
			setUpMap();
		}

	}

	private void openGaodeMap() {
		Intent shop_map_loy = new Intent(context, AMapActivity.class);
		activity.startActivityForResult(shop_map_loy, RESULT_MAP);
	}

	private void openGoogleMap() {
		boolean isAvailable = GoogleMapUtil.isGooglePlayServicesAvailable(context);
		if (isAvailable) {
			Intent shop_map_loy = new Intent(context, GoogleMapActivity.class);
			activity.startActivityForResult(shop_map_loy, RESULT_MAP);
		} else {
			ShowUtil.showToast(context, R.string.not_support_google_map);
		}
	}

	/**
	 * Lets the user pick a map directly instead of locating. The first button opens the AMap
	 * screen and the "Google" button the Google one; each dismisses the dialog first.
	 */
	public void showChoiceMapDialog() {
		BaseDialog mBackDialog = BaseDialog.getDialog(activity, context.getString(R.string.map_choice),
				context.getString(R.string.map_choice_gaode), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openGaodeMap();
					}
				}, "Google", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						openGoogleMap();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		mBackDialog.show();

	}

}
