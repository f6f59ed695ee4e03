/*
 * Stand-in for the AMap (Gaode) location SDK's provider names: AMapNetwork is the SDK's network
 * locating, which LocationManagerProxy hands on to the platform network provider.
 */
package com.amap.api.location;

public final class LocationProviderProxy {

    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}
