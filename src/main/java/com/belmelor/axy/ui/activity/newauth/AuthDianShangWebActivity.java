/*
 * Runs the shop authorization step inside a web page. On start it posts a request for the page
 * address and loads the returned URL into a JavaScript-enabled X5 web view. It exposes a bridge
 * named "yhm" through which the page reports success or failure. Each resume fetches the user's
 * info again, saves the token and details locally, and shows or hides the authenticated label from
 * the userShop flag. On success from the page it sets the auth status to 1 and closes itself and
 * the start activity, first opening the apply screen when it was launched with where set to
 * "home".
 */
package com.belmelor.axy.ui.activity.newauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.apply.ApplyImmediatelyActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.Jump;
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

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AuthDianShangWebActivity extends BaseActivity {

    private static WeakReference<AuthDianShangWebActivity> sRef;
    @BindView(R.id.auth_web_view)
    X5WebView mWebView;
    @BindView(R.id.statusIV)
    ImageView statusIV;
    @BindView(R.id.ifAuthTV)
    TextView ifAuthTV;
    /**
     * Last user info received in checkUserInfo; each successful response replaces it.
     */
    private LazyCardEntityResponse.UserInfoDetails userInfoDetails;
    /**
     * jsonString is not read or written anywhere in this class.
     */
    private String jsonString;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auth_yunying_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must come first, because initView and initData both use bound fields such as
        // statusIV and mWebView.
        ButterKnife.bind(this);
        setVisibilityForNavButton(ButtonType.LEFT, true);
        setVisibilityForNavButton(ButtonType.RIGHT, false);
        setVisibilityForNavButton(ButtonType.SECONDARY, false);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_white);
        setTitleBarBackground(R.color.homecolor);
        setTitleColorForNavbar(Color.WHITE);
        setTitleForNavbar("资料认证");
        statusIV.setBackgroundResource(R.drawable.auth_status5);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       // The address request is sent before the web view is configured, but the URL is loaded only
       // later, in that request's success callback.
       getShopUrl();
        initWebView();
        // "yhm" is the JavaScript object name the page uses to call nextStep and nextStepFail.
        // These calls rely on JavaScript being enabled in initWebView.
        mWebView.addJavascriptInterface(new JsInterface(this), "yhm");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        /**** 需要启用localStorage,开启数据库存储方式 ****/
        WebSettings webSetting = mWebView.getSettings();
        //自适应屏幕
        webSetting.setLoadWithOverviewMode(true);
        // Narrow-column layout together with overview mode and wide viewport fits the page's
        // layout to the screen width.
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持缩放
        webSetting.setSupportZoom(true);
        //设置字体显示比例
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);
        webSetting.setBuiltInZoomControls(true);
        //设置视图显示方式
        webSetting.setUseWideViewPort(true);
        //不支持多窗口
        webSetting.setSupportMultipleWindows(false);
        //开启应用程序缓存
        webSetting.setAppCacheEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        //启用地理定位
        webSetting.setGeolocationEnabled(true);
        //设置应用缓存大小
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置应用缓存的路径
        webSetting.setAppCachePath(this.getDir("appcacheh", 0).getPath());
        //设置数据库路径
        webSetting.setDatabasePath(this.getDir("database", 0).getPath());
        //设置地理位置的数据库路径
        webSetting.setGeolocationDatabasePath(this.getDir("geolocations", 0).getPath());
        // Storage directories come from getDir in private mode, so the cache, database and
        // geolocation data stay inside the app's own data area.
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The custom client keeps navigation inside this view and hands tel: links to the system
        // instead.
        mWebView.setWebViewClient(new MyWebClient());
    }

    //获取url
    private void getShopUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "shop");
        // Posts type=shop with caching off, so every open asks the server for a fresh address.
        // Code 1 with a non-null address loads the page. Other codes show the matching message
        // from MsgCodes. A body that does not parse gives a null bean, and then nothing happens.
        loadData("POST", ConstantValue.OPERATOR_SHOP_AUTH, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LazyCardEntityResponse.AuthOperatorShopUrl authOperatorShopUrl = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.AuthOperatorShopUrl.class);
                if (authOperatorShopUrl != null) {
                    if (1 == authOperatorShopUrl.code) {
                        if (authOperatorShopUrl.response.cont != null) {
                            System.out.println("url：" + authOperatorShopUrl.response.cont);
                           mWebView.loadUrl(authOperatorShopUrl.response.cont);
                        }
                    } else {
                        MsgCodes.showTips(AuthDianShangWebActivity.this, MsgCodes.getVal(authOperatorShopUrl.code), authOperatorShopUrl.code);
                    }
                }

            }
        });
    }

    private class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            if (s.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                startActivity(intent);
            } else {
                webView.loadUrl(s);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Hides the loading indicator once a page finishes. The SSL-error handler below does
            // the same, so the indicator does not stay up when loading fails that way.
            dismissLoading();

        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            dismissLoading();

        }
    }


    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The back arrow steps back through the web history first, and closes the activity only
        // when there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();

        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks user info on every resume, not just once, so the authenticated label reflects the
        // state after returning from other screens.
        checkUserInfo();
    }

    private void checkUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map. Code 1 with a non-null response and content stores and
        // shows the details. Code 0 is ignored silently, and any other code shows its message.
        loadData("POST", ConstantValue.CHECK_USER_INFO_URL, CacheMode.NO_CACHE, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("用户信息2：" + response.body());
                LazyCardEntityResponse.UserInfoRequest mRequest = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.UserInfoRequest.class);
                if (mRequest != null) {
                    if (mRequest.code == 1) {
                        if (mRequest.response != null) {
                            if (mRequest.response.cont != null) {
                                userInfoDetails = mRequest.response.cont;
                                // Replaces the token with the locally held one from UIUtils before
                                // saving, so the stored preference and file carry that token
                                // whatever the response held.
                                userInfoDetails.token = UIUtils.getUserToken(AuthDianShangWebActivity.this);
                                //用户token值存储
                                SharedPreferencesUtils.saveString(context, "token", userInfoDetails.token);
                                FileUtil.saveUserInfo(context, userInfoDetails);
                                // Passes the new details to the label logic only after they have
                                // been saved.
                                showDianshangInfo(userInfoDetails);
                            }
                        }
                    }  else if (mRequest.code != 0) {
                        MsgCodes.showTips(context, MsgCodes.getVal(mRequest.code), mRequest.code);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                // onError only delegates to the parent, so a failed check leaves the label as it
                // was.
                super.onError(response);
            }
        });
    }

    private void showDianshangInfo(LazyCardEntityResponse.UserInfoDetails userInfoDetails) {
        if(userInfoDetails!=null){
            if(userInfoDetails.userAuthInfoVo!=null){
                // userShop 1 shows the label and 0 hides it. Any other value leaves the visibility
                // unchanged.
                if(1==userInfoDetails.userAuthInfoVo.userShop){
                    ifAuthTV.setVisibility(View.VISIBLE);
                }
                if(0==userInfoDetails.userAuthInfoVo.userShop){
                    ifAuthTV.setVisibility(View.GONE);
                }
            }
        }
    }



    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void nextStep() {
            // Sets the auth status to 1 before any navigation. A missing "where" extra takes the
            // else branch, because "home".equals(null) is false. Both branches finish the start
            // activity if its static accessor still returns one, and then this activity. Only
            // "home" also opens ApplyImmediatelyActivity first.
            UIUtils.setAuthStatus(AuthDianShangWebActivity.this,1);
            Log.i("TAG", "onViewClicked: " + getIntent().getStringExtra("where"));
            if ("home".equals(getIntent().getStringExtra("where"))) {
                Jump.forward(AuthDianShangWebActivity.this, ApplyImmediatelyActivity.class);
                if (AuthInfoStartActivity.getAuthInfoStartClass() != null) {
                    AuthInfoStartActivity.getAuthInfoStartClass().finish();
                }
                finish();
            } else {
                if (AuthInfoStartActivity.getAuthInfoStartClass() != null) {
                    AuthInfoStartActivity.getAuthInfoStartClass().finish();
                }
                finish();
            }
        }

        @JavascriptInterface
        public void nextStepFail() {
            // On failure it shows a toast and closes, leaving the auth status untouched.
            showToast("认证失败");
            finish();
        }
    }
}
