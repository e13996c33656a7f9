/*
 * Hides or shows the soft keyboard, either through InputMethodManager using a given view and its
 * window token, or by setting the soft input mode on an Activity's window.
 */
package com.belmelor.axy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyBoardUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyBoard(Context context, View v) {
        //输入法管理类
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        imm.showSoftInputFromInputMethod(v.getWindowToken(), 1);
    }

    /**
     * 把软键盘显示
     *
     * @param context
     * @param v
     */
    public static void showSoftKeyBoard(Context context, View v) {
        // 输入法管理类
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示软键盘
        imm.showSoftInput(v, 1);
    }

    /**
     * 显示输入法
     */
    public static void showSoftKeyBoard(Context context) throws Exception {
        // Only an Activity has a Window to configure, so any other Context fails with a checked
        // Exception that the caller must handle.
        if (context instanceof Activity) {
            final Window window = ((Activity) context).getWindow();
            //程序主窗口的小键盘是否可见。
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            throw new Exception("Context must be an Activity");
        }
    }
}
