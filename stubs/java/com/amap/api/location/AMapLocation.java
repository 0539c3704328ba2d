/*
 * Stand-in for the AMap location SDK's result (the served SDK gets no fix here): an Android
 * Location plus an error code and the city/district that Android's Geocoder gave for it.
 * Error codes as AMap's: 0 success, 12 no location permission, 13 no fix available.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    private final int errorCode;
    private String city;
    private String district;

    AMapLocation(Location fix, int errorCode) {
        super(fix);
        this.errorCode = errorCode;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    void setAddress(String city, String district) {
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    /** District (区/县), e.g. 金水区. */
    public String getDistrict() {
        return district;
    }
}
