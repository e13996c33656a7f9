/*
 * Sets up the app process: records the main-thread handler and thread id, installs a crash
 * handler, registers a login/logout broadcast receiver, and starts the X5 web core, the global
 * OkGo HTTP client, JPush and Umeng before uploading the saved location. The static fields expose
 * the instance, context, handler and cache helper to code that has no Context. They are only
 * filled once the constructor or onCreate has run, so the static getters return null or 0 before
 * that. The login broadcast rebuilds the common request headers from the current token and uploads
 * the location again. The logout broadcast clears saved user data from the "jieaconfig"
 * preferences.
 */
package com.belmelor.axy.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belmelor.axy.androidcrash.CrashHandler;
import com.belmelor.axy.bean.LazyCardEntityRequest;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.cache.DiskLruCacheHelper;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.manager.networkmanager.NetApplication;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.SignUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class YHMApplication extends NetApplication {
    private static final String TAG = YHMApplication.class.getSimpleName();
    private SignInNotificationReceiver mSignInNotificationReceiver;
    /**
     * Set in onCreate. Because the Handler is created there, it is bound to the main looper.
     */
    private static Handler mMainThreadHandler = null;
    private static int mMainThreadId;
    private static Context mYhmApplicationContext;
    private static YHMApplication mYhmApplicationInstance;
    /**
     * Never assigned in this class.
     */
    private static LazyCardEntityResponse.UserInfoDetails memberEntity;
    /**
     * Created lazily by getCacheHelper and stays null if its construction failed.
     */
    private static DiskLruCacheHelper mCacheHelper = null;

    public static boolean isLoading = false;

    /**
     * Filled by getAddressInfo from preferences just before each location upload.
     */
    private String lat, lng, city, address, district, province;

    public static YHMApplication getInstance() {
        return mYhmApplicationInstance;
    }

    public YHMApplication() {
        super();
        // Assigned here as well as in onCreate, so getInstance already works during
        // attachBaseContext, which runs before onCreate.
        this.mYhmApplicationInstance = this;
    }

    /**
     * Filled once in initOKHttp and reused by onLoginSuccess to rebuild the deviceinfo header. If
     * the package lookup fails, its fields keep their defaults.
     */
    private LazyCardEntityRequest.HeadInfo mHeadInfo = new LazyCardEntityRequest.HeadInfo();

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before initOKHttp, because getChannelName reads this static field.
        mYhmApplicationContext = getApplicationContext();
        mYhmApplicationInstance = this;

        mMainThreadHandler = new Handler();
        // Application.onCreate runs on the main thread, so this records the main thread's id.
        mMainThreadId = android.os.Process.myTid();

        //抓取崩溃异常信息
        initCrashHandler();

        //注册广播,登录和退出登录使用
        initListener();

        //初始化x5 webcore
        initX5WebView();

        //初始化OKhttp，设置全局参数
        initOKHttp();

        //初始化极光推送
        initJpush();

        //初始化友盟
        initUmeng();

        // Must come after initOKHttp, since pushPosition2Server sends through the OkGo client
        // configured there.
        getAddressInfo();
    }

    private void initEmailReporter() {
    }

    private void initListener() {
        mSignInNotificationReceiver = new SignInNotificationReceiver();
        IntentFilter filter = new IntentFilter();
        // 优先接收
        filter.setPriority(1000);
        // These two action strings must match the ones compared in
        // SignInNotificationReceiver.onReceive.
        filter.addAction("com.yhm.logout");
        filter.addAction("com.belmelor.anxinjie.login.activity.finished");
        // Only senders holding GlobalParams.BROADCAST_PERMISSION can reach this receiver. With a
        // null scheduler, onReceive runs on the main thread.
        registerReceiver(mSignInNotificationReceiver, filter, GlobalParams.BROADCAST_PERMISSION, null);
    }

    private class SignInNotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Actions are compared ignoring case. Any other action is ignored.
            if (action.equalsIgnoreCase("com.yhm.logout")) {
                onLogout();
            } else if (action.equalsIgnoreCase("com.belmelor.anxinjie.login.activity.finished")) {
                onLoginSuccess();
            }
        }
    }


    private void initX5WebView() {
        /* SDK内核初始化周期回调，包括 下载、安装、加载 */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg) {
                // x5內核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
                Log.e("apptbs", " onViewInitFinished is " + arg);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核下载安装监听
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("apptbs", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("apptbs", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("apptbs", "onDownloadProgress:" + i);
            }
        });
        //x5內核初始化接口
        try {
            // Any exception from the X5 initialisation is swallowed, so app start continues
            // without it.
            QbSdk.initX5Environment(getApplicationContext(), cb);
        } catch (Exception e) {
        }
    }

    private void initOKHttp() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 1);
            if (packageInfo != null) {
                // The literal "null" keeps the header field filled when the manifest has no
                // versionName.
                String verName = "null";
                if (packageInfo.versionName != null) {
                    verName = packageInfo.versionName;
                }
                mHeadInfo.operationSys = "android";
                mHeadInfo.appVersion = verName;
                // Returns null when the manifest has no UMENG_CHANNEL metadata, leaving the
                // channel field empty.
                mHeadInfo.channel = getChannelName();
                Log.e(TAG, "channel>>" + getChannelName());
                mHeadInfo.brand = Build.MANUFACTURER;
                mHeadInfo.deviceModel = Build.MODEL;
                mHeadInfo.udid = PhoneUtils.getDeviceID(getInstance());
                mHeadInfo.osVersion = Build.VERSION.RELEASE;
                mHeadInfo.bag = "com.belmelor.axy";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HttpHeaders headers = new HttpHeaders();
        // The token is read once at start. If the user logs in later, onLoginSuccess adds the
        // headers again with the new token.
        headers.put("deviceinfo", GsonUtils.beantoJson(mHeadInfo));
        headers.put("token", UIUtils.getUserToken(this));

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // BODY level logs full request and response bodies, including these headers.
        builder.addInterceptor(loggingInterceptor);

        //超时时间设置 (毫秒)
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        // cookie持久化策略，使用DBCookieStore
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(this)));


        OkGo.getInstance().init(this)                       //必须调用初始化
                .setOkHttpClient(builder.build())               //设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不使用缓存
                .setCacheTime(-1)            //全局统一缓存时间，永不过期
                .setRetryCount(3)                               //全局统一超时重连次数，最差的情况会请求4次(一次原始请求，三次重连请求)
                .addCommonHeaders(headers);                      //全局公共头

    }

    public static Context getYhmApplicationContext() {
        return mYhmApplicationContext;
    }

    /**
     * If no instance has been stored yet, this constructs a new YHMApplication, whose constructor
     * stores itself in the static field.
     */
    public static YHMApplication getYhmApplicationInstance() {
        if (mYhmApplicationInstance == null) {
            mYhmApplicationInstance = new YHMApplication();
        }
        return mYhmApplicationInstance;
    }

    private void initJpush() {
        JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(this);            	// 初始化 JPush
    }

    private void initUmeng() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Turns on encryption of the analytics data sent by the Umeng SDK.
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setDebugMode(false);
    }

    /**
     * 捕捉运行时异常的
     */
    private void initCrashHandler() {
        // onCreate calls this first, so exceptions thrown by the later init steps reach this
        // handler.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        //设置默认的异常捕获器
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

    }

    private void initLeakCanary() {
    }

    /**
     * 在程序入口调用方法返回Handler
     */
    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * 在程序入口调用获取TID
     */
    public static int getMainThreadId() {
        // Returns 0 until onCreate has run.
        return mMainThreadId;
    }

    /**
     * 获取管理磁盘的对象
     */
    public static DiskLruCacheHelper getCacheHelper() {
        // On IOException the field stays null and this call returns null; the next call tries
        // again. Needs mYhmApplicationContext to be set already.
        if (mCacheHelper == null) {
            try {
                mCacheHelper = new DiskLruCacheHelper(mYhmApplicationContext);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mCacheHelper;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the init code
        // there.
        MultiDex.install(this);
    }


    /**
     * Triggered by the login-finished broadcast. It reuses mHeadInfo from start-up and reads the
     * token now stored, then uploads the location again.
     */
    protected void onLoginSuccess() {
        HttpHeaders headers = new HttpHeaders();
        headers.put("deviceinfo", GsonUtils.beantoJson(mHeadInfo));
        headers.put("token", UIUtils.getUserToken(this));
        OkGo.getInstance().addCommonHeaders(headers);

        getAddressInfo();
    }

    private void getAddressInfo() {
        // Latitude and longitude fall back to GlobalParams defaults. The other fields fall back to
        // "", which pushPosition2Server then leaves out.
        lat = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_LAT, GlobalParams.DEFAULT_LAT);
        lng = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_LNG, GlobalParams.DEFAULT_LNG);
        city = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_CITY, "");
        address = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_ADDRESS, "");
        district = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_DISTRICT, "");
        province = SharedPreferencesUtils.getString(this, GlobalParams.SAVE_PROVINCE, "");
        pushPosition2Server(lat, lng, province, city, district, address);
    }

    /**
     * Builds a signed form post. bag, devicenum, token and iswifi are always sent, and each
     * location field is sent only when non-empty.
     */
    private void pushPosition2Server(String lat, String lng, String province, String city, String district, String address) {

        // 地址上传
        Map<String, String> mParams = new HashMap<>();
        mParams.put("bag", "com.belmelor.axy");
        mParams.put("devicenum", PhoneUtils.getDeviceID(this));
        mParams.put("token", UIUtils.getUserToken(this));

        // For example, if city is "" the "city" key is absent, so it is neither sent nor included
        // in the signature.
        if (!StringUtils.isEmpty(lat)) {
            mParams.put("lat", lat);
        }
        if (!StringUtils.isEmpty(lng)) {
            mParams.put("lng", lng);
        }
        if (!StringUtils.isEmpty(province)) {
            mParams.put("province", province);
        }
        if (!StringUtils.isEmpty(city)) {
            mParams.put("city", city);
        }

        if (!StringUtils.isEmpty(district)) {
            mParams.put("district", district);
        }
        if (!StringUtils.isEmpty(address)) {
            mParams.put("address", address);
        }

        // iswifi is always sent as "0"; the network type is not checked here.
        mParams.put("iswifi", "0");
        //公共参数 noncestr 及签名
        mParams.put("noncestr", SignUtils.getRandom());
        mParams.put("sign", SignUtils.getSign(mParams));

        // Fire and forget: the response is not read, and errors are left to the default callback
        // handling and the global retry count.
        OkGo.<String>post(ConstantValue.POSITION)                       // 请求方式和请求url
                .cacheMode(CacheMode.NO_CACHE)
                .params(mParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * Triggered by the logout broadcast. It clears the saved user info through FileUtil and
     * removes session and user keys from the "jieaconfig" preferences.
     */
    private void onLogout() {
        FileUtil.saveUserInfo(getApplicationContext(), null);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("jieaconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("token");
        edit.remove("ModifyImg");
        edit.remove("nameModfiy");
        edit.remove("mIsHaveMessage");
        edit.remove("isshowtips");
        edit.remove("UserInfo");

        // The bound-card bank ids and the near-shop and near-reward filter settings are removed as
        // well, so the next user starts with defaults.
        edit.remove(GlobalParams.BIND_CARD_BANK_IDS);

        edit.remove(GlobalParams.NEAR_SHOP_CARD_SWITCH);
        edit.remove(GlobalParams.NEAR_SHOP_DAY_SWITCH);
        edit.remove(GlobalParams.NEAR_SHOP_SELECT_SHOP_TAGS);
        edit.remove(GlobalParams.NEAR_SHOP_SELECT_BANK_IDS);

        edit.remove(GlobalParams.NEAR_REWARD_CARD_SWITCH);
        edit.remove(GlobalParams.NEAR_REWARD_DAY_SWITCH);
        edit.remove(GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS);
        edit.remove(GlobalParams.NEAR_REWARD_SELECT_BANK_IDS);
        // commit writes synchronously, so the keys are gone from disk when this method returns.
        edit.commit();
    }

    /**
     * Needs mYhmApplicationContext to be set, which happens early in onCreate. It returns null if
     * the manifest has no metadata or no UMENG_CHANNEL entry, or if the package lookup fails.
     */
    public static String getChannelName() {
        String mChannel = null;
        try {
            PackageManager pm = mYhmApplicationContext.getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(mYhmApplicationContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        mChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return mChannel;
    }
}
