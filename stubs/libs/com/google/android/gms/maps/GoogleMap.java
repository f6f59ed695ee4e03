/*
 * Stand-in for the Google Maps SDK's map (a renderer): it draws nothing; markers are made from their
 * options, and camera moves and settings are accepted and dropped.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    GoogleMap() {
    }

    public void clear() {
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setIndoorEnabled(boolean enabled) {
    }

    /**
     * Listener dropped: no clicks ever come, unlike Google Maps.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }
}
