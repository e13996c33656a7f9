package com.belmelor.axy.widget.banner.holder;

/**
 * Makes a new page holder for each page the banner builds.
 *
 * @param <Holder> the holder type made
 */
public interface CBViewHolderCreator<Holder> {

    /**
     * Called once for each page built, so one holder never serves two pages.
     */
    Holder createHolder();
}
