package com.belmelor.axy.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belmelor.axy.R;

/**
 * New version dialog: what the new version brings (newAddTV, set by the screen), "以后再说"
 * (close) and "立即更新" (commit). The screen decides what each button does.
 */
public class MyUpdateDialog extends Dialog {

    private final Activity mActivity;

    public TextView newAddTV;

    private onClose_OnclickListener closeOnclickListener;
    private onCommit_OnclickListener commitOnclickListener;

    public MyUpdateDialog(Activity activity) {
        super(activity, R.style.views_b_dialog);
        mActivity = activity;
        setContentView(R.layout.dialog_update);
        newAddTV = (TextView) findViewById(R.id.newAddTV);

        findViewById(R.id.updateCloseTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnclickListener != null) {
                    closeOnclickListener.close_onClick();
                }
            }
        });
        findViewById(R.id.updateCommitTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitOnclickListener != null) {
                    commitOnclickListener.commit_onClick();
                }
            }
        });
    }

    /**
     * true dims the screen behind the dialog to half opacity, false restores it.
     */
    public void setWindowAlpa(boolean isDim) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = isDim ? 0.5f : 1f;
        mActivity.getWindow().setAttributes(lp);
    }

    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeOnclickListener = listener;
    }

    public void set_commit_OnclickListener(onCommit_OnclickListener listener) {
        commitOnclickListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }

    public interface onCommit_OnclickListener {
        void commit_onClick();
    }
}
