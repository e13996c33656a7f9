package com.belmelor.axy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of a comment photo cell. The grid adapters keep their holder as this root's tag (the image
 * inside is Glide's) and size the image with plain ViewGroup.LayoutParams, which are taken over
 * as frame params before measuring.
 */
public class PhotoCellLayout extends FrameLayout {

    public PhotoCellLayout(Context context) {
        super(context);
    }

    public PhotoCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The adapters set plain ViewGroup.LayoutParams, and FrameLayout measuring reads its
            // own frame params. Any other type is swapped for frame params that keep the width and
            // height, before super.onMeasure runs.
            if (!checkLayoutParams(child.getLayoutParams())) {
                child.setLayoutParams(generateLayoutParams(child.getLayoutParams()));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
