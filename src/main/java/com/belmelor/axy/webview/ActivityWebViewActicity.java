/*
 * Shows a web page in an embedded web view and gives that page a JavaScript bridge, registered as
 * "yhm", that opens native screens, places orders and handles sharing. initExtraBundle builds
 * news_url from the intent's "url" extra and the stored user token. initView creates and
 * configures mWebView. initData needs the results of both, because it adds the bridge and loads
 * news_url. MyWebClient handles every link the page follows: links ending in "apk" go to the first
 * activity that resolves them, links on the same host as news_url stay in the view, and all other
 * links go to an external viewer. Some bridge calls and the share button set isReload; while it is
 * true, each onResume rebuilds the URL with the current token and loads it again.
 */
package com.belmelor.axy.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.webview.X5WebView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.List;

/**
 *  网页
 *
 */

public class ActivityWebViewActicity extends BaseActivity {
    /**
     * Taken from the layout in initView; onDestroy removes it from its parent, destroys it and
     * sets it to null.
     */
    private X5WebView mWebView;
    private String mToken;
    private String title;
    /**
     * Stays null when the intent has no non-empty "url" extra; MyWebClient.isSameHost also takes
     * its reference host from it.
     */
    private String news_url;//加载的url
    private RelativeLayout activity_relative;
    /**
     * Only the exact string "visible" shows the share button in initData; any other value,
     * including null, hides it.
     */
    private String mVisible;

    /**
     * These four come from the intent extras of the same names in initExtraBundle.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareImg;
    private String shareDesc;

    private boolean shareurlsrcflag = false;
    /**
     * Starts false, so the first onResume does not repeat the load done in initData.
     * purchaseGoods, loginPage and the share button set it true; productDetail and
     * inviteFriendsJoin set it false. onResume never resets it, so once it is true every later
     * resume reloads the page.
     */
    private boolean isReload = false;

    @Override
    protected int getLayoutResId() {
        try {
            // Build.VERSION.SDK is a string, so parseInt can throw. The catch prints the error and
            // the layout id is still returned.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return R.layout.activity_webview_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Adjust-resize lets the soft keyboard shrink the page rather than cover it, and the
        // hidden state keeps the keyboard closed when the screen opens.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mWebView = getViewById(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        activity_relative = getViewById(R.id.activity_relative);

        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        // The indicator stays visible until MyWebClient sees a page finish or an SSL error.
        showLoading(UIUtils.getString(R.string.progressing));

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);//是否使用缓存
        webSetting.setDomStorageEnabled(true);// DOM Storage
        webSetting.setJavaScriptEnabled(true);// JavaScript
        webSetting.setGeolocationEnabled(true);// 启用地理定位
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);// 缓存文件最大值


        // getDir with mode 0 (private) creates the folder if needed and returns it, giving app
        // cache, database and geolocation data separate private directories.
        webSetting.setAppCachePath(this.getDir("appcacheh", 0).getPath());
        webSetting.setDatabasePath(this.getDir("database", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocations", 0).getPath());// 设置定位的数据库路径
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Only the web client is installed here; link routing and hiding the loading indicator
        // both depend on it.
        mWebView.setWebViewClient(new MyWebClient());
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        title = getIntent().getStringExtra("title");
        mVisible = getIntent().getStringExtra("shareButton");
        // The token is read again on each call, and onResume calls this method again, so a login
        // made on another screen reaches the next reload.
        mToken = UIUtils.getUserToken(context);

        //识别跳转那个页面  优惠活动很多 拼接的接口不一样
        //有token 无拼接的  --直接拼
        if (!StringUtils.isEmpty(mToken) && !StringUtils.isEmpty(getIntent().getStringExtra("url")) && !getIntent().getStringExtra("url").contains("?")) {
            news_url = getIntent().getStringExtra("url") + "?token=" + mToken + "&ident=251";
        }
        //有token 有拼接的  --直接拼接
        if (!StringUtils.isEmpty(mToken) && !StringUtils.isEmpty(getIntent().getStringExtra("url")) && getIntent().getStringExtra("url").contains("?")) {
            news_url = getIntent().getStringExtra("url") + "&token=" + mToken + "&ident=251";
        }
        //无token 有拼接的  --直接发
        if (StringUtils.isEmpty(mToken) && !StringUtils.isEmpty(getIntent().getStringExtra("url")) && getIntent().getStringExtra("url").contains("?")) {
            news_url = getIntent().getStringExtra("url") + "&ident=251";
        }
        //无token 无拼接的  --直接拼
        if (StringUtils.isEmpty(mToken) && !StringUtils.isEmpty(getIntent().getStringExtra("url")) && !getIntent().getStringExtra("url").contains("?")) {
            news_url = getIntent().getStringExtra("url") + "?ident=251";
        }
        // 分享
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareDesc = getIntent().getStringExtra("shareDesc");
        shareImg = getIntent().getStringExtra("shareImg");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(title);
        // The bridge is registered before loadUrl so that scripts on the first page can already
        // call its methods.
        mWebView.addJavascriptInterface(new JavaScriptinterface(), "yhm");
        mWebView.loadUrl(news_url);
        if ("visible".equals(mVisible)) {
            setVisibilityForNavButton(ButtonType.RIGHT, true);
            setImageForNavButton(ButtonType.RIGHT, R.drawable.newsharebutton);
        } else {
            setVisibilityForNavButton(ButtonType.RIGHT, false);
        }
    }


    /**
     * 下单
     *
     * @param goodsno 商品标识
     */
    private void makeOrder(String goodsno) {
        // Posts goodsno with the current token and no caching. The loading indicator is shown in
        // onStart and hidden in onFinish. On success the body is parsed: code 1 shows nothing,
        // other codes show the matching MsgCodes tip, and a body that fails to parse is ignored.
        // Network errors go to UIUtils.handleFailure.
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsno", goodsno);
        params.put("token", UIUtils.getUserToken(context));
        loadData("POST", ConstantValue.MAKE_ORDERS, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                showLoading(UIUtils.getString(R.string.progressing));
            }

            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.MakeOrders makeOrders = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.MakeOrders.class);
                if (makeOrders != null) {
                    if (1 != makeOrders.code) {
                        MsgCodes.showTips(context, MsgCodes.getVal(makeOrders.code), makeOrders.code);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                UIUtils.handleFailure(context, response);
            }
        });
    }


    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The check is case-sensitive and looks at the end of the whole URL, so ".../app.apk"
            // matches but ".../app.apk?v=2" and ".../APP.APK" do not.
            if (!StringUtils.isEmpty(url) && url.endsWith("apk")) {
                Uri uri = Uri.parse(url);
                Intent urlintent = new Intent(Intent.ACTION_VIEW, uri);
                List<ResolveInfo> queryactivities = context.getPackageManager()
                        .queryIntentActivities(urlintent,
                                PackageManager.GET_INTENT_FILTERS);
                // The intent is pinned to the first resolving activity, and this screen finishes
                // after launching it. If nothing resolves, nothing happens, and the true return
                // still keeps the web view from loading the link.
                if (queryactivities.size() > 0) {
                    urlintent
                            .setClassName(
                                    queryactivities.get(0).activityInfo.packageName,
                                    queryactivities.get(0).activityInfo.name);
                    urlintent
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(urlintent);
                    finish();
                }
            } else if (isSameHost(url)) {
                webView.loadUrl(url);
            } else {
                // Other links, including non-http schemes, are handed to the system. If no app can
                // open one, the exception is printed and the page stays where it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Hosts are compared without regard to case: "Shop.Test" matches "shop.test", but
         * "m.shop.test" does not. The result is false when either URL is empty or news_url has no
         * host.
         */
        private boolean isSameHost(String url) {
            if (StringUtils.isEmpty(news_url) || StringUtils.isEmpty(url)) {
                return false;
            }
            String host = Uri.parse(news_url).getHost();
            return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // This runs for every finished page, including same-host navigations, although the
            // indicator is only shown once, in initView.
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Hides the indicator on an SSL error too; the superclass decides how the error itself
            // is handled.
            dismissLoading();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Passes progress updates to the superclass unchanged.
            super.onProgressChanged(webView, i);
        }
    }

    /**
     * JavaScript与Android之间互相调用方法  ---
     */
    private final class JavaScriptinterface {
        /**
         * Each method skips the call when CommonUtils.isFastDoubleClick reports a repeat tap, so
         * one tap on the page opens at most one screen.
         */
        @JavascriptInterface
        public void loanList() {//跳产品列表
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent(ActivityWebViewActicity.this, MainActivity.class);
                // The "whichShow" extra tells MainActivity which fragment to show.
                intent.putExtra("whichShow", GlobalParams.MATERIAL_FRAGMENT);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void loanDetail(int mid, int isApi) {//跳产品详情，未登录跳登录
            if (!CommonUtils.isFastDoubleClick()) {
                // Without a token this opens the login screen without the "needback" extra that
                // loginPage passes.
                if (StringUtils.isEmpty(UIUtils.getUserToken(ActivityWebViewActicity.this))) {
                    Intent loginIntent = new Intent(ActivityWebViewActicity.this, LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    // Only isApi 3 opens AprProductDetailActivity; every other value opens
                    // OctProductDetailActivity. The id is sent as a string, so 42 becomes "42".
                    if (3 == isApi) {
                        Intent goApplyIntent = new Intent(ActivityWebViewActicity.this, AprProductDetailActivity.class);
                        goApplyIntent.putExtra("productId", "" + mid);
                        goApplyIntent.putExtra("loanposition", "huodongshenqing");
                        startActivity(goApplyIntent);
                    } else {
                        Intent goApplyIntent = new Intent(ActivityWebViewActicity.this, OctProductDetailActivity.class);
                        goApplyIntent.putExtra("productId", "" + mid);
                        goApplyIntent.putExtra("loanposition", "huodongshenqing");
                        startActivity(goApplyIntent);
                    }
                }
            }
        }

        @JavascriptInterface
        public void productDetail(int id, String type) {//卡片/贷款   跳转原生详情
            if (!CommonUtils.isFastDoubleClick()) {
                // Cleared so that returning from the native detail screen does not reload the
                // page.
                isReload = false;
                // Card details start in a new task with the id as an int, while loan details pass
                // it as a string under "productId".
                if ("card_detail".equals(type)) {
                    mIntent = new Intent(context, CreditCardDetailsActivity.class);
                    mIntent.putExtra("cardId", id);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if ("loan_detail".equals(type)) {
                    mIntent = new Intent(ActivityWebViewActicity.this, AprProductDetailActivity.class);
                    mIntent.putExtra("productId", "" + id); //产品标识
                }
                startActivity(mIntent);
            }
        }

        /**
         * Holds the intent last built by productDetail; it is a field, so it lasts from one call
         * to the next.
         */
        private Intent mIntent;


        @JavascriptInterface
        public void inviteFriendsJoin() {
            if (!CommonUtils.isFastDoubleClick()) {
                isReload = false;
                // No reload is wanted after sharing, so isReload is cleared first.
                dealShare();//处理分享
            }
        }

        @JavascriptInterface
        public void purchaseGoods(String goodsno) {//WebView   下单
            if (!CommonUtils.isFastDoubleClick()) {
                // Set before the order request so the page loads again, with a fresh token, the
                // next time the screen resumes.
                isReload = true;
                makeOrder(goodsno);
            }
        }

        @JavascriptInterface
        public void loginPage() {//WebView 登录页面
            if (!CommonUtils.isFastDoubleClick()) {
                // After the login screen closes, onResume rebuilds news_url with the new token and
                // reloads.
                isReload = true;
                Intent mIntent = new Intent(ActivityWebViewActicity.this, LoginActivity.class);
                mIntent.putExtra("needback", true);
                startActivity(mIntent);
            }
        }

        @JavascriptInterface
        public void goodsTagDetailPage(int gtid, String gtname) {
            if (!CommonUtils.isFastDoubleClick()) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history; the base handling, such as closing the
        // screen, only applies when there is no page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /*
     * 点击分享
     */
    @Override
    protected void rightButtonClicked(View v) {
        super.rightButtonClicked(v);
        // Unlike inviteFriendsJoin, the share button sets isReload, so the page reloads on the
        // next resume.
        isReload = true;
        dealShare();
    }


    /**
     * 处理分享  分享前先判断登录
     */
    private void dealShare() {
        // The only action taken is a toast when no token is stored; with a token the method
        // returns without doing anything.
        if (StringUtils.isEmpty(UIUtils.getUserToken(this))) {
            showToast("您需要登录后方可分享");
        }
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // Matches the hardware back key: go back in the web history if possible, otherwise close
        // the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isReload) {
            // Re-reads the intent and token through initExtraBundle, which also calls the
            // superclass method again, so the reloaded URL carries the current token.
            initExtraBundle();
            mWebView.loadUrl(news_url);
        }
    }


    @Override
    protected void onDestroy() {
        // The view is detached from its parent before destroy is called, and the field is then
        // cleared.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy(); //注意：一定要webview.destroy()，否则造成资源未释放和泄露问题，直接影响应用的内存。
            mWebView = null;
        }
        super.onDestroy();
    }
}
