/*
 * Implements MXCommonMapView with the AMap 2D SDK. The constructor creates the MapView, and the
 * host must forward its lifecycle calls here. initMap centres the camera on a point at zoom 15 and
 * places one fixed marker there. aMap is assigned only inside initMap, so clear works only after
 * initMap has run.
 */
package com.welvera.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.evsarex.promo.R;

/**
 * 高德地图实现
 *
 */
public class AMapView extends MXCommonMapView {
	private Context context;
    private MapView mapView = null;
    private AMap aMap;

    public AMapView(Context context){
    	this.context = context;
    	initMapView();
    }

    private void initMapView() {
        mapView = new MapView(context);
    }

	@Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public void initMap(double latitude, double longitude) {
    	LatLng latLng = new LatLng(latitude, longitude);
    	// The map object is fetched here rather than in the constructor.
    	aMap = mapView.getMap();
    	// Earlier markers are removed first, so repeated calls leave a single marker.
    	aMap.clear();
    	aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // An anchor of (0.5, 0.5) centres the icon on the coordinate instead of placing its bottom
        // edge there.
        MarkerOptions markerOptios = new MarkerOptions().anchor(0.5f, 0.5f)
    			.position(latLng).draggable(false)
    			.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_point));
    	aMap.addMarker(markerOptios);
    	aMap.getUiSettings().setLogoPosition(2);
    	aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
    	mapView.onResume();
    }

    @Override
    public void onPause() {
    	mapView.onPause();
    }
    @Override
    public void onDestroy() {
    	mapView.onDestroy();
    }

	@Override
	public void onSaveInstanceState(Bundle outState) {
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void clear() {
		aMap.clear();
	}
    
}
