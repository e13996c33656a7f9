package com.belmelor.axy.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
public class PullRefreshLayout extends PullDragLayout {

    /**
     * A pull may start only in STATE_IDLE. STATE_REFRESHING holds the header in sight, and
     * STATE_LOADING holds the footer.
     */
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

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attributes (built in code) the pull-up stays on.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullRefreshLayout);
            mPullUpEnabled = a.getBoolean(R.styleable.PullRefreshLayout_prl_pullUpEnabled, true);
            a.recycle();
        }
        // Both bars are built here because setBars must run before inflate or attach.
        mHeaderView = new RefreshHeaderView(context);
        // Can be null; setHeaderLabel checks for that.
        mHeaderLabel = (TextView) mHeaderView.findViewById(R.id.tv_refresh_label);
        mFooterView = createFooter(context);
        setBars(mHeaderView, mFooterView);
    }

    private LinearLayout createFooter(Context context) {
        // The 14dp top and bottom padding sets the footer's height, which is also the pull needed
        // to start a load.
        int pad = Utils.dpToPx(getResources(), 14);
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, pad, 0, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until a load starts, and hidden again on completion.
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

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a running pull-down refresh or pull-up load and slides the content back.
     */
    public void onRefreshComplete() {
        // A completion before the posted callback has run drops it, so the listener is not told
        // about a refresh that has already ended.
        removeCallbacks(mNotifyRunnable);
        mState = STATE_IDLE;
        mHeaderView.stopRefresh(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
        mHeaderView.setRefreshStatus(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
        setHeaderLabel(RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH);
        mFooterProgress.setVisibility(View.GONE);
        mFooterLabel.setText(R.string.va_pullup_load);
        // While a finger is still dragging, the offset stays under the finger rather than sliding
        // back.
        if (!isDragging()) {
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

    @Override
    protected boolean isIdle() {
        return mState == STATE_IDLE;
    }

    @Override
    protected boolean canPullDown() {
        // A pull down starts only when the content is at its top. With no content view a pull is
        // always allowed.
        return !canScroll(getContentView(), -1);
    }

    @Override
    protected boolean canPullUp() {
        // A pull up starts only when pull-up is on and the content is at its end.
        return mPullUpEnabled && !canScroll(getContentView(), 1);
    }

    @Override
    protected boolean isPullUpEnabled() {
        return mPullUpEnabled;
    }

    @Override
    protected void onPulled() {
        int offset = getOffset();
        if (offset > 0) {
            // The threshold is the header's own height. Example: header 150px, offset 150 reads
            // "release to refresh", offset 149 reads "pull to refresh".
            RefreshHeaderView.PullDownRefreshStatus status = offset >= mHeaderView.getMeasuredHeight()
                    ? RefreshHeaderView.PullDownRefreshStatus.RELEASE_REFRESH
                    : RefreshHeaderView.PullDownRefreshStatus.PULL_DOWN_REFRESH;
            mHeaderView.setRefreshStatus(status);
            setHeaderLabel(status);
        } else if (offset < 0) {
            mFooterLabel.setText(-offset >= mFooterView.getMeasuredHeight()
                    ? R.string.va_release_load : R.string.va_pullup_load);
        }
    }

    @Override
    protected void onReleased() {
        int headerHeight = mHeaderView.getMeasuredHeight();
        int footerHeight = mFooterView.getMeasuredHeight();
        int offset = getOffset();
        if (offset > 0 && offset >= headerHeight) {
            mState = STATE_REFRESHING;
            mHeaderView.setRefreshStatus(RefreshHeaderView.PullDownRefreshStatus.REFRESHING);
            setHeaderLabel(RefreshHeaderView.PullDownRefreshStatus.REFRESHING);
            // Held at exactly the header's height, so the whole header shows while refreshing.
            animateOffsetTo(headerHeight);
            post(mNotifyRunnable);
        } else if (offset < 0 && -offset >= footerHeight) {
            mState = STATE_LOADING;
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterLabel.setText(R.string.va_loading_more);
            animateOffsetTo(-footerHeight);
            post(mNotifyRunnable);
        } else {
            // A pull short of the threshold resets the header and slides back without a callback.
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
            // With no listener the state stays refreshing or loading, and no new pull starts until
            // onRefreshComplete.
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

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNotifyRunnable);
        // When idle, the layout snaps back at once. During a refresh or load it keeps its offset,
        // so it reappears with the bar still showing.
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
        // An invisible or gone view counts as unable to scroll.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        // Lists, scroll views and ScrollingViews answer for themselves, so their children are not
        // searched. Only plain groups are searched, at any depth, and one scrollable child is
        // enough.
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
