package com.belmelor.axy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belmelor.axy.R;

/**
 * What the app's small dialogs share: the views_b_dialog style, a close button that tells the
 * screen (which decides what closing does) and dimming the screen behind.
 */
public class BaseDialog extends Dialog {

    /** The screen the dialog was made for; dimmed by setWindowAlpa, which only activities use. */
    private final Context mOwner;

    private onClose_OnclickListener closeOnclickListener;

    protected BaseDialog(Context context, int layoutResId) {
        // Every subclass gets this same style.
        super(context, R.style.views_b_dialog);
        mOwner = context;
        // The content is in place when super returns, so subclass constructors can call
        // findViewById straight after.
        setContentView(layoutResId);
    }

    /**
     * A tap on the view with this id is passed to the close listener.
     */
    protected void setCloseButton(int id) {
        // The id must be in the layout given to the constructor, or findViewById returns null
        // here.
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here; without a listener the tap does nothing.
                if (closeOnclickListener != null) {
                    closeOnclickListener.close_onClick();
                }
            }
        });
    }

    /**
     * true dims the screen behind the dialog to half opacity, false restores it.
     */
    public void setWindowAlpa(boolean isDim) {
        // mOwner must be an Activity or the cast throws. This changes the alpha of the activity's
        // own window, not of the dialog.
        Window window = ((Activity) mOwner).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = isDim ? 0.5f : 1f;
        window.setAttributes(lp);
    }

    public void set_close_OnclickListener(onClose_OnclickListener listener) {
        closeOnclickListener = listener;
    }

    public interface onClose_OnclickListener {
        void close_onClick();
    }
}
