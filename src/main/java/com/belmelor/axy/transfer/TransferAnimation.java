package com.belmelor.axy.transfer;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * Screen transfers run on an activity's content: fade in, slide up from the bottom, slide down
 * out of sight. With isFinish the activity finishes once the transfer is over; animDuration
 * (fades) and longAnimDuration (slides) say when that is, in ms.
 */
public class TransferAnimation {

    /**
     * These values set the played duration and the finish delay, because run sets the duration
     * after TransferBaseAnimation builds the animation.
     */
    public static long animDuration = 500;
    public static long longAnimDuration = 800;

    public static void getFadingIn(Activity activity) {
        run(activity, TransferBaseAnimation.fadeIn(null), false, animDuration);
    }

    public static void getSlideFromBottom(Activity activity, boolean isFinish, Interpolator interpolator) {
        run(activity, TransferBaseAnimation.slideFromBottom(interpolator), isFinish, longAnimDuration);
    }

    public static void getSlideToBottom(Activity activity, boolean isFinish, Interpolator interpolator) {
        run(activity, TransferBaseAnimation.slideToBottom(interpolator), isFinish, longAnimDuration);
    }

    private static void run(final Activity activity, Animation animation, boolean isFinish, long finishDelay) {
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Without a content view nothing animates, and the activity is not finished even with
        // isFinish.
        if (content == null) {
            return;
        }
        animation.setDuration(finishDelay);
        content.startAnimation(animation);
        if (isFinish) {
            // The finish delay equals the animation's duration, so the activity finishes as the
            // transfer ends.
            content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the activity is already finishing, so finish is not called
                    // twice.
                    if (!activity.isFinishing()) {
                        activity.finish();
                        // The view animation was the transfer; no window animation on top.
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }, finishDelay);
        }
    }
}
