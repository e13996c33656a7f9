/*
 * Shows a web page in the app's WebView with a title bar, back handling and an optional share
 * icon, all configured from Intent extras. The extras are read into fields first. The view setup
 * then shows the share icon and binds the back arrow, and the data setup configures the WebView,
 * chooses what to load, and installs the page clients and a JavaScript bridge named "yhm". When
 * applyFinishedUrl is set, each finished page URL is checked against it, and a match posts an
 * apply record for mBankId to the server. The back key and the back arrow share one rule: step
 * back in history unless the start URL contains "attention_shop".
 */
package com.belmelor.axy.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.JsonResult;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.CheckUtils;
import com.belmelor.axy.utils.DisplayUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.UIUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Implements OnClickListener so it can handle taps on the back arrow and the share icon itself.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG =  WebActivity.class.getSimpleName();

    private static final String PAGENAME = "webview加载页面";
    private static final String QQApp_ID = "YOUR_QQ_APP_ID";

    private ImageView shopshare;
    private String news_url; //网站链接
    private String news_content;
    /**
     * Static, so one value is shared by every instance of this screen.
     */
    public  static boolean isApplySucces=false;
    /**
     * Compared with each finished page URL, first for exact equality and then compiled as a
     * regular expression, so regex metacharacters in it change what matches. Null turns the check
     * off.
     */
    public String applyFinishedUrl;//申请银行卡完成url
    /**
     * Sent as the "bid" parameter when the apply record is saved.
     */
    public int mBankId;//银行id
    /**web购物分享传入的参数*/
    private String shareurl;
    private String sharedec;
    private String shareimg;
    private String sharetitle;
    private String title;
    private ImageView web_back;
    private WebView web_view;
    private TextView tv_title;
    private RelativeLayout web_banner;
    private String key;
    private Button btn_guanzhu;
    private  String Url;
    private RelativeLayout mShareRelative;
    /**
     * Holds -1 when the extra is absent; only 1 reveals the share icon.
     */
    private int shareflag;
    private Tencent mTencent;
    /**
     * A share tap sets this; the next onResume reloads news_url once and clears it.
     */
    private boolean reloadOnResume=false;

    private X509Certificate[] mX509Certificates;

    private PrivateKey mPrivateKey;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (mTencent == null) {
            mTencent = Tencent.createInstance(QQApp_ID, this);
        }
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        Intent intent=getIntent();
        // getExtras() must return non-null here, so the Intent has to carry at least one extra.
        // key and title default to "", while url and the share fields stay null when absent.
        key = intent.getExtras().getString("key", "");
        title = intent.getExtras().getString("title", "");
        news_url = intent.getStringExtra("url");
        news_content = intent.getStringExtra("news_content");
        shareflag = intent.getIntExtra("shareflag", -1);
        shareurl = intent.getStringExtra("shareurl");
        sharedec = intent.getStringExtra("sharedec");
        shareimg = intent.getStringExtra("shareimg");
        sharetitle = intent.getStringExtra("sharetitle");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        //类声明
        mShareRelative=(RelativeLayout)findViewById(R.id.sharegong);
        // A key of "key" or a shareflag of 1 reveals the share icon; both branches do the same
        // work.
        if (key.equals("key")){
            shopshare=(ImageView)findViewById(R.id.shopshare);
            shopshare.setVisibility(View.VISIBLE);
            shopshare.setOnClickListener(this);
        }
        //以下为购物分享类型
        if (shareflag==1){//判断是否为购物分享
            shopshare=(ImageView)findViewById(R.id.shopshare);
            shopshare.setVisibility(View.VISIBLE);
            shopshare.setOnClickListener(this);
        }else if (shareflag==0){
        }
        //声明
        web_back=(ImageView)findViewById(R.id.title_back);
        tv_title=(TextView)findViewById(R.id.title_text);

        web_back.setOnClickListener(this);
        web_view=(WebView)findViewById(R.id.web_view);


    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData(Bundle savedInstanceState) {


        // The wide viewport plus overview mode lays the page out at its own width, then zooms out
        // to fit the screen.
        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);

        web_view.getSettings().setSupportZoom(true);
        web_view.getSettings().setBuiltInZoomControls(true);
        // 设置JavaScript可用
        web_view.getSettings().setJavaScriptEnabled(true);
        //开启DomStorage缓存
        web_view.getSettings().setDomStorageEnabled(true);
        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        web_view.getSettings().setBlockNetworkImage(false);
        web_view.getSettings().setBlockNetworkLoads(false);

        // title comes from an extra that defaults to "". Without it, the WebView's current title
        // is shown here, and onPageFinished replaces it once each page has loaded.
        if ("".equals(title) || title == null){
            tv_title.setText(web_view.getTitle());
        }else{
            tv_title.setText(title);
        }

        if (news_url != null){
            try {
                if (CheckUtils.isNetworkConnected(this)){
                    web_view.loadUrl(java.net.URLDecoder.decode(news_url, "utf-8"));
                }else{
                    Toast.makeText(this, "请先连接网络", Toast.LENGTH_LONG).show();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // A matching title loads a bundled asset page; it is called after the url load above, so
        // the asset page is what gets shown.
        if (title.equals("免责条款")){
            web_view.loadUrl("file:///android_asset/proxy.html");
        }

        if ("用户协议".equals(title)){
            web_view.loadUrl("file:///android_asset/newpro.html");
        }
        // 设置Web视图
        web_view.setWebViewClient(new WebViewClient() {
            // 重新载入页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every branch returns true, so the WebView never navigates on its own. tel: links
                // open the dialer through ACTION_VIEW, one fixed link is not loaded at all, and
                // every other link is loaded explicitly with view.loadUrl. Timers paused here
                // resume in onResume or on a back step.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                    web_view.pauseTimers();
                } else if (url.equals("http://xyk.cmbchina.com/Latte/card/cardList")) {
                    web_view.pauseTimers();

                } else if (url.equals("http://d.elong.cn/xxcs7_hq")) {
                    view.loadUrl(url);
                    web_view.pauseTimers();

                } else if (url.equals("http://d.elong.cn/moji_hq")) {
                    view.loadUrl(url);
                    web_view.pauseTimers();

                } else {
                    view.loadUrl(url);

                }
                return true;
            }

            // 开始载入页面调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown at each page start, including each link loaded through
                // shouldOverrideUrlLoading.
                showLoading(UIUtils.getString(R.string.loading));
            }

            // 页面下载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading indicator, then runs the title update and the apply check. The
                // apply check runs for every finished page, so each matching page posts another
                // apply record.
                dismissLoading();
                if (title.isEmpty()) {
                    tv_title.setText(view.getTitle());
                }
                //判断申请银行卡是否申请成功
                if (applyFinishedUrl != null) {
                    //如果 url == mApplyFinishedUrl，申请成功
                    if (url.equals(applyFinishedUrl)) {
                        //保存到服务器
                        saveApplyInfo(getBaseContext(), mBankId);
                    }else {
                        //按正则匹配申请结果页面url
                        if (urlAndReglinkIsMatcher(url, applyFinishedUrl)) {
                            //保存到服务器
                            saveApplyInfo(getBaseContext(), mBankId);
                        }
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The default handler cancels the request, so pages with certificate errors do not
                // load.
                super.onReceivedSslError(view, handler, error);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient());
        // Page scripts reach Html4Android as yhm.Js_finish() and the like; on API 17 and above
        // only methods marked @JavascriptInterface are callable.
        web_view.addJavascriptInterface(new Html4Android(), "yhm");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes pauseTimers from link handling; WebView timers are process-wide, so this affects
        // every WebView in the app.
        web_view.resumeTimers();
        if (reloadOnResume){
            // Reloads news_url exactly as passed in the extra, once per share tap.
            web_view.loadUrl(news_url);
            reloadOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // The back key is always consumed. When the start URL contains "attention_shop", e.g.
        // ".../attention_shop?id=3", the screen closes even if history exists; otherwise the
        // WebView steps back while it can.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (web_view.canGoBack() && (news_url == null || news_url.contains("attention_shop") == false)) {
                web_view.goBack();
                web_view.resumeTimers();
            } else {
                finish();
                if(isApplySucces){
                }
            }
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
         }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.title_back:
                // Applies the same back rule as onKeyDown to the title bar arrow.
                if (web_view.canGoBack() && (news_url == null || news_url.contains("attention_shop") == false)) {
                    web_view.goBack();
                    web_view.resumeTimers();
                } else {
                    finish();
                    if(isApplySucces){
                    }
                }
                break;
        }

        // A second switch on the same id; the share icon only arms reloadOnResume.
        switch (v.getId()){

            case R.id.shopshare:

                reloadOnResume=true;
                break;

                }
    }


    /*
     *  匹配url，用于申请银行卡保存申请积分的回调接口
     *  第一个参数为回调后的url，第二个参数为正则，将需返回成功页面url的主要部分正则
     */
    public  boolean urlAndReglinkIsMatcher(String url,String regLink){
        return Pattern.compile(regLink).matcher(url).matches();
    }

    /**
     *   申请银行卡后保存申请信息
     *   context 上下文
     *   bankid 银行id
     */
    public void saveApplyInfo(final Context context, int bankId){
        HashMap<String,String> mParams = new HashMap<>();

        mParams.put("token", UIUtils.getUserToken(context));
        // The id is sent as a decimal string, e.g. 12 becomes "12".
        mParams.put("bid", ""+bankId);
        loadData("POST", ConstantValue.APPLY_CARD_RECORD, CacheMode.NO_CACHE, mParams,  new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only code 1 closes the screen, after a two-second countdown that ticks each
                // second; any other code leaves it open.
                JsonResult mResult = GsonUtils.json2bean(response.body(), JsonResult.class);
                if (mResult.getCode() == 1) {
                    new  CountDownTimer(2*1000,1000){
                        @Override
                        public void onTick(long l) {

                        }
                        @Override
                        public void onFinish() {
                            finish();
                        }
                    }.start();
                } else if(mResult.getCode() == 0){
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes the result to Tencent so a share started from this screen reports to
        // shareListener, whose callbacks do nothing.
        Tencent.onActivityResultData(requestCode,resultCode,data,shareListener);
    }

    IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }


    };



    @Override
    protected void onDestroy() {

        // The WebView is detached from its parent before destroy(); one with no parent is neither
        // destroyed nor set to null.
        if (web_view != null) {
            if (web_view.getParent() != null) {
                ((ViewGroup) web_view.getParent()).removeView(web_view);
                web_view.destroy();
                web_view = null;
            }
        }
        super.onDestroy();
    }


    /**
     * The WebView calls these methods from JavaScript on a background thread, not the main thread.
     */
    public class Html4Android {

        @JavascriptInterface
        public void Js_finish(){
            finish();
        }

        @JavascriptInterface
        public void Js_Continue(){
            Intent intent = new Intent(WebActivity.this, MainActivity.class);
            // Returns to MainActivity with "fragment" set to 0, then closes this screen.
            intent.putExtra("fragment", 0);
            startActivity(intent);
            finish();
        }
        @JavascriptInterface
        public void Js_MyAccount(){
            Intent intent = new Intent(WebActivity.this, MainActivity.class);
            // Opens MainActivity with "whichShow" set to the personal fragment, then closes this
            // screen.
            intent.putExtra("whichShow", GlobalParams.PERSONAL_FRAGMENT);
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * Builds a full-size overlay from a blurred screenshot, passing 5 and 50 straight to
     * DisplayUtil.getBlurBitmap. It adds the overlay to mShareRelative with the id popwindow and
     * fades it in from 10% to full opacity over 500 ms.
     */
    private void putPopUpWindow(){

        RelativeLayout mLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        mLayout.setLayoutParams(mParams);

        ImageView mBlurImg = new ImageView(this);

        mBlurImg.setImageBitmap(null);

        mBlurImg.setImageBitmap(DisplayUtil.getBlurBitmap(DisplayUtil.getScreenShot(this),5,50));

        mBlurImg.setScaleType(ImageView.ScaleType.FIT_XY);

        mBlurImg.setLayoutParams(mParams);

        mLayout.addView(mBlurImg);

        mLayout.setId(R.id.popwindow);

        mShareRelative.addView(mLayout);

        Animation mAnimation = new AlphaAnimation(0.1f, 1.0f);

        mAnimation.setDuration(500);
        mLayout.startAnimation(mAnimation);
    }

}
