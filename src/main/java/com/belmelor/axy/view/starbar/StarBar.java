package com.belmelor.axy.view.starbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belmelor.axy.R;

/**
 * A row of stars showing a mark from 0 to the star count (5 by default). Filled stars show the
 * mark, a partly filled star its fraction. Unless it is set to be an indicator only, a touch
 * sets the mark from the touched position.
 */
public class StarBar extends View {

    /**
     * Marks run from 0 to mStarCount. Star size and gap are in px.
     */
    private int mStarCount = 5;
    private float mStarSize;
    private float mStarDistance;
    private float mStarMark = 0f;
    private boolean mIntegerMark = false;
    private boolean mOnlyIndicator = false;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private float mPathSize = -1;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStarSize = 16 * density;
        mStarDistance = 4 * density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
            // Attributes from the layout override the defaults of 16 dp size and 4 dp gap.
            mStarCount = a.getInteger(R.styleable.StarBar_starCount, mStarCount);
            mStarSize = a.getDimension(R.styleable.StarBar_starSize, mStarSize);
            mStarDistance = a.getDimension(R.styleable.StarBar_starDistance, mStarDistance);
            a.recycle();
        }
        mFillPaint.setColor(context.getResources().getColor(R.color.views_b_star_fill));
        mEmptyPaint.setColor(context.getResources().getColor(R.color.views_b_star_empty));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height sets the star size, so a bar laid out 16dp high draws 16dp stars.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // An exact height overrides a starSize attribute. A height used up by padding keeps
            // the previous size.
            float size = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            if (size > 0) {
                mStarSize = size;
            }
        }
        // Five 16 dp stars with 4 dp gaps give 5*16 + 4*4 = 96 dp, plus padding.
        int width = (int) Math.ceil(mStarCount * mStarSize + (mStarCount - 1) * mStarDistance)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mStarSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStarSize <= 0) {
            return;
        }
        buildStarPath();
        // When the view is taller than a star, the stars are centred vertically in the padded
        // area.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mStarSize) / 2f;
        for (int i = 0; i < mStarCount; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarDistance);
            int saveCount = canvas.save();
            canvas.translate(left, top);
            // This star's share of the mark. A mark of 3.4 fills stars 0 to 2, fills star 3 to
            // 0.4, and leaves star 4 empty.
            float fill = Math.max(0f, Math.min(1f, mStarMark - i));
            if (fill >= 1f) {
                canvas.drawPath(mStarPath, mFillPaint);
            } else {
                canvas.drawPath(mStarPath, mEmptyPaint);
                if (fill > 0f) {
                    // The clip shows the filled star only over its left part. restoreToCount drops
                    // the clip before the next star.
                    canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                    canvas.drawPath(mStarPath, mFillPaint);
                }
            }
            canvas.restoreToCount(saveCount);
        }
    }

    /** A five-pointed star fitting a square of the star size, point up. */
    private void buildStarPath() {
        // The path is rebuilt only when the size changes. mPathSize starts at -1, so the first
        // draw always builds it.
        if (mPathSize == mStarSize) {
            return;
        }
        mPathSize = mStarSize;
        mStarPath.reset();
        float half = mStarSize / 2f;
        float outer = half;
        // There are ten points, alternating outer and inner radius, 36 degrees apart starting
        // straight up. The inner radius is 40% of the outer.
        float inner = half * 0.4f;
        for (int i = 0; i < 10; i++) {
            float radius = (i % 2 == 0) ? outer : inner;
            double angle = Math.toRadians(-90 + i * 36);
            float x = half + (float) (radius * Math.cos(angle));
            // Every point is moved down by 5% of the star size; a 40 px star shifts by 2 px.
            float y = half + (float) (radius * Math.sin(angle)) + half * 0.1f;
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An indicator-only or disabled bar gets the plain View handling, so the mark is left
        // alone.
        if (mOnlyIndicator || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                float step = mStarSize + mStarDistance;
                // With 16 px stars and 4 px gaps the step is 20. x = 50 gives star 2 plus 10/16,
                // so the mark is 2.625. x = 58 lies in the gap and clamps to 3.
                int index = (int) (x / step);
                // A touch left of the first star gives index 0 (truncation toward zero) and clamps
                // to 0. Past the last star, setStarMark clamps to the star count.
                float inStar = Math.min(1f, Math.max(0f, (x - index * step) / mStarSize));
                setStarMark(index + inStar);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Sets the mark, kept between 0 and the star count. With integer marks on, a fraction is
     * rounded up to the next whole star.
     */
    public void setStarMark(float mark) {
        if (mIntegerMark) {
            // Rounding comes before clamping: 2.1 becomes 3, and 0 stays 0.
            mark = (float) Math.ceil(mark);
        }
        mStarMark = Math.max(0f, Math.min(mStarCount, mark));
        invalidate();
    }

    /** true: the mark is always a whole number of stars. */
    public void setIntegerMark(boolean integerMark) {
        // The current mark is not re-rounded; only later setStarMark calls are.
        mIntegerMark = integerMark;
    }

    /** true: the bar only shows the mark and ignores touches. */
    public void setOnlyIndicator(boolean onlyIndicator) {
        mOnlyIndicator = onlyIndicator;
    }
}
