package com.belmelor.axy.magicindictor;

import android.support.v4.view.ViewPager;

/**
 * Links a {@link MagicIndicator} to a {@link ViewPager}: pager scrolls and selections move the
 * titles and the indicator line. The listener is added beside any the screen sets itself.
 */
public class ViewPagerHelper {

    /**
     * Call once per pair. Each call adds another listener, and every listener forwards every
     * event.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The pager may already stand on another page (e.g. a start tab from an extra).
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
