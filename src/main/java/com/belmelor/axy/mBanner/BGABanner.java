package com.belmelor.axy.mBanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmelor.axy.mtab.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: one ImageView page per model, filled by the {@link Adapter}, with page dots (and
 * the page's tip text when tips are given) along the bottom. With auto-play on and more than one
 * page it turns to the next page every few seconds, pausing while a finger is down. Taps go to
 * the {@link OnItemClickListener} with the page's model and position.
 */
public class BGABanner extends RelativeLayout {

    /**
     * Milliseconds between page turns.
     */
    private static final int AUTO_PLAY_INTERVAL = 3000;

    /**
     * Fills the view of one page (an ImageView) from its model.
     */
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public interface OnItemClickListener {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mPointContainer;
    private final TextView mTipTv;

    private Adapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private List<?> mModels = new ArrayList<>();
    private List<String> mTips;

    private boolean mAutoPlayAble = true;
    private boolean mPlaying;
    /**
     * Bound to the main looper, so the auto-play task always touches the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        // Views without an id are left out of saved instance state, so the pager needs one.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int pad = Utils.dpToPx(getResources(), 8);
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(pad, pad, pad, pad);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottom, bottomParams);

        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setTextSize(12);
        mTipTv.setSingleLine();
        mTipTv.setVisibility(View.GONE);
        bottom.addView(mTipTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPointContainer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        bottom.addView(mPointContainer, pointParams);
        // An empty view of the same weight on the right keeps the dots centred.
        bottom.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        if (!autoPlayAble) {
            // Turning auto-play back on does not start it at once. It waits for the next setData,
            // touch release or attach.
            stopAutoPlay();
        }
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * @param models one page per model, handed back to the adapter and the click listener
     * @param tips   text per page shown beside the dots, or null for none
     */
    public void setData(List<?> models, List<String> tips) {
        // The list is kept as given, not copied. Changing its size without calling setData again
        // makes ViewPager throw, since its adapter count changed without notification.
        mModels = models == null ? new ArrayList<>() : models;
        mTips = tips;
        // A new adapter makes the pager rebuild every page and return to page 0, which showPage(0)
        // below matches.
        mViewPager.setAdapter(new BannerAdapter());
        // The dots must exist before showPage colours them, because showPage only walks the dot
        // views already present.
        buildPoints();
        showPage(0);
        // startAutoPlay first cancels any pending turn, so repeated setData calls never stack
        // timers.
        startAutoPlay();
    }

    private void buildPoints() {
        mPointContainer.removeAllViews();
        int size = Utils.dpToPx(getResources(), 6);
        int margin = Utils.dpToPx(getResources(), 3);
        for (int i = 0; i < mModels.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mPointContainer.addView(point, lp);
        }
        // With one page or none, the dots are hidden.
        mPointContainer.setVisibility(mModels.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void showPage(int position) {
        for (int i = 0; i < mPointContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is white and the others are white at about half alpha (0x80 of
            // 0xFF).
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mPointContainer.getChildAt(i).setBackground(dot);
        }
        // Tips shorter than the model list hide the tip text on the later pages rather than
        // throwing.
        if (mTips != null && position < mTips.size()) {
            mTipTv.setVisibility(View.VISIBLE);
            mTipTv.setText(mTips.get(position));
        } else {
            mTipTv.setVisibility(View.GONE);
        }
    }

    private void startAutoPlay() {
        stopAutoPlay();
        // Nothing plays with one page or none, or while auto-play is off.
        if (mAutoPlayAble && mModels.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time, since the models or the flag may have changed after the
            // post.
            if (!mPlaying || mModels.size() < 2) {
                return;
            }
            // Wraps to the first page. With 3 pages, page 2 goes to (2 + 1) % 3 = 0.
            int next = (mViewPager.getCurrentItem() + 1) % mModels.size();
            mViewPager.setCurrentItem(next, true);
            // The task posts itself again, so one post keeps the cycle going until stopAutoPlay
            // removes it.
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Touches are only observed and still dispatched below. Every touch, a tap included,
        // restarts the full interval on release.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts play when the view is shown again, since detaching stopped it.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the main-thread handler from holding on to this view after it leaves
        // the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is itself the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh ImageView is made for each page. Views are not reused after destroyItem.
            final ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final Object model = mModels.get(position);
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // model and position were captured when the page was made, so they come
                        // from the list as it was then.
                        mOnItemClickListener.onBannerItemClick(BGABanner.this, itemView, model, position);
                    }
                }
            });
            container.addView(itemView, new ViewPager.LayoutParams());
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
