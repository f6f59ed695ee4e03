package com.welvera.map;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.evsarex.promo.R;

/**
 * Google地图选点界面
 * <p>
 * The AMapActivity location chooser on the Google map (the layout's SupportMapFragment, through
 * GoogleMapUtil); used where Google Play services are present.
 */
public class GoogleMapActivity extends AMapActivity {

	private GoogleMapUtil mGoogleMapUtil;

	@Override
	protected void createMap(Bundle savedInstanceState) {
		// The layout goes in first, so that InitMap can find the map fragment by its id.
		setContentView(R.layout.activity_googlemap);
		mGoogleMapUtil = new GoogleMapUtil(this);
		mGoogleMapUtil.InitMap(R.id.google_map_fragment);
		// If no map came up, no click listener is set, and a tap on the map then picks nothing.
		if (mGoogleMapUtil.mMap != null) {
			mGoogleMapUtil.mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng point) {
					pick(point.latitude, point.longitude);
				}
			});
		}
	}

	/** Marks the chosen point alone on the map and moves the camera to it. */
	@Override
	protected void showPoint() {
		// clear() is called only when a map exists.
		if (mGoogleMapUtil.mMap != null) {
			mGoogleMapUtil.clear();
		}
		mGoogleMapUtil.addMyLocation(mLatitude, mLongitude);
		mGoogleMapUtil.animateCamera(mLatitude, mLongitude, 15);
	}
}
