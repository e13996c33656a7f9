package com.belmelor.axy.mPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for {@link PullToRefreshLayout}: pull-down refresh works at the top of the list and
 * load-more at its end, each only while enabled.
 */
public class PullableListView extends ListView implements Pullable {

    /**
     * Both flags start true; turning one off stops that pull even at the matching edge of the
     * list.
     */
    private boolean mPullToRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enablePullToRefresh(boolean enable) {
        mPullToRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    @Override
    public boolean canPullDown() {
        // canScrollVertically(-1) is false only when the list cannot scroll further up. An empty
        // or short list cannot scroll either way, so it can be pulled both down and up.
        return mPullToRefreshEnabled && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return mLoadMoreEnabled && !canScrollVertically(1);
    }
}
