package com.belmelor.axy.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belmelor.axy.R;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and
 * text; tapping it empties the field. A drawableRight set in the layout is used as the icon,
 * otherwise a default one.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;
    private boolean mHasFocus;

    public ClearEditText(Context context) {
        // Both shorter constructors chain down to the three-argument one, so init always runs.
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look; 0 would drop the default style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable (left, top, right, bottom).
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.views_b_clear_icon);
        }
        // setCompoundDrawables uses bounds as they are set, so they must be set once here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // After this the right-hand slot is empty until text and focus show the icon;
        // mClearDrawable keeps it meanwhile.
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handled only on release and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon area lies between the text and the right padding: width 300, padding 10,
            // icon 24 and drawable padding 4 give x from 262 to 290.
            int iconLeft = getWidth() - getTotalPaddingRight();
            int iconRight = getWidth() - getPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= iconRight) {
                setText("");
                // Consumed, so this release is not also taken as a tap in the text.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Kept for onTextChanged, which gets no focus argument.
        mHasFocus = focused;
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the TextView constructor too, before init() has run.
        if (mClearDrawable != null) {
            setClearIconVisible(mHasFocus && text.length() > 0);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
