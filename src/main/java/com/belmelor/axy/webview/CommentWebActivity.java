/*
 * Shows an H5 page from the intent's url in an embedded web view, with a back button and a title.
 * Links followed inside the page are intercepted. A url ending in "apk" is handed to the first app
 * that can view it, and this activity closes; any other url loads in the same web view. The back
 * key walks the web view's history and falls to default key handling when there is none.
 */
package com.belmelor.axy.webview;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class CommentWebActivity extends BaseActivity {
    private static final String TAG = CommentWebActivity.class.getSimpleName();
    private X5WebView mWebView;
    private String title;
    private String news_url;
    private static final String PAGENAME = "h5界面";

    @Override
    protected int getLayoutResId() {
        try {
            // Same window setup as the loan page: hardware acceleration from API 11, with parse
            // failures caught.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return R.layout.activity_webview_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The page name starts as the fixed PAGENAME and is replaced by the title in initData.
        setTag(TAG);
        setPageName(PAGENAME);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mWebView = (X5WebView) getViewById(R.id.webview);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        // Only the left back button shows; the right nav button is hidden.
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);

        showLoading(UIUtils.getString(R.string.progressing));
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Same settings as the loan page's web view: JavaScript, DOM storage, zoom, and
        // app-private cache, database and geolocation directories.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcacheh",
                Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("database",
                Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocations",
                Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebView.setWebViewClient(new MyWebClient());
    }


    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The left button closes the page directly, skipping any web history.
        finish();
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // Extras must be present; a missing title becomes an empty string.
        title = getIntent().getExtras().getString("title", "");
        news_url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleForNavbar(title);
        setTag(TAG);
        setPageName(title);
        // Relies on news_url from initExtraBundle. The overlay from initView closes when
        // MyWebClient sees the page finish.
        mWebView.loadUrl(news_url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back steps through web history while there is any; at the first page the key goes to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * 销毁一个WebView
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private class MyWebClient extends WebViewClient {
        // 对所有请求进行拦截
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is a suffix check on the whole url: one ending ".../app.apk" matches, while one
            // ending ".../app.apk?v=2" does not and loads in the web view instead.
            if (!StringUtils.isEmpty(url) && url.endsWith("apk")) {
                Uri uri = Uri.parse(url);
                Intent urlintent = new Intent(Intent.ACTION_VIEW, uri);

                List<ResolveInfo> queryactivities = context.getPackageManager()
                        .queryIntentActivities(urlintent,
                                PackageManager.GET_INTENT_FILTERS);
                // The first resolving activity is targeted explicitly, and this activity finishes
                // once it starts. When none resolves, nothing is launched and the current page
                // stays.
                if (queryactivities.size() > 0) {
                    urlintent.setClassName(
                            queryactivities.get(0).activityInfo.packageName,
                            queryactivities.get(0).activityInfo.name);
                    urlintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(urlintent);
                    finish();
                }
            } else
                view.loadUrl(url);
            // Returns true for every url, since each one is either dispatched to another app or
            // loaded here through view.loadUrl.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Closes the overlay on SSL errors too, after super's default handling.
            dismissLoading();
        }

    }

}
