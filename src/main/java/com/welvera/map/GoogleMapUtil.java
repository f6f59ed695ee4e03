/*
 * Wraps the GoogleMap held by a SupportMapFragment in a FragmentActivity. InitMap must run first:
 * it looks up the fragment by id, fetches the map once and configures it. The other methods act on
 * mMap; animateCamera and addMyLocation check it for null, while clear and showLocation expect it
 * to be set. A Handler toggles the info window of curMarker, and a static check reports whether
 * Google Play services are usable.
 */
package com.welvera.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.evsarex.promo.R;

/**
 * 地图工具类封装，作用于fragment
 */
public class GoogleMapUtil {
	private BitmapFactory.Options options;
	private FragmentActivity context;
	public GoogleMap mMap;
	private Marker curMarker = null;

	/**
	 * Message what == 0 hides curMarker's info window and any other value shows it. The handler is
	 * bound to the looper of the thread that creates this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// While no marker is held, every message is ignored.
			if (curMarker == null)
				return;

			if (msg.what == 0) {
				curMarker.hideInfoWindow();
			} else {
				curMarker.showInfoWindow();
			}
		}

	};

	public GoogleMapUtil(FragmentActivity context) {
		this.context = context;
		options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four and has no alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
	}

	public void animateCamera(double mLatitude, double mLongitude, float zoom) {
		if (mMap != null) {
			LatLng locationGeo = new LatLng(mLatitude, mLongitude);
			mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationGeo,
					zoom));
		}
	}

	public void clear() {
		mMap.clear();
	}

	public void InitMap(int FragmentId) {

		// Only a call made while mMap is null fetches and configures the map, so later calls do
		// nothing once a map is held.
		if (mMap == null) {
			SupportMapFragment smf = (SupportMapFragment) context
					.getSupportFragmentManager().findFragmentById(FragmentId);
			mMap = smf.getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				// setUpMap runs only when the fragment actually returned a map.
				setUpMap();
			}
		}
	}

	public void showLocation(double mLatitude, double mLongitude) {
		// 显示地图
		LatLng center = new LatLng(mLatitude, mLongitude);
		// Zoom is fixed at 14 here, unlike animateCamera, which takes it as a parameter.
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 14f));
	}

	public void addMyLocation(double mLatitude, double mLongitude) {
		if (mMap != null) {
			// Adds a marker with the location_marker icon and a null title and snippet. Each call
			// adds another marker.
			mMap.addMarker(new MarkerOptions().position(new LatLng(mLatitude, mLongitude)) 
					.title(null).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
					.snippet(null));
		}
	}

	private void setUpMap() {
		mMap.setMyLocationEnabled(false);
		mMap.setIndoorEnabled(true);

		try {
			// If Play services are unavailable, the exception is printed and setup continues
			// without rethrowing.
			MapsInitializer.initialize(context);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断GOOGLE服务是否可用
	 * @param context
	 * @return
	 */
	public static boolean isGooglePlayServicesAvailable(Context context) {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
	    // Only SUCCESS counts as available, so any other status code gives false.
	    return resultCode == ConnectionResult.SUCCESS;
	}

}
