/*
 * Shows a full-screen splash page with a one-second fade-in and sends the user to MainActivity
 * either when a timer fires or when the start button is tapped. initView sets up the window and
 * the transition durations, then schedules a TimerTask that launches MainActivity and finishes
 * this page after splashTime milliseconds. Tapping the start button cancels that timer before it
 * starts MainActivity itself, so only one path launches the next page. The "first_start_app"
 * preference saved by the button is read by the timer to set "needcheck". getSystemConf can
 * replace splashTime with a value from the server.
 */
package com.belmelor.axy.ui.activity.splash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.transfer.TransferAnimation;
import com.belmelor.axy.transfer.TransferAnimationInterface;
import com.belmelor.axy.transfer.TransferBaseAnimation;
import com.belmelor.axy.ui.activity.BaseActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.GsonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.StatusBarUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.utils.VersionUtil;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, TransferAnimationInterface {

    private static final String PAGENAME = "欢迎页面";

    private static final String TAG = SplashActivity.class.getSimpleName();
    private RelativeLayout mMainLayout;

    private boolean scrollToRight = false;

    /**
     * Delay in milliseconds before the timer moves on; it defaults to 1000, and getSystemConf
     * overwrites it with the server's numvalue.
     */
    private long splashTime = 1 * 1000;

    /**
     * Kept as a field so onClick can cancel the pending auto-advance; without that, a button tap
     * would be followed by a second MainActivity launch when the timer fires.
     */
    private Timer mTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTag(TAG);
        setPageName(PAGENAME);
        // getMemoryClass reports the app's approximate heap limit in megabytes; it is only logged
        // here.
        ActivityManager mManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int heapSize = mManager.getMemoryClass();
        Log.e(TAG, "heapSize>>" + heapSize);
        StatusBarUtils.setTransparent(this);
        //设置全屏幕显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initTransformAnimation();
        mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        findViewById(R.id.startButton).setOnClickListener(this);

        mTimer = new Timer();
        // splashTime is read once here, so the delay is fixed when initView runs.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // needcheck copies first_start_app: if the flag was never saved it reads false and
                // needcheck becomes false, and after a button tap has saved it as true, needcheck
                // becomes true.
                if (!SharedPreferencesUtils.getboolean(context, "first_start_app", false)) {
                    SharedPreferencesUtils.saveboolean(context, "needcheck", false);
                } else {
                    SharedPreferencesUtils.saveboolean(context, "needcheck", true);
                }
                Intent mIntent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(mIntent);
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        }, splashTime);
    }

    /**
     * Posts the app version, a fixed package string and the page type to the system-constant
     * endpoint, with the cache mode passed through to loadData.
     */
    private void getSystemConf() {
        if (hasNet) {
            Map<String, String> mParams = new HashMap<>();
            mParams.put("version", VersionUtil.getVersionName(this));
            mParams.put("bag", "com.belmelor.anxinjie");
            mParams.put("type", "starting_up_page");

            loadData("POST", ConstantValue.SYSTEM_CONSTANT, CacheMode.FIRST_CACHE_THEN_REQUEST, mParams, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    LazyCardEntityResponse.SystemConfigs systemcons = GsonUtils.json2bean(response.body(), LazyCardEntityResponse.SystemConfigs.class);
                    // Only a response with code 1 and a non-null cont changes the delay; for
                    // example a numvalue of 3000 would make it three seconds.
                    if (systemcons != null && 1 == systemcons.code && systemcons.response.cont != null) {
                        splashTime = systemcons.response.cont.numvalue.longValue();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    UIUtils.handleFailure(context, response);
                }
            });
        } else {
            // With no network the request is skipped and splashTime keeps its current value.
            showNetError();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * These durations are static fields, so setting them here changes the transition length for
     * every later user of both animation classes.
     */
    private void initTransformAnimation() {
        TransferAnimation.animDuration = 1000;
        TransferAnimation.longAnimDuration = 1000;
        TransferBaseAnimation.animDuration = 1000;
        TransferBaseAnimation.longAnimDuration = 1000;
        setEnterSwichLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startButton:
                // Saving true here is what makes a later timer run write needcheck as true.
                SharedPreferencesUtils.saveboolean(context, "first_start_app", true);
                mTimer.cancel();
                startToHomeActivity();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds an ImageView that fills its RelativeLayout parent and stretches the image with
     * FIT_XY, ignoring its aspect ratio.
     */
    private ImageView getPageViewOfPng(Context mContext, @DrawableRes int resId) {
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView mImageView = new ImageView(mContext);
        mImageView.setLayoutParams(mParams);

        mImageView.setImageResource(resId);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return mImageView;
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press (ACTION_DOWN) sets the flag; moves and releases leave it unchanged.
                scrollToRight = true;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }


    private void startToHomeActivity() {
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void setEnterSwichLayout() {
        TransferAnimation.getFadingIn(this);
    }

    @Override
    public void setExitSwichLayout() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume call to the Umeng agent is paired with the onPause call below so the
        // page's visit time is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
