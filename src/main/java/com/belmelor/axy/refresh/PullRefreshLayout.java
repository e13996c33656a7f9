package com.belmelor.axy.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.mtab.Utils;

/**
 * 下拉刷新 / 上拉加载容器.
 * <p>
 * Holds the content view given in the layout (a list, grid, recycler or scroll view, or a plain
 * group holding one). When the content cannot scroll further up, dragging down pulls the
 * {@link RefreshHeaderView} into sight; releasing past its height keeps it showing and calls
 * {@link OnRefreshListener#onPullDownRefresh()}. At the end of the content, dragging up pulls a
 * loading footer in the same way and calls {@link OnRefreshListener#onPullUpRefresh()}.
 * {@link #onRefreshComplete()} ends either and slides the content back.
 * <p>
 * The layout attribute {@code app:prl_pullUpEnabled="false"} turns the pull-up off for screens
 * that do not page.
 */
public class PullRefreshLayout extends FrameLayout {

    /**
     * Finger travel is halved so the pull feels heavier than the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int BACK_DURATION = 200;

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private RefreshHeaderView mHeaderView;
    private TextView mHeaderLabel;
    private LinearLayout mFooterView;
    private ProgressBar mFooterProgress;
    private TextView mFooterLabel;

    private OnRefreshListener mOnRefreshListener;
    private boolean mPullUpEnabled = true;

    private int mState = STATE_IDLE;
    /**
     * Pull distance in pixels: positive shows the header, negative the footer.
     */
    private int mOffset;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private final int mTouchSlop;
    private boolean mDragging;
    private ValueAnimator mBackAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshLayout);
            mPullUpEnabled = a.getBoolean(R.styleable.PullRefreshLayout_prl_pullUpEnabled, true);
            a.recycle();
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new RefreshHeaderView(context);
        mHeaderLabel = (TextView) mHeaderView.findViewById(R.id.tv_refresh_label);
        mFooterView = createFooter(context);
    }

    private LinearLayout createFooter(Context context) {
        int pad = Utils.dpToPx(getResources(), 14);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        footer.addView(mFooterProgress);
        mFooterLabel = new TextView(context);
        mFooterLabel.setTextColor(getResources().getColor(R.color.va_refresh_text));
        mFooterLabel.setTextSize(14);
        mFooterLabel.setPadding(Utils.dpToPx(getResources(), 8), 0, 0, 0);
        mFooterLabel.setText(R.string.va_pullup_load);
        footer.addView(mFooterLabel);
        return footer;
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
        if (mHeaderView.getParent() == null) {
            addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mFooterView.getParent() == null) {
            addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a running pull-down refresh or pull-up load and slides the content back.
     */
    public void onRefreshComplete() {
        removeCallbacks(mNotifyRunnable);
        mState = STATE_IDLE;
        mHeaderView.stopRefresh(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
        mHeaderView.setRefreshStatus(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
        setHeaderLabel(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
        mFooterProgress.setVisibility(View.GONE);
        mFooterLabel.setText(R.string.va_pullup_load);
        if (!mDragging) {
            animateOffsetTo(0);
        }
    }

    private void setHeaderLabel(RefreshHeaderView.PullDownRefreshStatus status) {
        if (mHeaderLabel == null) {
            return;
        }
        if (status == RefreshHeaderView.PullDownRefreshStatus.RELEASE_REFRESH) {
            mHeaderLabel.setText(R.string.releaseto_refresh);
        } else if (status == RefreshHeaderView.PullDownRefreshStatus.REFRESHING) {
            mHeaderLabel.setText(R.string.refrshing);
        } else {
            mHeaderLabel.setText(R.string.pullto_refresh);
        }
    }

    private View getContentView() {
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
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The header sits just above the visible area and the footer just below it; scrolling
        // the whole layout by the pull offset brings one of them in.
        int headerHeight = mHeaderView.getMeasuredHeight();
        mHeaderView.layout(0, -headerHeight, width, 0);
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
                float dy = y - mLastY;
                mLastY = y;
                if (mState != STATE_IDLE) {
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
                    View content = getContentView();
                    boolean pullDown = dy > 0 && !canScroll(content, -1);
                    boolean pullUp = mPullUpEnabled && dy < 0 && !canScroll(content, 1);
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
                int offset = (int) (mOffset + dy * DRAG_RATE);
                if (!mPullUpEnabled && offset < 0) {
                    offset = 0;
                }
                // A pull never flips from one end to the other within a gesture.
                if ((mOffset > 0 && offset < 0) || (mOffset < 0 && offset > 0)) {
                    offset = 0;
                }
                setOffset(offset);
                updatePullStatus();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
            default:
                if (mDragging) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updatePullStatus() {
        if (mOffset > 0) {
            RefreshHeaderView.PullDownRefreshStatus status = mOffset >= mHeaderView.getMeasuredHeight()
                    ? RefreshHeaderView.PullDownRefreshStatus.RELEASE_REFRESH
                    : RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH;
            mHeaderView.setRefreshStatus(status);
            setHeaderLabel(status);
        } else if (mOffset < 0) {
            mFooterLabel.setText(-mOffset >= mFooterView.getMeasuredHeight()
                    ? R.string.va_release_load : R.string.va_pullup_load);
        }
    }

    private void release() {
        int headerHeight = mHeaderView.getMeasuredHeight();
        int footerHeight = mFooterView.getMeasuredHeight();
        if (mOffset > 0 && mOffset >= headerHeight) {
            mState = STATE_REFRESHING;
            mHeaderView.setRefreshStatus(RefreshHeaderView.PullDownRefreshStatus.REFRESHING);
            setHeaderLabel(RefreshHeaderView.PullDownRefreshStatus.REFRESHING);
            animateOffsetTo(headerHeight);
            post(mNotifyRunnable);
        } else if (mOffset < 0 && -mOffset >= footerHeight) {
            mState = STATE_LOADING;
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterLabel.setText(R.string.va_loading_more);
            animateOffsetTo(-footerHeight);
            post(mNotifyRunnable);
        } else {
            mHeaderView.stopRefresh(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
            mHeaderView.setRefreshStatus(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
            setHeaderLabel(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
            animateOffsetTo(0);
        }
    }

    /**
     * The callback runs after the release has been handled, so a listener that completes at once
     * is not overwritten by the release.
     */
    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnRefreshListener == null) {
                return;
            }
            if (mState == STATE_REFRESHING) {
                mOnRefreshListener.onPullDownRefresh();
            } else if (mState == STATE_LOADING) {
                mOnRefreshListener.onPullUpRefresh();
            }
        }
    };

    private void setOffset(int offset) {
        mOffset = offset;
        scrollTo(0, -offset);
    }

    private void cancelBackAnimation() {
        if (mBackAnimator != null) {
            mBackAnimator.cancel();
            mBackAnimator = null;
        }
    }

    private void animateOffsetTo(int target) {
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
        cancelBackAnimation();
        removeCallbacks(mNotifyRunnable);
        if (mState == STATE_IDLE) {
            setOffset(0);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Whether the view, or a scrolling view inside a plain group, can still scroll in the
     * direction (negative = up).
     */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView) && !(view instanceof ScrollView)
                && !(view instanceof ScrollingView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
