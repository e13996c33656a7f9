package com.belmelor.axy.magicindictor.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies the titles and the indicator of a
 * {@link com.belmelor.axy.magicindictor.buildins.commonnavigator.CommonNavigator}.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Read only when setAdapter builds the titles.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Share of the spare width the title gets when all titles fit in the row; titles that do
     * not fit keep their own width and the row scrolls.
     */
    public float getTitleWeight(Context context, int index) {
        // With equal weights of 1, titles that fit share the spare width evenly.
        return 1;
    }
}
