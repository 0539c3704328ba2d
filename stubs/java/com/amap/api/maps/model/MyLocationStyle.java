/*
 * Stand-in for AMap's MyLocationStyle: colours of the location layer's accuracy circle (the maps
 * package is replaced, see LatLng).
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int strokeColor;
    private int radiusFillColor;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
