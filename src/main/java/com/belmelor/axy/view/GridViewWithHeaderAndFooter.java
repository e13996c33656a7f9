package com.belmelor.axy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The scrolling product grid of the goods list. Its one caller only sets an adapter and adds
 * no header or footer rows, so it behaves as a plain GridView.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * All three constructors only pass on to GridView, so layout attributes work as they do there.
     */
    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
