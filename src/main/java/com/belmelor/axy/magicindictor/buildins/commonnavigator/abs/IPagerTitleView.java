package com.belmelor.axy.magicindictor.buildins.commonnavigator.abs;

/**
 * One title of the navigator. Implementations are views.
 */
public interface IPagerTitleView {

    /**
     * The title's page became the current page.
     */
    void onSelected(int index, int totalCount);

    /**
     * Another page became the current page.
     */
    void onDeselected(int index, int totalCount);

    /**
     * The title's page is scrolling out of view; leavePercent goes from 0 (current) to 1 (gone).
     */
    void onLeave(int index, int totalCount, float leavePercent);

    /**
     * The title's page is scrolling into view; enterPercent goes from 0 to 1 (current).
     */
    void onEnter(int index, int totalCount, float enterPercent);
}
