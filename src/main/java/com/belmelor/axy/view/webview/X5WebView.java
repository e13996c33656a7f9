package com.belmelor.axy.view.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view on the X5 core. It starts with JavaScript and DOM storage on, pages fitted
 * to the screen width, and a WebViewClient that opens links in this view instead of handing them
 * to a browser. Screens may replace the client and adjust the settings afterwards.
 */
public class X5WebView extends WebView {

    /**
     * Every link is loaded in the same view, and returning true stops the default handling.
     */
    private final WebViewClient mClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        // Set in the constructors, so a client a screen sets later replaces this one.
        setWebViewClient(mClient);
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        // With the wide viewport and overview mode, a page is laid out at its own viewport width
        // and zoomed out to fit the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
    }
}
