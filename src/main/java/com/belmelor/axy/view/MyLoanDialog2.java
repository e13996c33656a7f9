package com.belmelor.axy.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belmelor.axy.R;

/**
 * Shown after "我要离开": other loan products recommended in a list (the screen gives the
 * adapter, whose rows handle their own taps) and a close button.
 */
public class MyLoanDialog2 extends Dialog {

    private final Activity mActivity;
    private final ListView mListView;

    private onClose_OnclickListener closeOnclickListener;

    public MyLoanDialog2(Activity activity) {
        super(activity, R.style.views_b_dialog);
        mActivity = activity;
        setContentView(R.layout.dialog_loan_recommend);
        mListView = (ListView) findViewById(R.id.loanRecommendLV);

        findViewById(R.id.loanRecommendCloseTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeOnclickListener != null) {
                    closeOnclickListener.close_onClick();
                }
            }
        });
    }

    /** Shows the recommended products of the given adapter. */
    public void setOnAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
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

    public interface onClose_OnclickListener {
        void close_onClick();
    }
}
