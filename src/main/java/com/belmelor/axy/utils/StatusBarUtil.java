package com.belmelor.axy.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Builder for the status bar of a page with its own top bar:
 * from(activity).setActionbarView(bar).setTransparentStatusbar(true).setLightStatusBar(true).process().
 */
public class StatusBarUtil {

    private final Activity mActivity;
    private View mActionbarView;
    private boolean mTransparentStatusbar;
    private boolean mLightStatusBar;

    private StatusBarUtil(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarUtil from(Activity activity) {
        return new StatusBarUtil(activity);
    }

    /**
     * The page's top bar; with a transparent status bar it grows by the status bar's height, as top
     * padding, so its content stays below the status bar.
     */
    public StatusBarUtil setActionbarView(View view) {
        mActionbarView = view;
        return this;
    }

    public StatusBarUtil setTransparentStatusbar(boolean transparent) {
        mTransparentStatusbar = transparent;
        return this;
    }

    /**
     * Dark status-bar icons, for light top bars (Android 6.0 and later).
     */
    public StatusBarUtil setLightStatusBar(boolean light) {
        mLightStatusBar = light;
        return this;
    }

    public void process() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int flags = mActivity.getWindow().getDecorView().getSystemUiVisibility();
        if (mTransparentStatusbar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (mActionbarView != null) {
                mActionbarView.setPadding(mActionbarView.getPaddingLeft(),
                        mActionbarView.getPaddingTop() + getStatusBarHeight(),
                        mActionbarView.getPaddingRight(), mActionbarView.getPaddingBottom());
                ViewGroup.LayoutParams params = mActionbarView.getLayoutParams();
                if (params != null && params.height > 0) {
                    params.height += getStatusBarHeight();
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mLightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        mActivity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    private int getStatusBarHeight() {
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
