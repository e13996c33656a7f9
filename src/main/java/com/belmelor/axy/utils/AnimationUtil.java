/*
 * Builds two 100 ms slide animations measured in the view's own height. One moves a view down from
 * its place by its full height, and the other moves it from that lowered spot back up. Each call
 * returns a new instance, so callers can adjust or start one without affecting another.
 */
package com.belmelor.axy.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * @method moveToViewBottom
     * @Description: 从控件所在位置移动到控件的底部
     * @return
     */
    public static TranslateAnimation moveToViewBottom() {
        // The final 1.0 relative to self is one full view height below the start, e.g. 200 px for
        // a 200 px tall view.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(100);
        return mHiddenAction;
    }

    /**
     * @method moveToViewLocation
     * @Description: 从控件的底部移动到控件所在位置
     * @return
     */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(100);
        return mHiddenAction;
    }
}
