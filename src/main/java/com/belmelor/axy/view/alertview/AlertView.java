package com.belmelor.axy.view.alertview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmelor.axy.R;

/**
 * A message box in one of two styles: Alert, a card in the middle of the screen with its buttons
 * side by side (two at most) or stacked, and ActionSheet, a list of choices at the bottom of the
 * screen with the cancel button apart below it. Any button closes the box and then tells the
 * listener its position: the destructive buttons first, then the others, counted from 0; cancel
 * is CANCELPOSITION. Destructive buttons are drawn in red.
 */
public class AlertView extends Dialog {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Style mStyle;
    private final OnItemClickListener mOnItemClickListener;
    private final float mDensity;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        // Both styles share the views_b_dialog theme. Only the layout and window placement differ.
        super(context, R.style.views_b_dialog);
        mStyle = style;
        mOnItemClickListener = onItemClickListener;
        mDensity = context.getResources().getDisplayMetrics().density;

        if (style == Style.ActionSheet) {
            setContentView(R.layout.layout_alertview_actionsheet);
            Window window = getWindow();
            // The action sheet is pinned to the bottom edge and spans the full width. The alert
            // keeps the dialog's default placement.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setContentView(R.layout.layout_alertview_alert);
        }

        setText((TextView) findViewById(R.id.alertTitleTV), title);
        setText((TextView) findViewById(R.id.alertMsgTV), msg);
        // The whole header is removed only for an action sheet with neither title nor message.
        // Otherwise setText hides each empty text on its own.
        if (style == Style.ActionSheet && TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) {
            findViewById(R.id.alertHeaderLL).setVisibility(View.GONE);
        }

        initButtons(cancel, destructive, others);
    }

    /**
     * Null or empty text hides the view. It is never made visible again, which is fine because
     * this is only called from the constructor.
     */
    private void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void initButtons(String cancel, String[] destructive, String[] others) {
        LinearLayout buttonsLL = (LinearLayout) findViewById(R.id.alertButtonsLL);
        int destructiveCount = destructive == null ? 0 : destructive.length;
        int othersCount = others == null ? 0 : others.length;
        int red = getContext().getResources().getColor(R.color.views_b_destructive);
        int blue = getContext().getResources().getColor(R.color.views_b_accent);
        int gray = getContext().getResources().getColor(R.color.views_b_text_sub);

        if (mStyle == Style.ActionSheet) {
            buttonsLL.setOrientation(LinearLayout.VERTICAL);
            TextView cancelTV = (TextView) findViewById(R.id.alertCancelTV);
            // Only null hides cancel; an empty string still gets a button.
            if (cancel == null) {
                cancelTV.setVisibility(View.GONE);
            } else {
                cancelTV.setText(cancel);
                cancelTV.setOnClickListener(new ButtonClick(CANCELPOSITION));
            }
            // Position numbering: with 1 destructive and 2 other buttons, the positions are 0, 1
            // and 2.
            for (int i = 0; i < destructiveCount; i++) {
                addButton(buttonsLL, destructive[i], i, red, false);
            }
            for (int i = 0; i < othersCount; i++) {
                addButton(buttonsLL, others[i], destructiveCount + i, blue, false);
            }
            return;
        }

        // Alert: up to two buttons in a row, more are stacked; cancel is the left or the last one.
        int total = destructiveCount + othersCount + (cancel == null ? 0 : 1);
        boolean horizontal = total <= 2;
        buttonsLL.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (cancel != null && horizontal) {
            addButton(buttonsLL, cancel, CANCELPOSITION, gray, true);
        }
        for (int i = 0; i < destructiveCount; i++) {
            addButton(buttonsLL, destructive[i], i, red, horizontal);
        }
        for (int i = 0; i < othersCount; i++) {
            addButton(buttonsLL, others[i], destructiveCount + i, blue, horizontal);
        }
        if (cancel != null && !horizontal) {
            addButton(buttonsLL, cancel, CANCELPOSITION, gray, false);
        }
    }

    private void addButton(LinearLayout parent, String text, int position, int color, boolean horizontal) {
        // A 1 px divider goes before every button but the first. It is vertical in a row and
        // horizontal in a stack.
        if (parent.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.views_b_divider));
            parent.addView(divider, horizontal
                    ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new ButtonClick(position));
        // Buttons are 48 dp tall. In a row they get width 0 and weight 1, so they share the width
        // equally.
        int height = (int) (48 * mDensity);
        LinearLayout.LayoutParams params = horizontal
                ? new LinearLayout.LayoutParams(0, height, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        parent.addView(button, params);
    }

    private class ButtonClick implements View.OnClickListener {
        private final int position;

        ButtonClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The box is closed before the listener runs. A null listener means a tap only closes
            // it.
            dismiss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(AlertView.this, position);
            }
        }
    }
}
