/*
 * Shows a loan or activity page from the intent's url, either in the embedded web view or, when
 * urlstatus is 3, by handing the url to the first app that can view it and closing. While the page
 * shows, a list of recommended products is fetched into recommendList, and that list later decides
 * how leaving works. The back key and the left nav button both open a leave dialog. Choosing to
 * leave shows a recommendation dialog when the list is non-empty; otherwise the activity finishes.
 * The search nav button copies the logged-in user's phone to the clipboard. Each dialog choice and
 * each copy logs an analytics event carrying the device ID and, when logged in, the user's phone.
 */
package com.belmelor.axy.webview;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.belmelor.axy.R;
import com.belmelor.axy.adapter.RecommendTryAdapter;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.PhoneUtils;
import com.belmelor.axy.utils.StringUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.view.MyLoanDialog1;
import com.belmelor.axy.view.MyLoanDialog2;
import com.belmelor.axy.view.webview.X5WebView;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BorrowMoneyActivity extends BaseActivity {
    private static final String TAG = BorrowMoneyActivity.class.getSimpleName();
    private static final String PAGENAME = "活动流页面";
    private X5WebView mWebView;
    private boolean isTan = false;
    private String title;
    private String news_url;
    private RecommendTryAdapter recommendTryAdapter;
    /**
     * Recommended products filled by getRecommendList. The same list instance backs the
     * recommendation dialog's adapter, and its size decides whether leaving shows recommendations
     * or just finishes.
     */
    private List<LazyCardEntityResponse.BorrowDetails> recommendList = new ArrayList<>();
    /**
     * Read from the "urlstatus" extra, defaulting to 0; only 3 sends the url to an outside app,
     * and any other value loads it in the web view.
     */
    private int urlstatus;

    private MyLoanDialog1 leaveDialog;
    private MyLoanDialog2 recommendDialog;

    @Override
    protected int getLayoutResId() {
        // Turns on hardware acceleration for the window as a side effect before returning the
        // layout id. The flag needs API 11, and the try/catch keeps a non-numeric SDK string from
        // breaking the layout lookup.
        try {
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
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // With ADJUST_RESIZE the window resizes, rather than being covered, when a field in the
        // page brings up the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mWebView = (X5WebView) getViewById(R.id.webview);

        setVisibilityForNavButton(ButtonType.LEFT, true);
        //调出复制电话功能
        setVisibilityForNavButton(ButtonType.SEARCH, true);
        setImageForNavButton(ButtonType.LEFT, R.drawable.back_arrow_black);
        setImageForNavButton(ButtonType.SEARCH, R.drawable.copyphone);

        // The overlay shown here is closed in this file only by the web client's page-finished or
        // SSL-error callbacks.
        showLoading(UIUtils.getString(R.string.progressing));
        // The page itself loads later in initData; the recommendation request starts here so the
        // list can fill while the page is viewed.
        initWebView();
        getRecommendList();
    }

    /**
     * 获得推荐产品列表
     */
    private void getRecommendList() {
        // Without a network no request is made and recommendList stays empty, so leaving later
        // finishes directly.
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            // The id and ltid extras plus the user token select the recommendations; an absent
            // extra gives a null value.
            mParams.put("id", getIntent().getStringExtra("id"));
            mParams.put("ltid", getIntent().getStringExtra("ltid"));
            mParams.put("token", UIUtils.getUserToken(this));

            loadData("POST", ConstantValue.LOAN_RECOMMEND, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Clearing before adding keeps the list from doubling if this callback runs
                    // more than once.
                    recommendList.clear();
                    LazyCardEntityResponse.ScanRecords json = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.ScanRecords.class);
                    if (json != null) {
                        // Only code 1 fills the list. Any other code, or a body that does not
                        // parse, leaves it empty, which makes the leave flow skip recommendations.
                        if (1 == json.code) {
                            recommendList.addAll(json.response.list);
                        }
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(context, response);
                }
            });
        } else {
            showNetError();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // JavaScript, DOM storage, zoom and a wide viewport are enabled for H5 pages; cache,
        // database and geolocation data go to app-private directories from getDir.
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
        // Long.MAX_VALUE puts no practical cap on the app cache size.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcacheh",
                Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("database",
                Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocations",
                Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // MyWebClient keeps followed links inside this web view and closes the loading overlay.
        mWebView.setWebViewClient(new MyWebClient());
    }

    @Override
    protected void leftButtonClicked(View v) {
        super.leftButtonClicked(v);
        // The left button does not close the page itself; the leave dialog decides what happens
        // next.
        showLeaveDialog();
    }

    private void showLeaveDialog() {
        //返回键不退出界面，而是推荐领取
        leaveDialog = new MyLoanDialog1(BorrowMoneyActivity.this);
        leaveDialog.show();
        leaveDialog.setWindowAlpa(true);
        // Not cancelable, so the back key or an outside touch cannot close it; the user must pick
        // one of its two buttons.
        leaveDialog.setCancelable(false);
        leaveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // On dismissal the window alpha flag stays set when recommendations exist, which
                // is the case in which the recommendation dialog follows; otherwise it is cleared.
                if (recommendList.size() > 0) {
                    leaveDialog.setWindowAlpa(true);
                } else {
                    leaveDialog.setWindowAlpa(false);
                }
            }
        });

        leaveDialog.set_applydone_OnclickListener(new MyLoanDialog1.onApplyDone_OnclickListener() {
            @Override
            public void applydone_onClick() {
                // The "already applied" path closes the dialog and the activity, then logs an
                // event with the page title. The phone is added only when a user token exists.
                leaveDialog.dismiss();
                BorrowMoneyActivity.this.finish();

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", title);
                if (!StringUtils.isEmpty(UIUtils.getUserToken(BorrowMoneyActivity.this))) {
                    map.put("点击用户", FileUtil.getUserInfo(BorrowMoneyActivity.this).phone + "");
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(BorrowMoneyActivity.this, "woyijingshenqingwancheng", map);
            }
        });

        leaveDialog.set_noapply_OnclickListener(new MyLoanDialog1.onNoApply_OnclickListener() {
            @Override
            public void noapply_onClick() {
                //统计 我要离开
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", title);
                if (!StringUtils.isEmpty(UIUtils.getUserToken(BorrowMoneyActivity.this))) {
                    map.put("点击用户", FileUtil.getUserInfo(BorrowMoneyActivity.this).phone + "");
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(BorrowMoneyActivity.this, "woyaolikai", map);

                // Logging happens before the dismiss. A non-empty recommendList then shows the
                // recommendation dialog instead of finishing.
                leaveDialog.dismiss();

                if (recommendList.size() > 0) {
                    showRecommendDialog();
                } else {
                    BorrowMoneyActivity.this.finish();
                }

            }
        });

    }

    /**
     * 弹出推荐列表框
     */
    private void showRecommendDialog() {
        // Like the leave dialog, a fresh non-cancelable dialog is built on each call. Its adapter
        // is bound to recommendList itself, so each click position indexes straight into that
        // list.
        recommendDialog = new MyLoanDialog2(BorrowMoneyActivity.this);
        recommendDialog.show();
        recommendDialog.setWindowAlpa(true);
        recommendDialog.setCancelable(false);

        recommendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                recommendDialog.setWindowAlpa(false);
            }
        });

        recommendTryAdapter = new RecommendTryAdapter(BorrowMoneyActivity.this, recommendList);
        recommendDialog.setOnAdapter(recommendTryAdapter);

        recommendTryAdapter.setOnItemClickListener(new RecommendTryAdapter.OnItemClickListener() {
            @Override
            public void OnItemTypeClick(int position) {
                //api
                if (3 == recommendList.get(position).isApi) {
                    goRecord(recommendList.get(position).id);

                    Intent recommendIntet = new Intent(BorrowMoneyActivity.this, RetryActivity.class);
                    recommendIntet.putExtra("title", recommendList.get(position).name);
                    recommendIntet.putExtra("url", recommendList.get(position).url);
                    recommendIntet.putExtra("urlstatus", recommendList.get(position).urlstatus);

                    BorrowMoneyActivity.this.startActivity(recommendIntet);
                } else {
                    //非api

                    Intent helpIntent = new Intent(BorrowMoneyActivity.this, OctProductDetailActivity.class);
                    // The int id travels as a string extra; for example, id 42 becomes "42".
                    helpIntent.putExtra("productId", "" + recommendList.get(position).id);
                    helpIntent.putExtra("loanposition", "loandetail");
                    BorrowMoneyActivity.this.startActivity(helpIntent);
                }

                // Both branches log the same event with the clicked product's name. Neither branch
                // dismisses the dialog or finishes the activity.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", recommendList.get(position).name);
                if (!StringUtils.isEmpty(UIUtils.getUserToken(BorrowMoneyActivity.this))) {
                    map.put("点击用户", FileUtil.getUserInfo(BorrowMoneyActivity.this).phone + "");
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(BorrowMoneyActivity.this, "tuijianchanpin", map);
            }
        });

        recommendDialog.set_close_OnclickListener(new MyLoanDialog2.onClose_OnclickListener() {
            @Override
            public void close_onClick() {
                // The close button ends the flow: it dismisses the dialog, finishes the activity
                // and logs an event without a title.
                recommendDialog.dismiss();
                BorrowMoneyActivity.this.finish();

                HashMap<String, String> map = new HashMap<String, String>();
                if (!StringUtils.isEmpty(UIUtils.getUserToken(BorrowMoneyActivity.this))) {
                    map.put("点击用户", FileUtil.getUserInfo(BorrowMoneyActivity.this).phone + "");
                }
                map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
                MobclickAgent.onEvent(BorrowMoneyActivity.this, "guanbi", map);
            }
        });

    }

    /**
     * 上报用户点击推荐产品的记录
     */
    private void goRecord(int id) {
        // Posts the click as a "loan" record from position "loandetail"; for example, id 42 sends
        // rid "42". NO_CACHE makes each click a fresh request, and the empty onSuccess ignores the
        // reply.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("rid", id + "");
        mParams.put("type", "loan");
        mParams.put("position", "loandetail");
        mParams.put("devicenum", PhoneUtils.getDeviceID(this));
        mParams.put("token", UIUtils.getUserToken(this));

        loadData("POST", ConstantValue.RECORD_USER, CacheMode.NO_CACHE, mParams, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    @Override
    protected void initExtraBundle() {
        super.initExtraBundle();
        // getExtras() must be non-null here, so the starting intent has to carry extras. A missing
        // title falls back to an empty string.
        title = getIntent().getExtras().getString("title", "");
        news_url = getIntent().getStringExtra("url");
        urlstatus = getIntent().getIntExtra("urlstatus", 0);
    }

    @Override
    protected void searchBtnClicked(final View v) {
        super.searchBtnClicked(v);
        // Rapid repeat taps are ignored, so one tap copies and logs once.
        if (!CommonUtils.isFastDoubleClick()) {
            ClipboardManager clipboarManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪切板管理服务
            // The copy and its toast happen only for a user with a token whose stored info is
            // present; otherwise nothing is copied.
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this))) {
                // Both the copy step and the analytics step below check getUserInfo for null.
                if (FileUtil.getUserInfo(this) != null) {
                    clipboarManager.setText(FileUtil.getUserInfo(this).phone + "");
                    Toast.makeText(context, "成功复制到粘贴板", Toast.LENGTH_SHORT).show();
                }
            }
            // The event is logged even when nothing was copied, with the phone included only under
            // the same token and user-info conditions.
            HashMap<String, String> map = new HashMap<String, String>();
            if (!StringUtils.isEmpty(UIUtils.getUserToken(this)) && FileUtil.getUserInfo(this) != null) {
                map.put("点击用户", FileUtil.getUserInfo(this).phone + "");
            }
            map.put("设备ID", PhoneUtils.getDeviceID(YHMApplication.getInstance()));
            MobclickAgent.onEvent(BorrowMoneyActivity.this, "fuzhishoujihao", map);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses title and news_url filled by initExtraBundle, so that method must have run first;
        // the title also becomes the page name.
        setTitleForNavbar(title);
        setTag(TAG);
        setPageName(title);

        System.out.println("url1：" + news_url);
        System.out.println("状态1：" + urlstatus);
        // For status 3 the url goes to an outside app instead of the web view. The first activity
        // the package manager returns for ACTION_VIEW is set as an explicit target, so no chooser
        // appears, and this activity finishes after the launch.
        if (3 == urlstatus) {
            isTan = false;

            Uri uri = Uri.parse(news_url);
            Intent urlintent = new Intent(Intent.ACTION_VIEW, uri);

            List<ResolveInfo> queryactivities = context.getPackageManager()
                    .queryIntentActivities(urlintent,
                            PackageManager.GET_INTENT_FILTERS);
            // When nothing resolves, nothing is launched or loaded, and this activity stays open.
            if (queryactivities.size() > 0) {
                urlintent.setClassName(
                        queryactivities.get(0).activityInfo.packageName,
                        queryactivities.get(0).activityInfo.name);
                urlintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(urlintent);
                finish();
            }
        } else {
            isTan = true;
            // Any other status loads the url here, and MyWebClient keeps followed links in the
            // same view.
            mWebView.loadUrl(news_url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back is consumed on its down event and opens the leave dialog, so it neither walks web
        // history nor closes the activity by itself. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //返回键不退出界面，而是推荐领取
            showLeaveDialog();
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
        // The web view is detached from its parent before destroy and the field is nulled. The
        // check skips all of this when the view is already null or detached.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the web view load every followed link itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the overlay shown in initView once the page finishes.
            dismissLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Also closes the overlay on an SSL error, after the default handling from super, so
            // it does not stay up.
            dismissLoading();
        }

    }
}
