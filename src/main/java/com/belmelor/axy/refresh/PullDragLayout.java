package com.belmelor.axy.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The drag shared by the two pull-to-refresh containers ({@link PullRefreshLayout} and
 * mPullToRefresh.PullToRefreshLayout): a header sits just above the content and a footer just
 * below it, and a vertical pull at either end scrolls one of them into sight. The subclass says
 * when a pull may start, what the bars show while pulling and what a release does.
 */
public abstract class PullDragLayout extends FrameLayout {

    /**
     * Finger travel is halved so the pull feels heavier than the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Duration in ms of every animated slide of the offset, whether back to zero or to a bar's
     * height.
     */
    private static final int BACK_DURATION = 200;

    private View mHeaderView;
    private View mFooterView;

    /**
     * Pull distance in pixels: positive shows the header, negative the footer.
     */
    private int mOffset;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * A move shorter than this many pixels from the down point is still treated as a tap.
     */
    private final int mTouchSlop;
    /**
     * True from the move that starts a pull until up or cancel; while true the children get no
     * events.
     */
    private boolean mDragging;
    private ValueAnimator mBackAnimator;

    public PullDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Gives the header and footer; called once from the subclass's constructor.
     */
    protected void setBars(View header, View footer) {
        // Must run before inflate or attach, because addHeaderAndFooter and onLayout use both
        // views without a null check.
        mHeaderView = header;
        mFooterView = footer;
    }

    /** Whether no refresh or load is running, so a new pull may start. */
    protected abstract boolean isIdle();

    protected abstract boolean canPullDown();

    protected abstract boolean canPullUp();

    /** The offset changed under the finger: update what the bars say. */
    protected abstract void onPulled();

    /** The finger let go of a pull. */
    protected abstract void onReleased();

    /** Whether a pull may bring in the footer at all. */
    protected boolean isPullUpEnabled() {
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built in code (no inflate): the header and footer are added once the content is in.
        addHeaderAndFooter();
    }

    private void addHeaderAndFooter() {
        // Both onFinishInflate and onAttachedToWindow land here, and attach can repeat. The parent
        // check keeps a bar from being added twice, since addView throws for a view that already
        // has a parent.
        if (mHeaderView.getParent() == null) {
            addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mFooterView.getParent() == null) {
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The first child that is neither bar, or null when only the bars are present.
     */
    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout lays out every child first, including the bars. The two calls below then
        // replace the bars' positions.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The header sits just above the visible area and the footer just below it; scrolling
        // the whole layout by the pull offset brings one of them in.
        mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                // The step since the last event, not since the down, so the offset grows with each
                // move.
                float dy = y - mLastY;
                mLastY = y;
                // While a refresh or load runs, no pull starts and moves reach the children as
                // usual. mLastY is still tracked so a later pull does not jump.
                if (!isIdle()) {
                    break;
                }
                if (!mDragging) {
                    float totalDy = y - mDownY;
                    float totalDx = ev.getX() - mDownX;
                    // Only a clearly vertical move starts a pull, so sideways swipes (banners,
                    // pagers) and taps reach the children untouched.
                    if (Math.abs(totalDy) < mTouchSlop || Math.abs(totalDx) > Math.abs(totalDy)) {
                        break;
                    }
                    // The direction comes from the latest step, so the same end must also be
                    // unscrollable at this moment.
                    boolean pullDown = dy > 0 && canPullDown();
                    boolean pullUp = dy < 0 && canPullUp();
                    if (!pullDown && !pullUp) {
                        break;
                    }
                    mDragging = true;
                    cancelBackAnimation();
                    // The children lose this gesture, so a list does not scroll or click under
                    // the pull.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Example: offset 40 and a 30px step give 40 + 15 = 55. The cast truncates, so a
                // 1px step at offset 40 gives (int) 40.5 = 40.
                int offset = (int) (mOffset + dy * DRAG_RATE);
                if (!isPullUpEnabled() && offset < 0) {
                    offset = 0;
                }
                // A pull never flips from one end to the other within a gesture.
                if ((mOffset > 0 && offset < 0) || (mOffset < 0 && offset > 0)) {
                    offset = 0;
                }
                setOffset(offset);
                onPulled();
                // The move is consumed, so the children see none of the pull.
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or cancel ends the pull and is consumed; without a pull it goes on to
                // the children.
                if (mDragging) {
                    mDragging = false;
                    onReleased();
                    return true;
                }
                break;
            default:
                // Other actions, such as a second finger, are swallowed during a pull.
                if (mDragging) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    protected int getOffset() {
        return mOffset;
    }

    protected boolean isDragging() {
        return mDragging;
    }

    protected void setOffset(int offset) {
        mOffset = offset;
        // Scrolling by minus the offset brings in the bar. Offset 120 scrolls to y = -120, showing
        // the header's lowest 120px.
        scrollTo(0, -offset);
    }

    private void cancelBackAnimation() {
        if (mBackAnimator != null) {
            mBackAnimator.cancel();
            mBackAnimator = null;
        }
    }

    protected void animateOffsetTo(int target) {
        // Any running slide is stopped first, so two animators never drive the offset at once.
        cancelBackAnimation();
        if (mOffset == target) {
            return;
        }
        mBackAnimator = ValueAnimator.ofInt(mOffset, target);
        mBackAnimator.setDuration(BACK_DURATION);
        mBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mBackAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The slide is stopped so it does not keep scrolling a detached view.
        cancelBackAnimation();
        super.onDetachedFromWindow();
    }
}
