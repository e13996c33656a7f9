/*
 * Shows toasts on the application context, picks the duration from text length, and reposts the
 * call to the main thread when needed.
 */
package com.belmelor.axy.utils;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.belmelor.axy.manager.YHMApplication;

public class ToastUtil {

    //防止实例化
    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        // 文字较短时短时间显示，否则长时间显示
        if (text.length() < 10) {
            Toast.makeText(YHMApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(YHMApplication.getInstance(), text, Toast.LENGTH_LONG).show();
        }
    }

    public static void show(@StringRes int resId) {
        show(YHMApplication.getInstance().getString(resId));
    }

    public static void showToastSafe(int resId) {
        showToastSafe(UIUtils.getString(resId));
    }

    /**
     * On the main thread show runs at once; from any other thread the call is posted through
     * UIUtils and runs later.
     */
    public static void showToastSafe(final String str) {
        if (UIUtils.isRunInMainThread()) {
            show(str);
        } else {
            UIUtils.post(new Runnable() {

                @Override
                public void run() {
                    show(str);
                }
            });
        }
    }
}
