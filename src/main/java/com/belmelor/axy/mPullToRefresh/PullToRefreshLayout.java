package com.belmelor.axy.mPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.refresh.PullDragLayout;
import com.belmelor.axy.mtab.Utils;

/**
 * 下拉刷新、上拉加载更多的容器.
 * <p>
 * Holds one content view, normally a {@link PullableListView}. Dragging down while the content
 * allows it ({@link Pullable#canPullDown()}) pulls a header into sight; releasing past its height
 * calls {@link OnRefreshListener#onRefresh(PullToRefreshLayout)}. Dragging up at the end of the
 * content does the same with a footer and {@link OnRefreshListener#onLoadMore(PullToRefreshLayout)}.
 * The screen ends them with {@link #refreshFinish(int)} / {@link #loadmoreFinish(int)}, which show
 * the result for a moment and then slide the content back.
 */
public class PullToRefreshLayout extends PullDragLayout {

    /**
     * Result codes for {@link #refreshFinish(int)} and {@link #loadmoreFinish(int)}.
     */
    public static final int SUCCEED = 0;
    /**
     * Only SUCCEED shows the success text. Any other value shows the failure text, not only FAIL.
     */
    public static final int FAIL = 1;

    /**
     * INIT is the only idle state, see isIdle. REFRESHING and LOADING last until the matching
     * finish call, and DONE lasts while the result shows.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * How long the result text stays before the header or footer slides away.
     */
    private static final int RESULT_SHOW_TIME = 600;

    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉加载更多
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;
    private int mState = INIT;

    private final LinearLayout mHeaderView;
    private final ProgressBar mHeaderProgress;
    private final TextView mHeaderText;
    private final LinearLayout mFooterView;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterText;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeaderView = createBar(context);
        // createBar puts the spinner at index 0 and the text at 1. These casts depend on that
        // order.
        mHeaderProgress = (ProgressBar) mHeaderView.getChildAt(0);
        mHeaderText = (TextView) mHeaderView.getChildAt(1);
        mHeaderText.setText(R.string.pullto_refresh);
        mFooterView = createBar(context);
        mFooterProgress = (ProgressBar) mFooterView.getChildAt(0);
        mFooterText = (TextView) mFooterView.getChildAt(1);
        mFooterText.setText(R.string.va_pullup_load);
        setBars(mHeaderView, mFooterView);
    }

    /**
     * A centred row with a small spinner (shown while working) and a status text.
     */
    private LinearLayout createBar(Context context) {
        // This padding sets the bar's measured height, and that height is the release threshold in
        // onPulled and onReleased.
        int pad = Utils.dpToPx(getResources(), 16);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, pad, 0, pad);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        bar.addView(progress);
        TextView text = new TextView(context);
        text.setTextColor(getResources().getColor(R.color.va_refresh_text));
        text.setTextSize(14);
        text.setPadding(Utils.dpToPx(getResources(), 8), 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a pull-down refresh.
     *
     * @param refreshResult {@link #SUCCEED} (0) or {@link #FAIL} (1)
     */
    public void refreshFinish(int refreshResult) {
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(refreshResult == SUCCEED ? R.string.va_refresh_succeed : R.string.va_refresh_fail);
        finish();
    }

    /**
     * Ends a pull-up load.
     *
     * @param refreshResult {@link #SUCCEED} (0) or {@link #FAIL} (1)
     */
    public void loadmoreFinish(int refreshResult) {
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText(refreshResult == SUCCEED ? R.string.va_load_succeed : R.string.va_load_fail);
        finish();
    }

    private void finish() {
        // Cancels a pending listener call and a pending hide, so a finish that comes early or
        // twice leaves at most one hide in flight.
        removeCallbacks(mNotifyRunnable);
        removeCallbacks(mHideRunnable);
        // The content is already at rest, so there is no result to show. The state goes straight
        // to INIT, which also resets both texts.
        if (getOffset() == 0) {
            changeState(INIT);
            return;
        }
        changeState(DONE);
        // While DONE lasts, onReleased ignores releases, so no new refresh can start until the
        // hide has run.
        postDelayed(mHideRunnable, RESULT_SHOW_TIME);
    }

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing if another state has taken over since the post.
            if (mState != DONE) {
                return;
            }
            changeState(INIT);
            // While a finger is still dragging, the offset is left to the drag and only the state
            // is reset.
            if (!isDragging()) {
                animateOffsetTo(0);
            }
        }
    };

    /**
     * Only INIT hides the spinners. The RELEASE_TO_ states change text only, and DONE changes
     * nothing, which keeps the result text the finish call set.
     */
    private void changeState(int state) {
        mState = state;
        switch (state) {
            case INIT:
                mHeaderProgress.setVisibility(View.GONE);
                mHeaderText.setText(R.string.pullto_refresh);
                mFooterProgress.setVisibility(View.GONE);
                mFooterText.setText(R.string.va_pullup_load);
                break;
            case RELEASE_TO_REFRESH:
                mHeaderText.setText(R.string.releaseto_refresh);
                break;
            case REFRESHING:
                mHeaderProgress.setVisibility(View.VISIBLE);
                mHeaderText.setText(R.string.refrshing);
                break;
            case RELEASE_TO_LOAD:
                mFooterText.setText(R.string.va_release_load);
                break;
            case LOADING:
                mFooterProgress.setVisibility(View.VISIBLE);
                mFooterText.setText(R.string.va_loading_more);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isIdle() {
        // DONE, REFRESHING and LOADING are not idle.
        return mState == INIT;
    }

    @Override
    protected boolean canPullDown() {
        View content = getContentView();
        // A Pullable anywhere in the content decides. Without one, the content's own scroll range
        // does.
        Pullable pullable = findPullable(content);
        if (pullable != null) {
            return pullable.canPullDown();
        }
        // With no content view, pulling is always allowed. canScrollVertically(-1) false means the
        // top has been reached.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    protected boolean canPullUp() {
        View content = getContentView();
        Pullable pullable = findPullable(content);
        if (pullable != null) {
            return pullable.canPullUp();
        }
        // canScrollVertically(1) false means the bottom has been reached.
        return content == null || !content.canScrollVertically(1);
    }

    /**
     * The view itself is checked first, then children depth-first in order. The first match wins
     * and hides any later ones.
     */
    private static Pullable findPullable(View view) {
        if (view instanceof Pullable) {
            return (Pullable) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Pullable found = findPullable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPulled() {
        int offset = getOffset();
        // A positive offset is the header side and a negative one the footer side. The text flips
        // at exactly the bar's height, e.g. a 60 px header reads "release" from 60. An unmeasured
        // bar has height 0, so any pull reads past it.
        if (offset > 0) {
            mHeaderText.setText(offset >= mHeaderView.getMeasuredHeight()
                    ? R.string.releaseto_refresh : R.string.pullto_refresh);
        } else if (offset < 0) {
            mFooterText.setText(-offset >= mFooterView.getMeasuredHeight()
                    ? R.string.va_release_load : R.string.va_pullup_load);
        }
    }

    @Override
    protected void onReleased() {
        int headerHeight = mHeaderView.getMeasuredHeight();
        int footerHeight = mFooterView.getMeasuredHeight();
        int offset = getOffset();
        // A release during DONE changes nothing, and the pending hide slides the content back.
        if (mState == DONE) {
            return;
        }
        // offset > 0 keeps a zero header height from matching an offset of 0 and starting a
        // refresh with no pull.
        if (offset > 0 && offset >= headerHeight) {
            changeState(REFRESHING);
            // Holding the content at the bar's height keeps the spinner in sight while the
            // listener works.
            animateOffsetTo(headerHeight);
            post(mNotifyRunnable);
        } else if (offset < 0 && -offset >= footerHeight) {
            changeState(LOADING);
            animateOffsetTo(-footerHeight);
            post(mNotifyRunnable);
        } else {
            // Short of the threshold, the state returns to INIT and the content slides home with
            // no listener call.
            changeState(INIT);
            animateOffsetTo(0);
        }
    }

    /**
     * The listener runs after the release has been handled, so a screen that finishes at once
     * (e.g. from cached data) is not overwritten by the release.
     */
    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (mListener == null) {
                return;
            }
            // The state is checked again at run time, so the listener is called only if the
            // refresh or load is still under way.
            if (mState == REFRESHING) {
                mListener.onRefresh(PullToRefreshLayout.this);
            } else if (mState == LOADING) {
                mListener.onLoadMore(PullToRefreshLayout.this);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Dropping both posts keeps them from running against a detached view.
        removeCallbacks(mNotifyRunnable);
        removeCallbacks(mHideRunnable);
        // A refresh or load in progress is left as it is. Only an idle or finished layout snaps
        // back to 0 without animation.
        if (mState == INIT || mState == DONE) {
            changeState(INIT);
            setOffset(0);
        }
        super.onDetachedFromWindow();
    }
}
