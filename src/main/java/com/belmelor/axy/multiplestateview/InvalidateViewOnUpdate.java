/*
 * Redraws a view on every animator frame, holding the view only weakly so that a running animator
 * does not keep a discarded view alive.
 */
package com.belmelor.axy.multiplestateview;

import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

public class InvalidateViewOnUpdate implements ValueAnimator.AnimatorUpdateListener {
    private final WeakReference<View> viewRef;

    public InvalidateViewOnUpdate(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View view = viewRef.get();
        // Once the view has been collected, updates do nothing.
        if (view != null)
            view.invalidate();

    }
}
