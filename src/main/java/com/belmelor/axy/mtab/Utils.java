/*
 * Converts density-independent pixels to whole pixels; the cast truncates, so 10dp at density 2.75
 * gives 27.
 */
package com.belmelor.axy.mtab;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {
    public static int dpToPx(Resources resources, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

}
