package com.belmelor.axy.magicindictor.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerIndicator;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.abs.IPagerTitleView;
import com.belmelor.axy.magicindictor.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of titles from a {@link CommonNavigatorAdapter} with the adapter's indicator
 * drawn over it. When the titles fit they share the row by their weights; otherwise the row
 * scrolls and keeps the current title in the middle.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;

    private int mLeftPadding;
    private int mCurrentIndex;
    /**
     * Last scroll state reported by the pager: the page at the left and how far the next one is
     * in. Layout passes put the indicator back there.
     */
    private int mScrollPosition;
    private float mCurrentOffset;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Rebuilds all titles and the indicator. A change in the adapter's count or titles shows only
     * after setAdapter is called again.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    /**
     * Space in pixels before the first title.
     */
    public void setLeftPadding(int leftPadding) {
        // May be called before or after setAdapter; init applies the stored padding to each new
        // title row.
        mLeftPadding = leftPadding;
        if (mTitleContainer != null) {
            mTitleContainer.setPadding(mLeftPadding, 0, 0, 0);
        }
    }

    /**
     * The row is a FrameLayout, so the indicator container lies over the title container at the
     * same size. Position data taken from the titles therefore holds for the indicator as well.
     */
    private void init() {
        removeAllViews();
        mIndicator = null;
        mPositionDataList.clear();
        Context context = getContext();

        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the row to the scroll view's width when the titles are narrower.
        // That spare width is what the title weights share.
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout row = new FrameLayout(context);
        mScrollView.addView(row, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTitleContainer.setPadding(mLeftPadding, 0, 0, 0);
        row.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new FrameLayout(context);
        row.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // onPageSelected may have stored an index before any adapter was set. An index past the
        // new count falls back to 0; for example, 5 with a count of 3 gives 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        mScrollPosition = mCurrentIndex;
        mCurrentOffset = 0;
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            if (titleView instanceof View) {
                // WRAP_CONTENT with a weight lets each title keep its measured width and take its
                // weight's share of any spare width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i));
                mTitleContainer.addView((View) titleView, lp);
                if (i == mCurrentIndex) {
                    titleView.onSelected(i, count);
                } else {
                    titleView.onDeselected(i, count);
                }
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Title bounds are known only after layout. The position data is rebuilt on every pass,
        // and the indicator and scroll are set again from the last pager state; otherwise they
        // would stay where they were until the next pager event.
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        preparePositionData();
        if (mIndicator != null) {
            // The same list object is cleared and refilled on each layout. An indicator that keeps
            // the reference sees the new values.
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mScrollPosition, mCurrentOffset, 0);
        }
        scrollToCurrent(mScrollPosition, mCurrentOffset);
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            // Bounds are relative to the title container, which sits at the row's origin, as does
            // the indicator container.
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            data.mContentLeft = data.mLeft;
            data.mContentRight = data.mRight;
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                CharSequence text = tv.getText();
                // Assumes the text is centred between the paddings, as SimplePagerTitleView sets
                // it. Example: cell 0..200, padding 20 on each side, text 100 wide gives inner 160
                // and content 50..150. Without text, the content bounds equal the cell.
                if (!TextUtils.isEmpty(text)) {
                    int textWidth = (int) tv.getPaint().measureText(text.toString());
                    int inner = v.getWidth() - v.getPaddingLeft() - v.getPaddingRight();
                    data.mContentLeft = data.mLeft + v.getPaddingLeft() + (inner - textWidth) / 2;
                    data.mContentRight = data.mContentLeft + textWidth;
                }
            }
            mPositionDataList.add(data);
        }
    }

    /**
     * Scrolls the row so the (interpolated) current title is centred, as far as the row allows.
     */
    private void scrollToCurrent(int position, float offset) {
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        int size = mPositionDataList.size();
        // Indexes are clamped to the list, so the last title's "next" is itself.
        PositionData current = mPositionDataList.get(Math.min(position, size - 1));
        PositionData next = mPositionDataList.get(Math.min(position + 1, size - 1));
        float currentCenter = (current.mLeft + current.mRight) / 2f;
        float nextCenter = (next.mLeft + next.mRight) / 2f;
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        // Example: centres 150 and 350 at offset 0.5 give 250; with a width of 400 this scrolls to
        // 50. HorizontalScrollView clamps the value, so the first titles scroll to 0 and cannot be
        // centred.
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        mScrollPosition = position;
        mCurrentOffset = positionOffset;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (!(v instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView titleView = (IPagerTitleView) v;
            // position is the page at the left. With offset 0.3, that title is 30% out and the
            // title to its right is 30% in; every other title is set fully left.
            if (i == position) {
                titleView.onLeave(i, count, positionOffset);
            } else if (i == position + 1) {
                titleView.onEnter(i, count, positionOffset);
            } else {
                titleView.onLeave(i, count, 1f);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToCurrent(position, positionOffset);
    }

    public void onPageSelected(int position) {
        if (mAdapter == null || mTitleContainer == null) {
            // Before an adapter is set, only the index is kept; init uses it to mark the selected
            // title.
            mCurrentIndex = position;
            return;
        }
        mCurrentIndex = position;
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mTitleContainer.getChildAt(i);
            if (!(v instanceof IPagerTitleView)) {
                continue;
            }
            if (i == position) {
                ((IPagerTitleView) v).onSelected(i, count);
            } else {
                ((IPagerTitleView) v).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // Without a drag under way (a tap or a programmatic change) nothing else moves the line
        // to the new title, so it jumps there; a following smooth scroll animates over it.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mScrollPosition = position;
            mCurrentOffset = 0;
            if (mIndicator != null) {
                mIndicator.onPageScrolled(position, 0, 0);
            }
            scrollToCurrent(position, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Kept so onPageSelected can tell whether a drag or settle is under way.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
