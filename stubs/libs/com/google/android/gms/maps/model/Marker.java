/*
 * Stand-in for the Google Maps SDK's marker on a GoogleMap (a renderer): nothing is drawn, so its
 * info window has nothing to show or hide.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    public Marker(MarkerOptions options) {
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
