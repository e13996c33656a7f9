/*
 * ViewPager page transformer that shrinks and tilts each page as it moves away from the centre
 * slot.
 */
package com.belmelor.axy.transfrom;

import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleyTransFormer implements ViewPager.PageTransformer {
    private static final float min_scale = 0.85f;

    @Override
    public void transformPage(View view, float position) {
        // Scale falls linearly with distance but is clamped at 0.85. Position 0.1 gives 0.9, and
        // position 0.5 gives 0.85.
        float scaleFactor = Math.max(min_scale, 1 - Math.abs(position));
        // Rotation grows by 20 degrees per page of offset, so position -0.5 gives 10.
        float rotate = 20 * Math.abs(position);
        // Pages fully off to the left are not touched and keep their last transform.
        if (position < -1) {
            //左滑出limit
        } else if (position < 0) {
            //左滑出limit
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(rotate);
        } else if (position >= 0 && position < 1) {
            //右划进limit
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // The sign is negative on the right and positive on the left, so pages on either side
            // tilt in mirrored directions.
            view.setRotationY(-rotate);
        } else if (position >= 1) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.setRotationY(-rotate);
        }
    }
}
