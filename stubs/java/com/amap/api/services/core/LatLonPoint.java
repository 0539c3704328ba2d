/*
 * Stand-in for AMap search's LatLonPoint (the served search jar reaches no AMap server here, so
 * geocode and POI search are replaced and hand on to Android's Geocoder).
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
