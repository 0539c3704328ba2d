/*
 * Stand-in for AMap's CameraUpdate: a camera move to apply (the served AMap jars draw nothing and
 * report no camera move here, so the maps package is replaced).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
