package com.belmelor.axy.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills one page of a {@link com.belmelor.axy.widget.banner.ConvenientBanner}.
 *
 * @param <T> the page's data type
 */
public interface Holder<T> {

    /**
     * Builds the empty page view; UpdateUI fills it with the data for a position.
     */
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
