package com.belmelor.axy.transfer;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolators for the screen transfer animations.
 */
public class TransferBaseAnimationInterpolator {

    /**
     * Starts fast and slows strongly toward the end, so the screen eases into place.
     */
    public static Interpolator getMoreSlowEffect() {
        // The factor 2.5 eases out more strongly than the 1.0 of a plain DecelerateInterpolator.
        // Each call returns a new instance.
        return new DecelerateInterpolator(2.5f);
    }
}
