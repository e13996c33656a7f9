// Stand-in for the sticky-navigation layout library (com.gxz.library): a vertical LinearLayout whose
// first child (header) scrolls away, second child (tab row) then sticks at the top, and third child
// (content, e.g. a ViewPager) fills the rest.
package com.gxz.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class StickyNavLayout extends LinearLayout {

    private View mTop;
    private View mNav;
    private View mContent;
    private int mTopViewHeight;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTop = getChildCount() > 0 ? getChildAt(0) : null;
        mNav = getChildCount() > 1 ? getChildAt(1) : null;
        mContent = getChildCount() > 2 ? getChildAt(2) : null;
    }

    /** The content gets the full height minus the tab row, so header + tab + content are taller than this view. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mContent != null && mNav != null) {
            ViewGroup.LayoutParams lp = mContent.getLayoutParams();
            int height = getMeasuredHeight() - mNav.getMeasuredHeight();
            if (lp.height != height) {
                lp.height = height;
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mTopViewHeight = mTop == null ? 0 : mTop.getMeasuredHeight();
    }

    /** Scrolls the header away so the tab row sits at the top. */
    public void setStickNavAndScrollToNav() {
        scrollTo(0, mTopViewHeight);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, mTopViewHeight)));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop) {
                    boolean headerShown = getScrollY() < mTopViewHeight;
                    // finger up while the header shows, or finger down while the header is (partly)
                    // hidden and the touched content is at its top
                    if ((dy < 0 && headerShown) || (dy > 0 && getScrollY() > 0 && !canScrollUp(ev.getX(), ev.getY()))) {
                        mDragging = true;
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollBy(0, (int) -dy);
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Whether some view under the touch point (in this view's coordinates) can still scroll up. */
    private boolean canScrollUp(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float cx = x + getScrollX() - child.getLeft();
            float cy = y + getScrollY() - child.getTop();
            if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                return canScrollUp(child, cx, cy);
            }
        }
        return false;
    }

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }
}
