/*
 * Stand-in for the Google Maps SDK's map fragment (a renderer): a support-library Fragment whose view is
 * the stand-in MapView; getMap() gives that view's GoogleMap once the view exists, null before.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    public final GoogleMap getMap() {
        return mapView == null ? null : mapView.getMap();
    }
}
