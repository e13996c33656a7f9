package com.belmelor.axy.ui.fragment.april;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.utils.CommonUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.belmelor.axy.JobTest.find;
import static org.junit.Assert.fail;

/** View helpers the credit-card job tests share: pulls, list rows, pop-up entries, dialog buttons. */
public final class CardViews {

    private CardViews() {
    }

    /**
     * Makes the next tap count as apart from the last one. The app's double-tap guard
     * (CommonUtils.isFastDoubleClick) reads the wall clock, which Robolectric's clock does not move.
     */
    public static void apart() {
        // Without this, a second tap soon after the first could be taken as a double tap and
        // dropped.
        JobTest.clearTapGuard();
    }

    /** Drags a finger over the view by dy pixels (negative: up, a pull-up) and lets go. */
    public static void pull(View layout, int dy) {
        // The finger goes down at the horizontal centre, 5 px from the edge it moves away from
        // (the bottom for a pull-up, the top for a pull-down).
        float x = layout.getWidth() / 2f;
        float y = dy < 0 ? layout.getHeight() - 5 : 5;
        // All events share one down time, so they form a single gesture.
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth each, 10 ms apart; with dy -600 each step is -60 px, and the finger
        // lifts at 120 ms.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the row of an adapter view whose texts contain the text, as a finger on it would. */
    public static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                // Child indexes count from the first visible row; child 2 with first visible
                // position 5 is adapter position 7.
                int position = list.getFirstVisiblePosition() + i;
                apart();
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        fail("no row shows " + text);
    }

    /**
     * True if this view or any visible descendant is a TextView whose text contains the text.
     * Hidden views, and everything under them, never match.
     */
    public static boolean contains(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (contains(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Taps the entry of the last shown pop-up's list that reads the text: the row the list drew
     * for it is what the finger lands on.
     */
    public static void tapInPopup(String text) {
        ListView list = popupList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View hit = find(list.getChildAt(i), text);
            if (hit != null) {
                // The click goes to the parent of the matched text, the row the list drew for the
                // entry.
                apart();
                ((View) hit.getParent()).performClick();
                return;
            }
        }
        fail("the pop-up has no entry " + text);
    }

    /** The texts of the last shown pop-up's list entries, each followed by '|'. */
    public static String popupEntries() {
        ListView list = popupList();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), sb);
        }
        return sb.toString();
    }

    /** The last shown pop-up's list, once the main looper has measured, laid out and drawn it. */
    private static ListView popupList() {
        // Before the looper runs, the pop-up's list has no children, so nothing could be found or
        // tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails when no pop-up was shown or the last one has been dismissed.
        if (popup == null || !popup.isShowing()) {
            fail("no pop-up shows");
        }
        // Returns the first ListView found in depth-first order.
        return (ListView) findList(popup.getContentView());
    }

    private static void collect(View v, StringBuilder sb) {
        // TextViews with empty text add nothing; two entries "A" and "B" give "A|B|".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    private static View findList(View root) {
        if (root instanceof ListView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findList(((ViewGroup) root).getChildAt(i));
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Whether the shown dialog shows the text. */
    public static boolean dialogShows(String text) {
        // False when no dialog was shown or the latest one has been dismissed.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && contains(d.getWindow().getDecorView(), text);
    }

    /** Taps the button of the shown dialog that reads the text. */
    public static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing dialog ends in a test failure rather than a NullPointerException.
        View button = d == null ? null : find(d.getWindow().getDecorView(), text);
        if (button == null) {
            fail("no dialog button " + text);
        }
        apart();
        button.performClick();
    }
}
