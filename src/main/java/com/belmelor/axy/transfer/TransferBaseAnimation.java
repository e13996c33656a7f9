package com.belmelor.axy.transfer;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * Builds the view animations behind {@link TransferAnimation}. The durations are shared by every
 * screen (screens set them before starting their transfer): fades are built with animDuration ms,
 * slides with longAnimDuration ms, and TransferAnimation then sets its own duration on them.
 */
public class TransferBaseAnimation {

    public static long animDuration = 500;
    public static long longAnimDuration = 800;

    static Animation fadeIn(Interpolator interpolator) {
        Animation animation = new AlphaAnimation(0f, 1f);
        // Overwritten by TransferAnimation.run with its own duration.
        animation.setDuration(animDuration);
        // A null interpolator keeps the platform default.
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }

    /**
     * From one own height below its place up into it.
     */
    static Animation slideFromBottom(Interpolator interpolator) {
        // The Y values are fractions of the view's own height, from 1 (one height down) to 0, so
        // the distance scales with the view's size.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(longAnimDuration);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }

    /**
     * From its place down by its own height, staying there at the end.
     */
    static Animation slideToBottom(Interpolator interpolator) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(longAnimDuration);
        // Without fill-after, the content would jump back into place between the end of the slide
        // and the finish.
        animation.setFillAfter(true);
        if (interpolator != null) {
            animation.setInterpolator(interpolator);
        }
        return animation;
    }
}
