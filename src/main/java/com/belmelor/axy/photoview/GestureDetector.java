/*
 * Contract for turning raw touch events into drag, fling and scale callbacks on a registered
 * OnGestureListener.
 */
package com.belmelor.axy.photoview;

import android.view.MotionEvent;

/**
 * @ Description Handles Scale/Drag/Fling gesture
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
