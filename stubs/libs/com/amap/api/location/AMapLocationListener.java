/*
 * Stand-in for the AMap (Gaode) location SDK's listener: an android.location.LocationListener that also
 * receives the SDK's own AMapLocation results (see LocationManagerProxy).
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
