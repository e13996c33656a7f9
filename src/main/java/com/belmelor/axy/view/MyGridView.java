package com.belmelor.axy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows and never scrolls itself, for use inside a
 * ScrollView or a list item.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry, so every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Any height from the parent, even an exact one, is replaced, so the grid always takes the
        // height of all its rows. The width is passed on unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
