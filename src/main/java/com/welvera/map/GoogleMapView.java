/*
 * Implements MXCommonMapView with a Google MapView. The constructor creates the view, configures
 * the map when getMap returns one, and initializes MapsInitializer. initMap only animates the
 * camera to the point at zoom 14 and places no marker. The lifecycle methods forward to the
 * MapView.
 */
package com.welvera.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;

/**
 * Google地图实现
 *
 */
public class GoogleMapView extends MXCommonMapView {
	private Context context;
    private MapView mapView = null;

    public GoogleMapView(Context context){
    	this.context = context;
    	initMapView();
    }

    private void initMapView() {
        mapView = new MapView(context);
        // getMap can return null, in which case the configuration is skipped.
        if(mapView.getMap() != null){
        	mapView.getMap().clear();
        	mapView.getMap().setMyLocationEnabled(false);
        	mapView.getMap().setIndoorEnabled(true);
        	mapView.getMap().setOnMapClickListener(null);
        }
    	try {
			// A Play services failure is printed and construction still completes.
			MapsInitializer.initialize(context);
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public void initMap(double latitude, double longitude) {
    	LatLng locationGeo = new LatLng(latitude, longitude);
    	// Any exception here, including one from a null map, is printed and the camera stays where
    	// it was.
    	try{
    		mapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(locationGeo, 14f));
    	}catch (Exception e) {
			e.printStackTrace();
		}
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
		mapView.getMap().clear();
	}
    
}
