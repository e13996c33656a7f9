package com.belmelor.axy.view;

import android.app.Activity;
import android.view.View;

import com.belmelor.axy.R;

/**
 * Asked when the user leaves a loan application page: "我已经申请完成" (apply done) or
 * "我要离开" (leave without applying). The screen decides what each button does.
 */
public class MyLoanDialog1 extends BaseDialog {

    private onApplyDone_OnclickListener applyDoneOnclickListener;
    private onNoApply_OnclickListener noApplyOnclickListener;

    public MyLoanDialog1(Activity activity) {
        // No close button is wired; the two choices are the only buttons.
        super(activity, R.layout.dialog_loan_leave);

        findViewById(R.id.loanApplyDoneTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog; the listeners decide that.
                if (applyDoneOnclickListener != null) {
                    applyDoneOnclickListener.applydone_onClick();
                }
            }
        });
        findViewById(R.id.loanNoApplyTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noApplyOnclickListener != null) {
                    noApplyOnclickListener.noapply_onClick();
                }
            }
        });
    }

    public void set_applydone_OnclickListener(onApplyDone_OnclickListener listener) {
        applyDoneOnclickListener = listener;
    }

    public void set_noapply_OnclickListener(onNoApply_OnclickListener listener) {
        noApplyOnclickListener = listener;
    }

    public interface onApplyDone_OnclickListener {
        void applydone_onClick();
    }

    public interface onNoApply_OnclickListener {
        void noapply_onClick();
    }
}
