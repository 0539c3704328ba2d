/*
 * Holds a map inside a scrolling page. Once setScrollView has been called, each touch that starts
 * in the container stops that ScrollView from taking over the gesture until the gesture ends.
 */
package com.dorrivik.lluser.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 包住地图的容器：按下时不让外层ScrollView拦截触摸，地图拖动不带动页面滚动
 */
public class MapContainer extends FrameLayout {
    private ScrollView scrollView;

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            // DOWN sets the flag and UP or CANCEL clears it, while moves pass through unchanged.
            // Returning super's result means the container itself does not claim the events.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
