/*
 * Stand-in for AMap's Marker: a marker the map keeps (the maps package is replaced, see LatLng).
 */
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
