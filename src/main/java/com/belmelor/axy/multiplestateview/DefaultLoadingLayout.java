package com.belmelor.axy.multiplestateview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.mtab.Utils;

/**
 * The default state views: a spinning ring with "加载中…", an icon with a description for empty
 * results, and an icon, a message and a retry button for errors. They take the content view's
 * place in its parent while a state other than done is shown.
 */
public class DefaultLoadingLayout extends SmartLoadingLayout {

    private final FrameLayout mStateContainer;
    private final View mLoadingView;
    private final LoadingRingView mLoadingRing;
    private final View mEmptyView;
    private final ImageView mEmptyIcon;
    private final TextView mEmptyText;
    private final View mErrorView;
    private final TextView mErrorButton;
    /**
     * In a LinearLayout the content gives up its room (GONE); in other parents it keeps it
     * (INVISIBLE) so views placed relative to it stay where they are.
     */
    private final int mContentHiddenVisibility;

    /**
     * The state container starts hidden, so the content stays visible until the first state call.
     */
    DefaultLoadingLayout(Context context, View contentView) {
        super(context, contentView);
        int textColor = context.getResources().getColor(R.color.va_state_text);

        mStateContainer = new FrameLayout(context);
        mStateContainer.setVisibility(View.GONE);

        // loading
        LinearLayout loading = centeredColumn(context);
        mLoadingRing = new LoadingRingView(context);
        int ringSize = Utils.dpToPx(context.getResources(), 36);
        loading.addView(mLoadingRing, new LinearLayout.LayoutParams(ringSize, ringSize));
        loading.addView(label(context, context.getString(R.string.loading), textColor));
        mLoadingView = loading;

        // empty
        LinearLayout empty = centeredColumn(context);
        mEmptyIcon = new ImageView(context);
        mEmptyIcon.setImageResource(R.drawable.va_state_empty);
        empty.addView(mEmptyIcon);
        mEmptyText = label(context, context.getString(R.string.va_state_empty), textColor);
        empty.addView(mEmptyText);
        mEmptyView = empty;

        // error
        LinearLayout error = centeredColumn(context);
        ImageView errorIcon = new ImageView(context);
        errorIcon.setImageResource(R.drawable.va_state_error);
        error.addView(errorIcon);
        error.addView(label(context, context.getString(R.string.va_state_error), textColor));
        mErrorButton = new TextView(context);
        int accent = context.getResources().getColor(R.color.va_state_button);
        mErrorButton.setText(R.string.va_state_retry);
        mErrorButton.setTextColor(accent);
        mErrorButton.setTextSize(14);
        mErrorButton.setGravity(Gravity.CENTER);
        int padH = Utils.dpToPx(context.getResources(), 24);
        int padV = Utils.dpToPx(context.getResources(), 8);
        mErrorButton.setPadding(padH, padV, padH, padV);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(Utils.dpToPx(context.getResources(), 4));
        border.setStroke(Utils.dpToPx(context.getResources(), 1), accent);
        mErrorButton.setBackground(border);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = Utils.dpToPx(context.getResources(), 16);
        error.addView(mErrorButton, buttonParams);
        mErrorView = error;

        FrameLayout.LayoutParams fill = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mStateContainer.addView(mLoadingView, fill);
        // Each state view gets its own layout params object rather than sharing one.
        mStateContainer.addView(mEmptyView, new FrameLayout.LayoutParams(fill));
        mStateContainer.addView(mErrorView, new FrameLayout.LayoutParams(fill));

        // Without a content view or its parent, the state container is built but not placed in any
        // parent.
        ViewGroup parent = contentView == null ? null : (ViewGroup) contentView.getParent();
        mContentHiddenVisibility = parent instanceof LinearLayout ? View.GONE : View.INVISIBLE;
        if (parent != null) {
            // Inserted just after the content with a copy of its layout params, so it takes the
            // same place in the parent. In frame-like parents it is drawn over the content.
            int index = parent.indexOfChild(contentView) + 1;
            parent.addView(mStateContainer, index, copyLayoutParams(contentView.getLayoutParams()));
        }
    }

    private static LinearLayout centeredColumn(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        // Swallows taps so they do not fall through to the hidden content.
        column.setClickable(true);
        return column;
    }

    private static TextView label(Context context, String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);
        int pad = Utils.dpToPx(context.getResources(), 12);
        tv.setPadding(pad, pad, pad, 0);
        return tv;
    }

    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        // Without params, the state container fills the parent.
        if (lp == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Each parent-specific type extends MarginLayoutParams, so these checks must come first; a
        // copy of the right type keeps weight, rules or gravity as well as margins.
        if (lp instanceof LinearLayout.LayoutParams) {
            // A copy, not the same object, so later changes to one view's params do not move the
            // other.
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new ViewGroup.LayoutParams(lp);
    }

    private void showState(View stateView) {
        // Exactly one state view is visible at a time.
        mLoadingView.setVisibility(stateView == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(stateView == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(stateView == mErrorView ? View.VISIBLE : View.GONE);
        // The ring turns only in the loading state; it stops on empty and error as well as on
        // done.
        if (stateView == mLoadingView) {
            mLoadingRing.start();
        } else {
            mLoadingRing.stop();
        }
        mStateContainer.setVisibility(View.VISIBLE);
        if (mContentView != null) {
            // GONE or INVISIBLE, chosen once from the parent type in the constructor.
            mContentView.setVisibility(mContentHiddenVisibility);
        }
    }

    @Override
    public void onLoading() {
        showState(mLoadingView);
    }

    @Override
    public void onDone() {
        // Stops the animator first, so no frames are requested while the state views are hidden.
        mLoadingRing.stop();
        mStateContainer.setVisibility(View.GONE);
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEmpty() {
        showState(mEmptyView);
    }

    @Override
    public void onError() {
        showState(mErrorView);
    }

    public void setEmptyDescription(String description) {
        mEmptyText.setText(description);
    }

    public void replaceEmptyIcon(int resId) {
        mEmptyIcon.setImageResource(resId);
    }

    public void setErrorButtonListener(View.OnClickListener listener) {
        mErrorButton.setOnClickListener(listener);
    }

    /**
     * A ring with a gap that turns while loading; each animation frame redraws it through
     * {@link InvalidateViewOnUpdate}.
     */
    private static class LoadingRingView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();
        private final ValueAnimator mAnimator;

        LoadingRingView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.dpToPx(context.getResources(), 3));
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(context.getResources().getColor(R.color.va_state_button));
            // One full turn per second, repeating without end; the linear interpolator keeps the
            // speed constant.
            mAnimator = ValueAnimator.ofFloat(0f, 360f);
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new InvalidateViewOnUpdate(this));
        }

        /**
         * Whether the loading state is shown; the ring turns only while that holds and the view
         * is attached.
         */
        private boolean mRunning;

        void start() {
            mRunning = true;
            // If the view is not attached yet, onAttachedToWindow starts the animation later. The
            // isStarted check keeps a running ring from jumping back to 0.
            if (isAttachedToWindow() && !mAnimator.isStarted()) {
                mAnimator.start();
            }
        }

        void stop() {
            mRunning = false;
            // Clearing mRunning keeps a later attach from restarting the ring.
            mAnimator.cancel();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Restarts a ring that was stopped by a detach while the loading state was still
            // shown.
            if (mRunning && !mAnimator.isStarted()) {
                mAnimator.start();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Stops frame updates while off screen; mRunning is left as it is for the next attach.
            mAnimator.cancel();
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Insets by the stroke width, so the stroke, centred on the path, is not cut off at
            // the view edges.
            float inset = mPaint.getStrokeWidth();
            mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            float start = (Float) mAnimator.getAnimatedValue();
            // A 270-degree sweep leaves a 90-degree gap that shows the turning.
            canvas.drawArc(mOval, start, 270f, false, mPaint);
        }
    }
}
