/*
 * Stand-in for AMap's UiSettings: which map controls and gestures are on (the maps package is
 * replaced, see CameraUpdate).
 */
package com.amap.api.maps;

/**
 * Flags are only stored here; in AMap each setter also shows or hides that control.
 */
public class UiSettings {
    private boolean zoomControls = true;
    private boolean myLocationButton;
    private boolean compass;
    private boolean scaleControls;
    private boolean rotateGestures = true;
    private boolean tiltGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }
}
