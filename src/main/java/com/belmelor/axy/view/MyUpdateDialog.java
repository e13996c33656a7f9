package com.belmelor.axy.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belmelor.axy.R;

/**
 * New version dialog: what the new version brings (newAddTV, set by the screen), "以后再说"
 * (close) and "立即更新" (commit). The screen decides what each button does.
 */
public class MyUpdateDialog extends BaseDialog {

    /**
     * Public so the screen can fill in the new-version text after building the dialog.
     */
    public TextView newAddTV;

    private onCommit_OnclickListener commitOnclickListener;

    public MyUpdateDialog(Activity activity) {
        super(activity, R.layout.dialog_update);
        newAddTV = (TextView) findViewById(R.id.newAddTV);
        setCloseButton(R.id.updateCloseTV);
        // With no listener set, a tap on the commit button does nothing. This code never closes
        // the dialog on commit; the listener decides.
        findViewById(R.id.updateCommitTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitOnclickListener != null) {
                    commitOnclickListener.commit_onClick();
                }
            }
        });
    }

    public void set_commit_OnclickListener(onCommit_OnclickListener listener) {
        commitOnclickListener = listener;
    }

    public interface onCommit_OnclickListener {
        void commit_onClick();
    }
}
