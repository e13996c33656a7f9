package com.belmelor.axy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cropped to a circle (the largest circle that fits inside the
 * padding, centred).
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding leaves no room for a circle, so the picture is drawn unclipped.
        if (contentWidth <= 0 || contentHeight <= 0) {
            super.onDraw(canvas);
            return;
        }
        // For 200 x 120 content the radius is 60, centred 100 and 60 pixels inside the left and
        // top padding.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        // The path is reused on every draw; reset drops the previous circle, since the size may
        // have changed.
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Save and restore keep the clip to the picture and off whatever is drawn after it.
        int saveCount = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
