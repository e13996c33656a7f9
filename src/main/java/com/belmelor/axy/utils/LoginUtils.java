/*
 * Sends app-wide broadcasts announcing login success and logout to receivers registered for the
 * matching action strings.
 */
package com.belmelor.axy.utils;

import android.content.Context;
import android.content.Intent;

public class LoginUtils {

    /**
     * 发送登录成功的广播
     */
    public static void loginBroadCastReciever(Context context) {

        Intent intent = new Intent("com.belmelor.anxinjie.login.activity.finished");
        context.sendBroadcast(intent);
    }

    /**
     * Uses a different action from the login broadcast, so a receiver must register for each one
     * it handles.
     */
    public static void logoutBroadCastReciever(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.yhm.logout");
        context.sendBroadcast(intent);
    }
}
