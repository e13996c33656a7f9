package com.belmelor.axy.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round-cropped ImageView used by the list items; draws like com.belmelor.axy.view.CircleImageView.
 */
public class CircleImageView extends com.belmelor.axy.view.CircleImageView {

    /**
     * Adds nothing to the parent class. It only lets layouts name the view under this package.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
