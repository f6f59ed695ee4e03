/*
 * Stand-in for the AMap (Gaode) location SDK's location result: an android.location.Location from the
 * platform LocationManager, with the city, country and address that android.location.Geocoder gives for
 * it, and an error report (getAMapException().getErrorCode() == 0 for a good fix).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;
    private final String country;
    private final String address;
    private final AMapLocException exception;

    AMapLocation(Location location, String city, String country, String address, AMapLocException exception) {
        super(location);
        this.city = city;
        this.country = country;
        this.address = address;
        this.exception = exception;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
