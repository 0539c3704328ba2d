/*
 * Stand-in for AMap's CameraPosition: where the map camera looks (the maps package is replaced,
 * see LatLng).
 */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
