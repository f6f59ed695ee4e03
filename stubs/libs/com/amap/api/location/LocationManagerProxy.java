/*
 * Stand-in for the AMap (Gaode) location SDK's locating device: hands each request on to the platform
 * android.location.LocationManager (the SDK's "lbs" network locating goes to the network provider; a
 * negative interval asks for a single fix) and hands each fix back as an AMapLocation, with city,
 * country and address from android.location.Geocoder. When the platform refuses the request (no
 * location permission, no such provider) the listener gets an AMapLocation whose error code is not 0.
 * Each getInstance call gives a proxy of its own; destory() drops only that proxy's requests.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

    private final Context context;
    private final LocationManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Each caller's listener and the platform listeners that relay to it. */
    private final Map<AMapLocationListener, List<LocationListener>> relays =
            new HashMap<AMapLocationListener, List<LocationListener>>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new LocationManagerProxy(app != null ? app : context);
    }

    /** Whether later requests also ask the platform GPS provider. */
    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        removeUpdates(listener);
        List<String> providers = new ArrayList<String>();
        providers.add(platformProvider(provider));
        if (gpsEnable && !providers.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        List<LocationListener> list = new ArrayList<LocationListener>();
        relays.put(listener, list);
        for (String name : providers) {
            LocationListener relay = relayTo(listener);
            try {
                if (minTime < 0) {
                    manager.requestSingleUpdate(name, relay, Looper.getMainLooper());
                } else {
                    manager.requestLocationUpdates(name, minTime, minDistance, relay, Looper.getMainLooper());
                }
                list.add(relay);
            } catch (RuntimeException e) { // SecurityException, IllegalArgumentException
                list.add(relay);
                reportFailure(listener, relay, name, e);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> list = relays.remove(listener);
        if (list != null) {
            for (LocationListener relay : list) {
                manager.removeUpdates(relay);
            }
        }
    }

    public void destory() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(relays.keySet())) {
            removeUpdates(listener);
        }
    }

    private static String platformProvider(String provider) {
        if (provider == null || LocationProviderProxy.AMapNetwork.equals(provider)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return provider;
    }

    private boolean isCurrent(AMapLocationListener listener, LocationListener relay) {
        List<LocationListener> list = relays.get(listener);
        return list != null && list.contains(relay);
    }

    private LocationListener relayTo(final AMapLocationListener listener) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (isCurrent(listener, this)) {
                    listener.onLocationChanged(toAMapLocation(location));
                }
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }
        };
    }

    /** Delivered later on the main looper, as fixes are, unless the request is removed first. */
    private void reportFailure(final AMapLocationListener listener, final LocationListener relay,
            String provider, Exception cause) {
        final AMapLocation failed = new AMapLocation(new Location(provider), "", "", "",
                new AMapLocException(AMapLocException.ERROR_CODE_FAILED, String.valueOf(cause.getMessage())));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(listener, relay)) {
                    listener.onLocationChanged(failed);
                }
            }
        });
    }

    private AMapLocation toAMapLocation(Location location) {
        String city = "";
        String country = "";
        String address = "";
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address first = found.get(0);
                    city = orEmpty(first.getLocality());
                    country = orEmpty(first.getCountryName());
                    address = orEmpty(first.getAddressLine(0));
                }
            } catch (IOException e) {
                // No address for this fix; the fix itself stands.
            }
        }
        return new AMapLocation(location, city, country, address,
                new AMapLocException(AMapLocException.ERROR_CODE_NONE, "success"));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
