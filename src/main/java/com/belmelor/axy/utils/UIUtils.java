package com.belmelor.axy.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * UI helpers that work from the application context: resources, the main thread, the login
 * token, request failure messages and click tracking.
 */
public class UIUtils {

    private UIUtils() {
    }

    private static Context getContext() {
        // The application context, so nothing these helpers keep or post holds on to an activity.
        return YHMApplication.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int getDimens(int resId) {
        // Rounds to whole pixels, and a non-zero size never becomes 0: 12.6 px gives 13, 0.3 px
        // gives 1.
        return getContext().getResources().getDimensionPixelSize(resId);
    }

    public static View inflate(int layoutResId) {
        return View.inflate(getContext(), layoutResId, null);
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task on the main thread.
     */
    public static boolean post(Runnable runnable) {
        // A new Handler each call is enough, since only the main looper matters. Returns false
        // when the task could not be queued.
        return new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The saved login token, or "" when logged out.
     */
    public static String getUserToken(Context context) {
        return SharedPreferencesUtils.getString(context, "token", "");
    }

    /**
     * The saved user's verification status: 1 when the user's verification is complete, 0
     * otherwise or without a saved user.
     */
    public static int getAuthStatus(Context context) {
        LazyCardEntityResponse.UserInfoDetails user = FileUtil.getUserInfo(context);
        // A missing user and missing verification info both read as 0, the same as not verified.
        return user == null || user.userAuthInfoVo == null ? 0 : user.userAuthInfoVo.authStatus;
    }

    /**
     * Keeps the status in the saved user's details, which login, the start-up check and logout
     * write and remove.
     */
    public static void setAuthStatus(Context context, int status) {
        LazyCardEntityResponse.UserInfoDetails user = FileUtil.getUserInfo(context);
        // Without a saved user or its verification info the status is not kept anywhere, so
        // getAuthStatus still returns 0.
        if (user != null && user.userAuthInfoVo != null) {
            user.userAuthInfoVo.authStatus = status;
            FileUtil.saveUserInfo(context, user);
        }
    }

    /**
     * Tells the user why a request failed: a timeout, no connection, or a server error.
     */
    public static void handleFailure(Context context, Response<String> response) {
        // A null response falls through to the server error message.
        Throwable e = response == null ? null : response.getException();
        // Must come before the IOException test: SocketTimeoutException is an IOException, so the
        // other order would never show the timeout message.
        if (e instanceof SocketTimeoutException) {
            ToastUtil.showToastSafe(R.string.core_net_timeout);
        } else if (e instanceof IOException) {
            // no connection, unknown host and other transport failures
            ToastUtil.showToastSafe(R.string.core_net_fail);
        } else {
            ToastUtil.showToastSafe(R.string.core_server_error);
        }
    }

    /**
     * For a reply that arrived but could not be used.
     */
    public static void responseDataFail() {
        ToastUtil.showToastSafe(R.string.core_data_error);
    }

    /**
     * Opens the login screen, first showing msg when it is not empty; whichShow is handed on so
     * the login screen can return to that tab.
     */
    public static void jumpToLogin(Context context, String msg, String whichShow) {
        if (!StringUtils.isEmpty(msg)) {
            ToastUtil.showToastSafe(msg);
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an activity; starting from
        // another context can throw.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("whichShow", whichShow);
        context.startActivity(intent);
    }

    /**
     * Sends a click event to analytics, tagged with the device ID and, when logged in, the user's
     * phone.
     */
    public static void utrack(Context context, String eventId) {
        HashMap<String, String> map = new HashMap<>();
        // Tagged only when there is both a token and a saved user. A null phone becomes the text
        // "null".
        if (!StringUtils.isEmpty(getUserToken(context)) && FileUtil.getUserInfo(context) != null) {
            map.put("点击用户", "" + FileUtil.getUserInfo(context).phone);
        }
        // Sent on every event, logged in or not.
        map.put("设备ID", PhoneUtils.getDeviceID(getContext()));
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * The name of a main-frame tab, by the id of its radio button.
     */
    public static String tabName(int checkedId) {
        if (checkedId == R.id.rb_borrow) {
            return "借款";
        } else if (checkedId == R.id.rb_supermarket) {
            return "贷款超市";
        } else if (checkedId == R.id.rb_easycard) {
            return "信用卡";
        } else if (checkedId == R.id.rb_personal) {
            return "我的";
        }
        // "" for any id that is not one of the four tabs.
        return "";
    }
}
