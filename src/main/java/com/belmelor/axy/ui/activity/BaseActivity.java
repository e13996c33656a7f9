package com.belmelor.axy.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belmelor.axy.R;
import com.belmelor.axy.mPullToRefresh.PullToRefreshLayout;
import com.belmelor.axy.manager.networkmanager.NetMonitor;
import com.belmelor.axy.manager.networkmanager.NetObserver;
import com.belmelor.axy.ui.fragment.BaseFragment;
import com.belmelor.axy.utils.CustomProgress;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.alertview.AlertView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * Base for the app's screens. Its own layout holds a title bar above a frame into which
 * getLayoutResId() is inflated; the title bar stays hidden until a screen makes a title-bar call,
 * so full-screen pages (splash, main frame) show none. onCreate runs initExtraBundle(), then
 * initView(), initData() and initListener(). Like BaseFragment it watches connectivity and sends
 * every request through loadData(), which signs the parameters.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Instance field named after the runtime class; subclasses that declare their own static TAG
     * hide it rather than change it.
     */
    protected String TAG = getClass().getSimpleName();

    protected Activity context;
    protected String pageName;
    protected String tag;

    public RequestManager requestManager;

    // 是否有网
    public boolean hasNet = false;

    /**
     * 1 when the connection is Wi-Fi and 0 for any other connection; when the network is lost it
     * keeps its last value and only hasNet changes.
     */
    protected int iswifi = 0;

    /**
     * The buttons and marks of the title bar. LEFT is the back button, RIGHT an image button at the
     * right end, SECONDARY a text button before it, SEARCH a second image button, DOT the red mark
     * over the right button.
     */
    public enum ButtonType {
        LEFT, RIGHT, SECONDARY, SEARCH, DOT
    }

    private View mTitleBar;
    private TextView mLeftButton;
    private TextView mTitleView;
    private TextView mSecondaryButton;
    private ImageView mRightButton;
    private ImageView mSearchButton;
    private View mDotView;
    private FrameLayout mContentLayout;

    /**
     * NetMonitor notifies a new observer at once with the current state, so hasNet is known before
     * initData() runs; later changes arrive on the main thread.
     */
    private NetObserver mNetObserver = new NetObserver() {
        @Override
        public void notify(NetAction action) {
            if (action.isAvailable()) {
                hasNet = true;
                if (action.isWifi()) {
                    iswifi = 1;
                } else {
                    iswifi = 0;
                }
            } else {
                hasNet = false;
            }
        }
    };

    /**
     * Picks the handler by comparing view identity, so only the four views set up in onCreate
     * reach a handler; the dot view never gets this listener.
     */
    private View.OnClickListener mNavClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLeftButton) {
                leftButtonClicked(v);
            } else if (v == mRightButton) {
                rightButtonClicked(v);
            } else if (v == mSecondaryButton) {
                secondButtonClicked(v);
            } else if (v == mSearchButton) {
                searchBtnClicked(v);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initExtraBundle, so subclasses can use context while reading their extras.
        context = this;
        requestManager = Glide.with(this);
        NetMonitor.getInstance().addObserver(mNetObserver);

        // Runs before any view exists, so an override may read the intent but must not touch
        // views.
        initExtraBundle();

        // The base layout is set here with the title bar and content frame. Screens must give
        // their layout through getLayoutResId and must not call setContentView themselves, or the
        // title bar and frame would be replaced.
        super.setContentView(R.layout.activity_base);
        mTitleBar = findViewById(R.id.base_title_bar);
        mLeftButton = (TextView) findViewById(R.id.base_nav_left);
        mTitleView = (TextView) findViewById(R.id.base_nav_title);
        mSecondaryButton = (TextView) findViewById(R.id.base_nav_secondary);
        mRightButton = (ImageView) findViewById(R.id.base_nav_right);
        mSearchButton = (ImageView) findViewById(R.id.base_nav_search);
        mDotView = findViewById(R.id.base_nav_dot);
        mContentLayout = (FrameLayout) findViewById(R.id.base_content);

        mLeftButton.setOnClickListener(mNavClickListener);
        mRightButton.setOnClickListener(mNavClickListener);
        mSecondaryButton.setOnClickListener(mNavClickListener);
        mSearchButton.setOnClickListener(mNavClickListener);

        // Attached to the frame, so the screen's views can be found with findViewById from
        // initView on.
        LayoutInflater.from(this).inflate(getLayoutResId(), mContentLayout, true);

        // Views are looked up in initView, data is loaded in initData, and listeners are attached
        // in initListener. A listener can therefore rely on the views and adapters already
        // existing.
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
    }

    /**
     * 获取布局内容
     */
    protected abstract int getLayoutResId();

    /**
     * 读取Intent传入的参数，在布局加载之前调用
     */
    protected void initExtraBundle() {

    }

    /**
     * 初始化视图
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 初始化监听，在initData之后调用
     */
    protected void initListener() {

    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screens set pageName in initView, which runs before the first onResume. onPageStart and
        // onPageEnd therefore get the same name, and a screen without one reports nothing.
        if (!StringUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!StringUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the addObserver in onCreate; after this the screen gets no more connectivity
        // changes.
        NetMonitor.getInstance().delObserver(mNetObserver);
    }

    /**
     * 简化findViewById()操作
     */
    protected <VT extends View> VT getViewById(@IdRes int id) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException where the
        // result is assigned, not here.
        return (VT) findViewById(id);
    }

    /**************************** 标题栏 ****************************/

    private void showTitleBar() {
        // Every title-bar setter calls this, so the first such call is what makes the bar appear.
        if (mTitleBar.getVisibility() != View.VISIBLE) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    private View getNavView(ButtonType type) {
        switch (type) {
            case LEFT:
                return mLeftButton;
            case RIGHT:
                return mRightButton;
            case SECONDARY:
                return mSecondaryButton;
            case SEARCH:
                return mSearchButton;
            // Covers DOT and any value not listed above.
            default:
                return mDotView;
        }
    }

    protected void setTitleForNavbar(String title) {
        showTitleBar();
        mTitleView.setText(title);
    }

    /**
     * Takes a colour value, not a resource id; setTitleBarBackground is the one that takes a
     * resource id.
     */
    protected void setTitleColorForNavbar(int color) {
        showTitleBar();
        mTitleView.setTextColor(color);
    }

    /**
     * @param colorResId a colour resource, e.g. R.color.titleBar
     */
    protected void setTitleBarBackground(int colorResId) {
        showTitleBar();
        // getColor resolves a resource id; passing a colour value here throws
        // Resources.NotFoundException.
        mTitleBar.setBackgroundColor(getResources().getColor(colorResId));
    }

    protected void setSecondaryTitleForNavbar(String title) {
        showTitleBar();
        mSecondaryButton.setText(title);
    }

    protected void setSecondaryTitleColorForNavbar(int color) {
        showTitleBar();
        mSecondaryButton.setTextColor(color);
    }

    protected void setVisibilityForNavButton(ButtonType type, boolean visible) {
        showTitleBar();
        getNavView(type).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * LEFT shows the image before its text; RIGHT and SEARCH show it as their image. SECONDARY and
     * DOT have no image.
     */
    protected void setImageForNavButton(ButtonType type, @DrawableRes int resId) {
        showTitleBar();
        switch (type) {
            case LEFT:
                // Places the drawable before the text; the zeros leave the other three sides
                // empty.
                mLeftButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                break;
            case RIGHT:
                mRightButton.setImageResource(resId);
                break;
            case SEARCH:
                mSearchButton.setImageResource(resId);
                break;
            default:
                break;
        }
    }

    /**
     * Left (back) button. Screens that show it override this and finish themselves, often after
     * setting a result or stepping back in a web view.
     */
    protected void leftButtonClicked(View v) {

    }

    protected void rightButtonClicked(View v) {

    }

    protected void secondButtonClicked(View v) {

    }

    protected void searchBtnClicked(View v) {

    }

    /**************************** 提示和进度条 ****************************/

    protected void showToast(String text) {
        ToastUtil.showToastSafe(text);
    }

    protected void showToast(int resId) {
        ToastUtil.showToastSafe(resId);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void showLoading(String text) {
        // Showing a dialog on a finishing or destroyed activity fails, so the call is skipped
        // then.
        if (isValidContext(this)) {
            CustomProgress.show(this, text, false, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void dismissLoading() {
        // Also skipped once the screen is finishing or destroyed.
        if (isValidContext(this)) {
            CustomProgress.cancelDialog();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isValidContext(Activity activity) {
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    public void showNetError() {
        new AlertView(UIUtils.getString(R.string.tip), UIUtils.getString(R.string.net_error),
                null, new String[]{UIUtils.getString(R.string.sure)}, null, this, AlertView.Style.Alert, null).show();
    }

    /**
     * Finishes the pull as {@link BaseFragment#success4PullToRefresh} does.
     */
    protected void success4PullToRefresh(PullToRefreshLayout mLayout, boolean direction) {
        BaseFragment.success4PullToRefresh(mLayout, direction);
    }

    /**
     * Finishes the pull as {@link BaseFragment#fail4PullToRefresh} does.
     */
    protected void fail4PullToRefresh(PullToRefreshLayout mLayout, boolean direction) {
        BaseFragment.fail4PullToRefresh(mLayout, direction);
    }

    /**
     * 取消注册广播
     */
    protected void unRegisterBroadcastReceiver(Context context) {
        // This action string has to match the filter of whatever receiver is listening for it.
        Intent mIntents = new Intent("unregister_broadcast_receiver");
        context.sendBroadcast(mIntents);
    }

    /**
     * Where the app's process stands: 0 when it is not running, 1 when it runs in the background,
     * 2 when it is in the foreground.
     */
    public static int isBackground(Context context) {
        // Only the process named exactly like the package counts, so other processes of the app
        // are ignored.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case falls through to 0.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.i("BaseActivity", "处于前台" + appProcess.processName);
                        return 2;
                    } else {
                        Log.i("BaseActivity", "处于后台" + appProcess.processName);
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 统一请求数据
     * Signs and sends the request as BaseFragment.loadData does. Without a network nothing is sent
     * and the error dialog shows.
     */
    protected void loadData(String method, String url, CacheMode cacheMode, Map<String, String> params,
                            AbsCallback callback) {
        // hasNet is the last state NetMonitor reported, not a fresh check.
        if (hasNet) {
            BaseFragment.send(method, url, cacheMode, params, callback);
        } else {
            showNetError();
        }
    }
}
