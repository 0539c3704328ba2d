/*
 * Stand-in for AMap's LatLng (the served AMap jars load but draw nothing and report no camera move
 * here, so the maps package is replaced).
 */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
