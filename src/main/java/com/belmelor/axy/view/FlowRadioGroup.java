package com.belmelor.axy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that works like a RadioGroup for RadioButtons placed at any depth below it, so
 * the buttons can sit inside their own wrappers (for example a tab with a red dot over it).
 * Only one button is checked at a time; the listener hears every change of the checked id.
 */
public class FlowRadioGroup extends LinearLayout {

    /** Id of the checked button, -1 when none is checked. */
    private int mCheckedId = -1;
    /** Set while this class changes button states itself, so those changes are not handled twice. */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CheckedStateTracker();

    public FlowRadioGroup(Context context) {
        super(context);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // A child group arrives with its whole subtree already built (inflation adds the
        // children of a group before the group itself), so one walk finds every button in it.
        trackButtons(child);
    }

    private void trackButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons are tracked by id; a generated id keeps two buttons without ids from
            // clashing.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // Replaces any listener the button had; screens listen on the group instead.
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // When several buttons start checked, the last one added stays checked and the
                // earlier one is unchecked.
                mProtectFromCheckedChange = true;
                if (mCheckedId != -1 && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                // The listener hears this only if it is already set, which is not the case during
                // inflation.
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with the given id and unchecks the one checked before. Checking the id
     * that is already checked does nothing; -1 clears the selection.
     */
    public void check(int id) {
        // check(-1) with nothing checked still calls the listener with -1.
        if (id != -1 && id == mCheckedId) {
            return;
        }
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != -1) {
            // An id that is not a RadioButton under this group is still recorded as checked.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    /** Returns the id of the checked button, or -1 when none is checked. */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // Searches the whole subtree, which is how buttons inside wrappers are found.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            // setChecked fires the tracker on this button; the flag makes the tracker return at
            // once.
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button becoming checked is handled; unchecks come from this class itself.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // The previous button is unchecked before the new id is recorded and reported.
            if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            setCheckedId(buttonView.getId());
        }
    }

    /**
     * Called when the checked button of the group changes.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }
}
