package com.belmelor.axy.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belmelor.axy.R;

/**
 * Picture captcha dialog of the login and register screens: the captcha image (the screen sets
 * the bitmap; tapping it or "换一张" asks for a new one), the field for the four characters, a
 * confirm button and a close button. The screen decides what each button does.
 */
public class MyDialog extends BaseDialog {

    public ImageView securityCodeIV;
    public EditText securityCodeET;

    private onYanZM_OnclickListener yzmOnclickListener;
    private onCommit_OnclickListener commitOnclickListener;

    /**
     * Takes an Activity because setWindowAlpa casts the owner to one.
     */
    public MyDialog(Activity activity) {
        super(activity, R.layout.dialog_picture_code);
        securityCodeIV = (ImageView) findViewById(R.id.securityCodeIV);
        securityCodeET = (EditText) findViewById(R.id.securityCodeET);
        // Goes to BaseDialog's close listener; the dialog stays open unless the screen dismisses
        // it.
        setCloseButton(R.id.pictureCodeCloseTV);
        // One listener for both the image and "换一张", so both ask for a new image the same way.
        View.OnClickListener refresh = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yzmOnclickListener != null) {
                    yzmOnclickListener.yanzhengma_onClick();
                }
            }
        };
        securityCodeIV.setOnClickListener(refresh);
        findViewById(R.id.pictureCodeChangeTV).setOnClickListener(refresh);
        // The entered text is not read or checked here; the screen reads securityCodeET.
        findViewById(R.id.pictureCodeCommitTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commitOnclickListener != null) {
                    commitOnclickListener.commit_onClick();
                }
            }
        });
    }

    public void set_yzm_OnclickListener(onYanZM_OnclickListener listener) {
        yzmOnclickListener = listener;
    }

    public void set_commit_OnclickListener(onCommit_OnclickListener listener) {
        commitOnclickListener = listener;
    }

    /** The captcha image or "换一张" was tapped: a new image is wanted. */
    public interface onYanZM_OnclickListener {
        void yanzhengma_onClick();
    }

    /**
     * The confirm button was tapped.
     */
    public interface onCommit_OnclickListener {
        void commit_onClick();
    }
}
