/*
 * Abstract base for this package's fragments: it inflates the layout from getLayoutResId once,
 * caches it in rootView, then runs initView, lazyLoad and initListener, and lazyLoad calls
 * initData only once the view is ready and the fragment is visible. It also registers a network
 * observer and starts a polling thread; together they post the saved location to the server after
 * the network comes back from a loss. Requests go through loadData, which shows an error dialog
 * while hasNet is false and otherwise calls send. send adds signing parameters and dispatches by
 * HTTP method through OkGo. Because hasNet starts false and only mNetObserver sets it, nothing is
 * sent until the observer reports an available network.
 */
package com.belmelor.axy.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.belmelor.axy.R;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.mPullToRefresh.PullToRefreshLayout;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.manager.networkmanager.NetMonitor;
import com.belmelor.axy.manager.networkmanager.NetObserver;
import com.belmelor.axy.utils.CustomProgress;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.SignUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.ToastUtil;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.alertview.AlertView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    /**
     * Per-subclass simple name; the polling thread logs with it.
     */
    protected String TAG = getClass().getSimpleName();

    protected Activity activity;
    protected View rootView;
    protected String pageName;
    protected String tag;
    protected YHMApplication mApp;

    /**
     * Glide request manager bound to the host activity; onCreateView replaces it every time the
     * view is created.
     */
    public RequestManager requestManager;

    /**
     * Set back to true in every onCreateView and cleared by lazyLoad once initData runs. A
     * fragment whose cached rootView is reused therefore runs initData again the next time it
     * becomes visible.
     */
    private boolean isFirstLoad = true;

    // 是否有网
    public boolean hasNet = false;
    /**
     * Marks a pending reconnect: mNetObserver sets it on loss, and the polling thread clears it
     * once hasNet is true again.
     */
    private boolean notNet = false;
    private Thread mNetThread;
    /**
     * Written on the main thread by onDestroy and read by the polling loop, which checks it once
     * per 10-second cycle.
     */
    private boolean stopThread = false;

    /**
     * 1 when the last available network was Wi-Fi and 0 otherwise; it is sent as the "iswifi"
     * parameter with the position.
     */
    private int iswifi = 0;

    /**
     * On an available network it sets hasNet and iswifi. On loss it clears hasNet, raises notNet
     * for the polling thread and shows the error dialog.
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
                System.out.println("当前的网络是：" + action.getType() + "是否是wifi:" + iswifi);
            } else {
                hasNet = false;
                notNet = true;
                showNetError();
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for inflation, Glide, dialogs and preference reads. It stays null
        // until the fragment is attached.
        this.activity = activity;
        mApp = YHMApplication.getInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isFirstLoad = true;
        // Registered once per fragment instance and removed in onDestroy.
        // The polling thread starts once per fragment instance; it stops when onDestroy
        // sets stopThread.
        if (mNetThread == null) {
            NetMonitor.getInstance().addObserver(mNetObserver);
            startThreadReLoadData();
        }
        // Uses the stored activity, so onAttach must already have run.
        requestManager = Glide.with(activity);
        // Only the first creation inflates and initialises. isPrepared is set before lazyLoad, so
        // initData can run right away if the fragment is already visible. Because initView runs
        // first, initData can rely on the views it looked up.
        if (rootView == null) {
            setContentView();
            initView(savedInstanceState);
            isPrepared = true;
            lazyLoad();
            initListener();
        } else {
            //缓存的rootView需要判断是否已经被加过parent
            //如果有parent需要从parent删除,要不然会发生这个rootview已经有parent的错误
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 加载布局到rootView
     */
    protected void setContentView() {
        // Passing a null parent means the root element's layout_* attributes from the XML are not
        // applied.
        rootView = LayoutInflater.from(activity).inflate(getLayoutResId(), null);
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    public void onFragmentShown() {

    }

    /**
     * 获取布局内容
     *
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化监听
     */
    protected void initListener() {

    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**************************** 加载数据和进度条 ****************************/

    /**
     * 网络恢复后把保存的位置信息提交服务器
     */
    protected void reLoadData() {
        // Runs on the polling thread. Coordinates fall back to the GlobalParams defaults; the
        // other fields fall back to an empty string.
        lat = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_LAT, GlobalParams.DEFAULT_LAT);
        lng = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_LNG, GlobalParams.DEFAULT_LNG);
        city = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_CITY, "");
        address = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_ADDRESS, "");
        district = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_DISTRICT, "");
        province = SharedPreferencesUtils.getString(activity, GlobalParams.SAVE_PROVINCE, "");
        pushPosition2Server(lat, lng, province, city, district, address);
    }

    /**
     * Overwritten on each reLoadData and then passed straight to pushPosition2Server.
     */
    private String lat, lng, province, city, address, district;

    private void pushPosition2Server(String lat, String lng, String province, String city, String district, String address) {
        // Empty values are left out of the map, but iswifi is always sent. The response body is
        // ignored, and there is no onError override.
        Map<String, String> mParams = new HashMap<>();
        if (!StringUtils.isEmpty(lat)) mParams.put("lat", lat);
        if (!StringUtils.isEmpty(lng)) mParams.put("lng", lng);
        if (!StringUtils.isEmpty(province)) mParams.put("province", province);
        if (!StringUtils.isEmpty(city)) mParams.put("city", city);
        if (!StringUtils.isEmpty(district)) mParams.put("district", district);
        if (!StringUtils.isEmpty(address)) mParams.put("address", address);
        mParams.put("iswifi", "" + iswifi);
        // Goes through loadData, so the request is dropped with an error dialog if hasNet has
        // dropped again by the time this runs.
        loadData("POST", ConstantValue.POSITION, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

            }
        });
    }

    private void startThreadReLoadData() {
        // Every 10 seconds it checks whether a loss was recorded and the network is now back.
        // Example: a loss sets hasNet=false and notNet=true, and a later available notification
        // sets hasNet=true. The next tick, up to 10 s later, clears notNet and posts the position
        // once. An interrupt is only logged, and the loop carries on.
        mNetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopThread) {
                    if (hasNet && notNet) {
                        notNet = false;
                        reLoadData();
                        Log.e(TAG, "有网了。。。。");
                    }
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mNetThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the thread stops within one sleep cycle. mNetThread stays non-null, so
        // onCreateView will not start another thread on this instance.
        NetMonitor.getInstance().delObserver(mNetObserver);
        stopThread = true;
    }

    protected void showToast(String text) {
        ToastUtil.showToastSafe(text);
    }

    protected void showToast(int resId) {
        ToastUtil.showToastSafe(resId);
    }

    /**
     * 显示提醒框
     *
     * @param text
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void showLoading(String text) {
        // Skips the dialog when the activity is null, finishing or destroyed. isDestroyed needs
        // API 17, hence the TargetApi.
        if (isValidContext(activity)) {
            CustomProgress.show(activity, text, false, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void dismissLoading() {
        if (isValidContext(activity)) {
            CustomProgress.cancelDialog();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isValidContext(Context context) {
        // The argument must be an Activity or null; any other Context throws ClassCastException
        // here. A null argument returns false.
        Activity activity = (Activity) context;
        boolean isValidContext = false;
        if(context != null && activity != null){
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                isValidContext = true;
            }
        }
        return isValidContext;
    }

    /**
     * 简化findViewById()操作
     *
     * @param id R.id.xxx
     * @param <VT> View或其子类
     * @return
     */
    protected <VT extends View> VT getViewById(@IdRes int id){
        // Unchecked cast: the caller's target type decides VT, and a mismatch throws
        // ClassCastException at the assignment. rootView must already be inflated.
        return (VT)rootView.findViewById(id);
    }

    /**************************** 延迟加载 ****************************/

    /**
     * Fragment数据是否初始化完成
     */
    private boolean isPrepared;

    /**
     * Fragment是否可见
     */
    private boolean isVisible;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With a ViewPager this can arrive before onCreateView. lazyLoad then does nothing because
        // isPrepared is false, and the lazyLoad call in onCreateView runs initData later.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//相当于Fragment的onResume
            isVisible = true;
            onVisible();
        } else {//相当于Fragment的onPause
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 可见
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {

    }

    /**
     * 延迟加载
     */
    protected void lazyLoad() {
        // All three flags must be true. Example: visible hint first (isVisible=true,
        // isPrepared=false) does nothing. Then onCreateView sets isPrepared and calls lazyLoad,
        // which clears isFirstLoad and runs initData once.
        if (isPrepared && isVisible && isFirstLoad) {
            isFirstLoad = false;
            initData();
        }
    }


    public void showNetError() {
        // Built on the stored activity and may be shown from mNetObserver or loadData whenever the
        // network is missing.
        new AlertView(UIUtils.getString(R.string.tip), UIUtils.getString(R.string.net_error),
                null, new String[]{UIUtils.getString(R.string.sure)}, null, activity, AlertView.Style.Alert, null).show();
    }

    /**
     * direction true finishes a pull-down refresh and false finishes a load-more. A null layout is
     * ignored.
     */
    public static void success4PullToRefresh(PullToRefreshLayout mLayout, boolean direction) {
        if (direction) {
            if (mLayout != null) {
                mLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        } else {
            if (mLayout != null) {
                mLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }
    }

    /**
     * Same direction rule as success4PullToRefresh, but it reports FAIL.
     */
    public static void fail4PullToRefresh(PullToRefreshLayout mLayout, boolean direction) {
        if (direction) {
            if (mLayout != null) {
                mLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
        } else {
            if (mLayout != null) {
                mLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    }


    /**
     * 通过反射清空mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the support Fragment's private field by name. If the library has no such
            // field, the NoSuchFieldException is rethrown unchecked and onDetach crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected void unbindDrawables(View view) {

        // Recursively removes background drawable callbacks and empties each ViewGroup.
        // AdapterView children are neither walked nor removed, because AdapterView does not
        // support removeAllViews.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * 统一请求数据
     *
     * @param method
     * @param url
     * @param cacheMode
     * @param params
     * @param callback
     */
    protected void loadData(String method, String url, CacheMode cacheMode, Map<String, String> params,
                            AbsCallback callback) {
        // With no network the callback is never invoked, so callers' refresh indicators are not
        // finished by it.
        if (hasNet) {
            send(method, url, cacheMode, params, callback);
        } else {
            showNetError();
        }
    }

    /**
     * Signs the parameters and sends the request; BaseActivity.loadData sends through it too.
     */
    public static void send(String method, String url, CacheMode cacheMode, Map<String, String> params,
                            AbsCallback callback) {
        // Mutates the caller's map. bag and noncestr are added before sign is computed, so the
        // signature covers them. A null map is sent unsigned.
        if (params != null) {
            params.put("bag", "com.belmelor.axy");
            params.put("noncestr", SignUtils.getRandom());
            params.put("sign", SignUtils.getSign(params));
        }

        // getMethod maps the name onto one of the six cases, so the switch always matches one of
        // them.
        switch (getMethod(method)) {
            case "GET":
                OkGo.get(url).cacheMode(cacheMode).params(params).execute(callback);
                break;
            case "POST":
                OkGo.post(url).cacheMode(cacheMode).params(params).execute(callback);
                break;
            case "HEAD":
                OkGo.head(url).cacheMode(cacheMode).params(params).execute(callback);
                break;
            case "PUT":
                OkGo.put(url).cacheMode(cacheMode).params(params).execute(callback);
                break;
            case "DELETE":
                OkGo.delete(url).cacheMode(cacheMode).params(params).execute(callback);
                break;
            case "OPTIONS":
                OkGo.options(url).cacheMode(cacheMode).params(params).execute(callback);
                break;

        }
    }

    private static String getMethod(String method) {
        // Case-sensitive match; anything unrecognised, including "get" or null, becomes POST.
        return "GET".equals(method) ? "GET" : "POST".equals(method) ? "POST" : "HEAD".equals(method) ? "HEAD" :
                "PUT".equals(method) ? "PUT" : "DELETE".equals(method) ? "DELETE" : "OPTIONS".equals(method) ?
                        "OPTIONS" : "POST";
    }

    /**
     * 取消注册广播
     */
    protected void unRegisterBroadcastReceiver(Context context) {
        // Sends a broadcast with this fixed action; whatever receivers listen for it do the
        // unregistering.
        Intent mIntents = new Intent("unregister_broadcast_receiver");
        context.sendBroadcast(mIntents);
    }

}
