package com.belmelor.axy.magicindictor.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.model.PositionData;
import com.belmelor.axy.mtab.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line along the bottom of the title row under the current title. While the pager
 * scrolls, the line slides and stretches to the next title and its colour blends into the next
 * one.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * The line spans the whole title cell.
     */
    public static final int MODE_MATCH_EDGE = 0;
    /**
     * The line spans only the title's text.
     */
    public static final int MODE_WRAP_CONTENT = 1;

    /**
     * Draws in MODE_MATCH_EDGE unless setMode chooses otherwise.
     */
    private int mMode = MODE_MATCH_EDGE;
    private final float mLineHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList = new ArrayList<>();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = Utils.dpToPx(context.getResources(), 3);
    }

    /**
     * @param mode {@link #MODE_MATCH_EDGE} or {@link #MODE_WRAP_CONTENT}
     */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * Line colours by page, repeating when there are fewer colours than pages.
     */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the line height gives the line round ends.
        canvas.drawRoundRect(mLineRect, mLineHeight / 2, mLineHeight / 2, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before the first layout provides positions, the line rect stays empty and nothing
        // visible is drawn.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int size = mPositionDataList.size();
        if (mColors != null && !mColors.isEmpty()) {
            // Colours wrap by page. With two colours, page 3 uses colour 1 and page 4 uses colour
            // 0. Without colours, the paint keeps its default colour.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        PositionData current = mPositionDataList.get(Math.max(0, Math.min(position, size - 1)));
        // Clamped to the list, so past the last title the line rests under it.
        PositionData next = mPositionDataList.get(Math.max(0, Math.min(position + 1, size - 1)));
        float currentLeft;
        float currentRight;
        float nextLeft;
        float nextRight;
        if (mMode == MODE_WRAP_CONTENT) {
            currentLeft = current.mContentLeft;
            currentRight = current.mContentRight;
            nextLeft = next.mContentLeft;
            nextRight = next.mContentRight;
        } else {
            currentLeft = current.mLeft;
            currentRight = current.mRight;
            nextLeft = next.mLeft;
            nextRight = next.mRight;
        }
        // Example: current 0..100, next 100..300 at offset 0.5 gives left 50 and right 200; the
        // line slides and widens together.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        mLineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }
}
