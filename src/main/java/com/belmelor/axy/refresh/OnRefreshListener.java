/*
 * Callback contract a pull-to-refresh control uses to report refresh triggers.
 */
package com.belmelor.axy.refresh;

public interface OnRefreshListener {
    /**
     * 当松手刷新控件已经往下拉超出刷新高度时会执行这个回调方法
     */
    void onPullDownRefresh();

    /**
     * 当松手刷新控件已经往上拉超出刷新高度时会执行这个回调方法
     */
    void onPullUpRefresh();

}
