package com.belmelor.axy.mPullToRefresh;

/**
 * A content view of {@link PullToRefreshLayout} that says when it may be pulled.
 */
public interface Pullable {

    /**
     * @return true when the content is at its top and a pull-down may refresh
     */
    boolean canPullDown();

    /**
     * @return true when the content is at its end and a pull-up may load more
     */
    boolean canPullUp();
}
