/*
 * Reports taps on the empty part of a RecyclerView. A GestureDetector sees every touch event of
 * the list, and when a single tap lands where no child is laid out, it calls the listener with the
 * list as the clicked view.
 */
package com.dorrivik.lluser.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView空白处（不在任何item上）的点击
 */
public class RecyclerMarginClickHelper {

    public static void setOnMarginClickListener(final RecyclerView recyclerView, final View.OnClickListener listener) {
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                    listener.onClick(recyclerView);
                    return true;
                }
                return false;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false leaves each event to the RecyclerView, so scrolling and item
                // clicks keep working alongside the detector.
                return false;
            }
        });
    }
}
