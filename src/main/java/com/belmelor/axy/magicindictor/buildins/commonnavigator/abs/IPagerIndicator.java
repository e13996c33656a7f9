package com.belmelor.axy.magicindictor.buildins.commonnavigator.abs;

import com.belmelor.axy.magicindictor.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under the current title. Implementations are views drawn over the title row.
 */
public interface IPagerIndicator {

    /**
     * Also called by the navigator after each layout, and on a selection without a drag, with
     * offset 0 and 0 pixels.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Title positions, index by index, after each layout of the title row.
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
