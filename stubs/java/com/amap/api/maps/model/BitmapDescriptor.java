/*
 * Stand-in for AMap's BitmapDescriptor: the picture of a marker (the maps package is replaced,
 * see LatLng).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
