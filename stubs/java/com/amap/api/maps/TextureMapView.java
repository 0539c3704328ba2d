/*
 * Stand-in for AMap's TextureMapView (the served AMap jars draw nothing here): an empty frame that
 * owns one stand-in AMap; nothing is drawn, so resume and destroy have nothing to do.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private AMap map;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new AMap(getContext());
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
