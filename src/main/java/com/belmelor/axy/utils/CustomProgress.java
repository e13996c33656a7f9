package com.belmelor.axy.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.belmelor.axy.R;

/**
 * The app's loading dialog: a spinner with an optional message. Only one is shown at a time; a
 * new show() closes the one before it, and cancelDialog() closes the current one.
 */
public class CustomProgress extends Dialog {

    /**
     * Static, so a single dialog serves the whole app.
     */
    private static CustomProgress dialog;

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 弹出自定义ProgressDialog
     *
     * @param context        上下文
     * @param message        提示，为空时只显示转圈
     * @param cancelable     是否按返回键取消
     * @param cancelListener 按下返回键监听
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        // Closing the earlier dialog first means the static field never drops one still on screen.
        cancelDialog();
        dialog = new CustomProgress(context, R.style.CoreProgressDialog);
        dialog.setContentView(R.layout.custom_progress);
        TextView messageView = (TextView) dialog.findViewById(R.id.custom_progress_message);
        if (message == null || message.length() == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        // Outside touches never cancel; only the back key does, and only when cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        return dialog;
    }

    /**
     * 关闭当前的ProgressDialog
     */
    public static void cancelDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when not showing, so a second cancelDialog() does nothing.
            dialog = null;
        }
    }
}
