/*
 * Shows the carrier (operator) verification web page and the user's current verification status.
 * initData asks the server for the page address with type "operator" and loads it into the web
 * view. Each onResume fetches the user's info, saves it, and shows or hides the status label based
 * on userOperator. The page calls back through a JavaScript object named "yhm": nextStep opens the
 * next verification screen, and nextStepFail shows a toast and closes. The web client keeps links
 * inside the view, sends tel: links to the system, and closes the loading indicator when a page
 * finishes.
 */
package com.belmelor.axy.ui.activity.newauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.MsgCodes;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.webview.X5WebView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 运营商认证网页，认证完之后显示认证状态
 */

public class AuthYunyingWebActivity extends BaseActivity {

    /**
     * Status label: made visible when userOperator is 1 and hidden when it is 0; any other value
     * leaves its visibility as it was.
     */
    @BindView(R.id.ifAuthTV)
    TextView ifAuthTV;
    private String jsonString;
    @BindView(R.id.auth_web_view)
    X5WebView mWebView;
    /**
     * Latest user details from checkUserInfo, replaced on each response with code 1 and a non-null
     * cont.
     */
    private LazyCardEntityResponse.UserInfoDetails userInfoDetails;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auth_yunying_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Fills ifAuthTV and mWebView through the generated binding class; both stay null until
        // this runs.
        ButterKnife.bind(this);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);
        setTitleBarBackground(R.color.homecolor);
        setTitleColorForNavbar(Color.WHITE);
        setTitleForNavbar("资料认证");
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        getOperatorUrl();
        initWebView();
        // "yhm" is the global name page scripts use to reach nextStep and nextStepFail on the
        // JsInterface instance.
        mWebView.addJavascriptInterface(new JsInterface(this), "yhm");
    }


    /**
     * 获取运营商认证地址并加载
     */
    private void getOperatorUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "operator");
        loadData("POST", ConstantValue.OPERATOR_SHOP_AUTH, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> stringResponse) {
                LazyCardEntityResponse.AuthOperatorShopUrl info = GsonUtils.json2bean(stringResponse.body(),
                        LazyCardEntityResponse.AuthOperatorShopUrl.class);
                // A null result, such as from a body that cannot be parsed, is dropped silently.
                // Code 1 loads response.cont as the page URL when it is non-null. Any other code
                // shows the tip MsgCodes maps to that code.
                if (info != null) {
                    if (1 == info.code) {
                        if (info.response.cont != null) {
                            mWebView.loadUrl(info.response.cont);
                        }
                    } else {
                        MsgCodes.showTips(AuthYunyingWebActivity.this, MsgCodes.getVal(info.code), info.code);
                    }
                }

            }

        });

    }


    @Override
    protected void leftButtonClicked(View view) {
        super.leftButtonClicked(view);
        // Back first walks the web history page by page, so the user steps back through the
        // multi-page flow; the activity closes only when no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);

        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);

        webSetting.setAppCacheEnabled(true);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        // Mode 0 is Context.MODE_PRIVATE, so the cache, database and geolocation directories are
        // created or opened inside app-private storage.
        webSetting.setAppCachePath(this.getDir("appcacheh", 0).getPath());
        webSetting.setDatabasePath(this.getDir("database", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocations", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Without this client, link clicks and tel: handling would not go through MyWebClient, and
        // the loading indicator would not be dismissed on page finish.
        mWebView.setWebViewClient(new MyWebClient());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume refreshes the status label after the user returns from another
        // screen.
        checkUserInfo();
    }

    /**
     * 验证用户信息
     */
    private void checkUserInfo() {
        Map<String, String> param = new HashMap<String, String>();
        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE, param,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> stringResponse) {
                        System.out.println("用户信息2：" + stringResponse.body());
                        LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(stringResponse.body(),
                                LazyCardEntityResponse.UserInfoRequest.class);
                        if (mRequest != null) {
                            // Code 1 with non-null response and cont stores and shows the info;
                            // code 0 does nothing; any other code shows the mapped tip.
                            if (mRequest.code == 1) {
                                if (mRequest.response != null && mRequest.response.cont != null) {
                                    userInfoDetails = mRequest.response.cont;
                                    // The token from UIUtils replaces whatever token the server
                                    // sent. It is then saved under the "token" key, and the whole
                                    // details object is written through FileUtil before the label
                                    // is updated.
                                    userInfoDetails.token = UIUtils.getUserToken(AuthYunyingWebActivity.this);
                                    // 将用户信息保存
                                    SharedPreferencesUtils.saveString(context, "token",
                                            userInfoDetails.token);
                                    FileUtil.saveUserInfo(context, userInfoDetails);
                                    showYunyingInfo(userInfoDetails);
                                }
                            }else if (mRequest.code != 0) {
                                MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 根据运营商认证状态显示或隐藏提示
     */
    private void showYunyingInfo(LazyCardEntityResponse.UserInfoDetails userInfoDetails) {
        if (userInfoDetails == null){
            return;
        }
        // With no auth info there is no status to show, so the label keeps its current visibility.
        // Example: userOperator 1 gives VISIBLE, 0 gives GONE, and 2 changes nothing.
        if (userInfoDetails.userAuthInfoVo == null){
            return;
        }else if (1 == userInfoDetails.userAuthInfoVo.userOperator){
            // 运营商认证
            ifAuthTV.setVisibility(View.VISIBLE);
        }
        if (userInfoDetails.userAuthInfoVo.userOperator == 0) {
            ifAuthTV.setVisibility(View.GONE);
        }


    }

    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        //认证完成，进入下一步芝麻认证
        @JavascriptInterface
        public void nextStep() {
            Intent intent = new Intent(AuthYunyingWebActivity.this, AuthZhiMaActivity.class);
            // When the hub is null, the next screen is started without the "where" extra;
            // otherwise it gets the hub's own "where" value.
            AuthInfoStartActivity hub = AuthInfoStartActivity.getAuthInfoStartClass();
            if (hub != null) {
                intent.putExtra("where", hub.getIntent().getStringExtra("where"));
            }
            startActivity(intent);
            // Finishing here removes this page from the back stack, so Back from the next screen
            // does not return to it.
            finish();
        }

        @JavascriptInterface
        public void nextStepFail() {
            showToast("认证失败");
            finish();
        }

    }


    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // tel: links go to ACTION_VIEW, which opens the system dialer. All other URLs load in
            // this same view. Returning true tells the view the URL was handled here.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(view, sslErrorHandler, sslError);
            // The loading indicator is also closed on an SSL error, so it does not stay on screen
            // when the page never finishes.
            dismissLoading();
        }

    }

}
