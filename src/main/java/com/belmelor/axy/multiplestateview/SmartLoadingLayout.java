package com.belmelor.axy.multiplestateview;

import android.content.Context;
import android.view.View;

/**
 * Switches a content view between its states: loading, content (done), empty and error.
 */
public abstract class SmartLoadingLayout {

    protected final Context mContext;
    protected final View mContentView;

    /**
     * Only subclasses build one; createDefaultLayout is the public way to get a layout.
     */
    protected SmartLoadingLayout(Context context, View contentView) {
        mContext = context;
        mContentView = contentView;
    }

    /**
     * Puts the default loading / empty / error views beside the content view, which must already
     * sit in a parent; the content is shown until a state is set.
     */
    public static DefaultLoadingLayout createDefaultLayout(Context context, View contentView) {
        return new DefaultLoadingLayout(context, contentView);
    }

    /**
     * Each of the four calls switches the content view to one state.
     */
    public abstract void onLoading();

    public abstract void onDone();

    public abstract void onEmpty();

    public abstract void onError();
}
