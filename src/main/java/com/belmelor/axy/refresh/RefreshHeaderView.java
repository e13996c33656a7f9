/*
 * Header view for a pull-down refresh control that inflates its own child views and tracks which
 * of three pull states it is in. The owning control reports the state through setRefreshStatus and
 * reads it back through getRefreshStatus. Entering RELEASE_REFRESH swaps in the head_loading image
 * and starts it as a frame animation. stopRefresh halts that animation. Leaving or repeating other
 * states does not change the icon.
 */
package com.belmelor.axy.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belmelor.axy.R;

/**
 * 下拉刷新头部控件(只支持下拉刷新)
 */

public class RefreshHeaderView extends FrameLayout {

    /**
     * Frame animation started on entering RELEASE_REFRESH and kept so stopRefresh can halt it. It
     * stays null until that state is first reached.
     */
    AnimationDrawable ad;

    public enum PullDownRefreshStatus {
        RELEASE_REFRESH, PULL_DOWN_REFRESH, REFRESHING
    }

    private ImageView mPullArrowIv = null;
    private ImageView giftarrow = null;
    private ProgressBar mRefreshingPb = null;
    private TextView mRefreshLabelTv = null;

    /**
     * 当前刷新状态
     */
    private PullDownRefreshStatus mRefreshStatus = PullDownRefreshStatus.PULL_DOWN_REFRESH;//--默认为下拉刷新开始状态

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors go through init, so the child views are found before construction returns.
     */
    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this FrameLayout makes the inflated views its children, which is why the
        // findViewById calls below can reach them.
        layoutInflater.inflate(R.layout.layout_pull_down_refreshing, this, true);
        mPullArrowIv = (ImageView) findViewById(R.id.iv_pull_arrow);
        giftarrow = (ImageView) findViewById(R.id.iv_pull_giftarrow);
        mRefreshingPb = (ProgressBar) findViewById(R.id.pb_refreshing);
        mRefreshLabelTv = (TextView) findViewById(R.id.tv_refresh_label);
    }

    /**
     * 更新下拉图标动画
     *
     * @param refreshStatus
     */
    private void updatePullIcon(PullDownRefreshStatus refreshStatus) {
        if (null != mPullArrowIv) {
            // The new status is compared with the stored one, which setRefreshStatus has not yet
            // overwritten. A repeated status therefore returns early and does not restart the
            // animation.
            if (refreshStatus == mRefreshStatus) {
                return;
            }
            if (refreshStatus == PullDownRefreshStatus.RELEASE_REFRESH) {
                giftarrow.setImageResource(R.drawable.head_loading);
                // The cast requires head_loading to be an animation-list drawable; any other
                // drawable type throws ClassCastException here.
                ad = (AnimationDrawable) giftarrow.getDrawable();
                ad.start();
            } else if (refreshStatus == PullDownRefreshStatus.PULL_DOWN_REFRESH) {

            } else if (refreshStatus == PullDownRefreshStatus.REFRESHING) {

            }
        }
    }

    /**
     * 更新标签提示文本
     *
     * @param refreshStatus
     */
    private void updateRefreshLabel(PullDownRefreshStatus refreshStatus) {
        if (null != mRefreshLabelTv) {
            if (refreshStatus == PullDownRefreshStatus.RELEASE_REFRESH) {
                mRefreshLabelTv.setText(getContext().getResources().getString(R.string.releaseto_refresh));
            } else if (refreshStatus == PullDownRefreshStatus.PULL_DOWN_REFRESH) {
                mRefreshLabelTv.setText(getContext().getResources().getString(R.string.pullto_refresh));
            } else if (refreshStatus == PullDownRefreshStatus.REFRESHING) {
                mRefreshLabelTv.setText(getContext().getResources().getString(R.string.refrshing));
            }
        }
    }

    /**
     * 更新状态
     *
     * @param refreshStatus
     */
    public void setRefreshStatus(PullDownRefreshStatus refreshStatus) {
        // The icon must update before the field changes, because updatePullIcon detects a real
        // transition by comparing against the old value.
        updatePullIcon(refreshStatus);//--先更新图标
        mRefreshStatus = refreshStatus;
    }

    public void stopRefresh(PullDownRefreshStatus refreshStatus) {

        // The guard covers headers that never reached RELEASE_REFRESH, where no animation was ever
        // created.
        if (ad != null) {
            ad.stop();
        }

    }

    public PullDownRefreshStatus getRefreshStatus() {
        return mRefreshStatus;
    }
}
