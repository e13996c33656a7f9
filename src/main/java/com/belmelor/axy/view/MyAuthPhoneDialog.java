package com.belmelor.axy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;

/**
 * Carrier (phone) verification dialog. It has two panels the screen switches between:
 * stepLL1 asks for the SMS code sent by the carrier (securityCodeET and a "下一步" button),
 * stepLL2 shows the waiting state (an animation in mProgressIV, mProgressBar and the percentage
 * in mProgressTV) while the screen polls the verification.
 */
public class MyAuthPhoneDialog extends Dialog {

    public LinearLayout stepLL1;
    public LinearLayout stepLL2;
    public EditText securityCodeET;
    public ImageView mProgressIV;
    public AuthProgressBar mProgressBar;
    public TextView mProgressTV;

    private onNext_OnclickListener nextOnclickListener;

    public MyAuthPhoneDialog(Context context) {
        // Same style as BaseDialog but not one: it has no close button and no setWindowAlpa.
        super(context, R.style.views_b_dialog);
        setContentView(R.layout.dialog_auth_phone);
        // Public so the screen can switch the panels and update the progress views itself.
        stepLL1 = (LinearLayout) findViewById(R.id.stepLL1);
        stepLL2 = (LinearLayout) findViewById(R.id.stepLL2);
        securityCodeET = (EditText) findViewById(R.id.phoneCodeET);
        mProgressIV = (ImageView) findViewById(R.id.phoneAuthProgressIV);
        // The layout's progress view must be an AuthProgressBar or this cast throws.
        mProgressBar = (AuthProgressBar) findViewById(R.id.phoneAuthProgressBar);
        mProgressTV = (TextView) findViewById(R.id.phoneAuthProgressTV);

        // The code is neither read nor checked here; the listener reads securityCodeET. Without a
        // listener the tap does nothing.
        findViewById(R.id.phoneCodeNextTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextOnclickListener != null) {
                    nextOnclickListener.next_onClick();
                }
            }
        });
    }

    public void set_next_OnclickListener(onNext_OnclickListener listener) {
        nextOnclickListener = listener;
    }

    public interface onNext_OnclickListener {
        void next_onClick();
    }
}
