package com.belmelor.axy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the carrier verification dialog (MyAuthPhoneDialog), read by the
 * screens as current and maximum progress.
 */
public class AuthProgressBar extends ProgressBar {

    public AuthProgressBar(Context context) {
        super(context);
    }

    public AuthProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getCurrentProgress() {
        // Plain pass-through; the values are whatever the screen set, with ProgressBar's default
        // maximum of 100.
        return getProgress();
    }

    /**
     * Read together with getCurrentProgress to work out the percentage.
     */
    public int getMaxProgress() {
        return getMax();
    }
}
