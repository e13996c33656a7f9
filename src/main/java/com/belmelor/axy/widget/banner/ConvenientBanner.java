package com.belmelor.axy.widget.banner;

import android.content.Context;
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

import com.belmelor.axy.mtab.Utils;
import com.belmelor.axy.widget.banner.holder.CBViewHolderCreator;
import com.belmelor.axy.widget.banner.holder.Holder;
import com.belmelor.axy.widget.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a pager of pages built by {@link Holder}s from a list, a row of page dots along
 * the bottom, optional automatic turning and page taps reported by position.
 *
 * @param <T> the data type of one page
 */
public class ConvenientBanner<T> extends RelativeLayout {

    protected BannerViewPager viewPager;
    private LinearLayout loPageTurningPoint;
    private final List<ImageView> mPointViews = new ArrayList<>();
    /**
     * Kept so that setPages can rebuild the dots for a new list.
     */
    private int[] page_indicatorId;

    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private OnItemClickListener onItemClickListener;
    private boolean isClick = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long autoTurningTime;
    /**
     * canTurn: the screen asked for turning; turning: the timer is currently posted (it pauses
     * while a finger is down or the banner is off the window).
     */
    private boolean canTurn;
    private boolean turning;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new BannerViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        loPageTurningPoint.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pointParams.bottomMargin = Utils.dpToPx(getResources(), 10);
        addView(loPageTurningPoint, pointParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
            }
        });
    }

    /**
     * Sets the pages: one holder from the creator per page, filled from the list item of the
     * same position.
     */
    public ConvenientBanner setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        // A null list counts as empty. The given list is kept, not copied.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        // Each call makes a new adapter. Dots are rebuilt here only if an indicator was set
        // earlier; otherwise setPageIndicator builds them.
        viewPager.setAdapter(new BannerPageAdapter());
        if (page_indicatorId != null) {
            setPageIndicator(page_indicatorId);
        }
        return this;
    }

    /**
     * Page dots: {@code page_indicatorId[0]} for the other pages, {@code [1]} for the current one.
     */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        this.page_indicatorId = page_indicatorId;
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        int margin = Utils.dpToPx(getResources(), 4);
        // One dot for each item in the list at the time of the call. With no pages yet, there are
        // no dots.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            mPointViews.add(point);
            loPageTurningPoint.addView(point, lp);
        }
        updatePoints(viewPager.getCurrentItem());
        return this;
    }

    private void updatePoints(int current) {
        // With fewer than two resource ids the dots get no image.
        if (page_indicatorId == null || page_indicatorId.length < 2) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            mPointViews.get(i).setImageResource(i == current ? page_indicatorId[1] : page_indicatorId[0]);
        }
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        loPageTurningPoint.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Whether a finger can swipe between pages.
     */
    public void setManualPageable(boolean manualPageable) {
        viewPager.setCanScroll(manualPageable);
    }

    /**
     * Whether taps on a page reach the item click listener.
     */
    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    /**
     * Turns to the next page every autoTurningTime ms, back to the first after the last.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Any pending run is removed first, so only one run is ever queued and the interval starts
        // over.
        if (turning) {
            stopTurning();
        }
        canTurn = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        mHandler.postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        mHandler.removeCallbacks(adSwitchTask);
    }

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // Does nothing if turning has been switched off since this run was posted.
            if (!turning) {
                return;
            }
            int count = mDatas.size();
            // With 3 pages, page 2 turns to page 0. With one page or none there is no turn, but
            // the task keeps reposting itself.
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, true);
            }
            // The task reposts itself, so one startTurning keeps a single chain going.
            mHandler.postDelayed(adSwitchTask, autoTurningTime);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Checked before the pager sees the event, which is still passed on. A plain tap also
        // restarts the full interval.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The finger is off: turning resumes with a full interval.
            if (canTurn) {
                startTurning(autoTurningTime);
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (canTurn) {
                stopTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if turning was asked for and is not already running.
        if (canTurn && !turning) {
            startTurning(autoTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pause only: canTurn stays set so turning resumes when the banner is shown again.
        turning = false;
        // No run stays queued on the main looper while the view is detached.
        mHandler.removeCallbacks(adSwitchTask);
        super.onDetachedFromWindow();
    }

    private class BannerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new holder and view; nothing is reused. The position is captured
            // for the click.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With isClick false the tap is still taken by this view but not reported.
                    if (onItemClickListener != null && isClick) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            // The view itself is the page's key object, which isViewFromObject relies on.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * ViewPager whose swiping can be switched off; taps still reach the pages.
     */
    protected static class BannerViewPager extends ViewPager {

        private boolean canScroll = true;

        public BannerViewPager(Context context) {
            super(context);
        }

        public void setCanScroll(boolean canScroll) {
            this.canScroll = canScroll;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With scrolling off the pager neither intercepts nor handles touches. Swipes do
            // nothing, and the pages' own click listeners still get taps.
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
