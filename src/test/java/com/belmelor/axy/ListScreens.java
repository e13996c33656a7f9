package com.belmelor.axy;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Finding and tapping list rows and titles by their text, and pulling a list's footer up. */
public final class ListScreens {

    private ListScreens() {
    }

    /** The shown text view whose text is the given one, or null. */
    public static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match on the text as shown, unlike the contains match in PersonalSteps.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView withText(Activity screen, String text) {
        TextView view = withText(screen.getWindow().getDecorView(), text);
        if (view == null) {
            fail("no view shows " + text);
        }
        return view;
    }

    /** Taps the list row that shows the text, as the list passes a tap on. */
    public static void tapRow(Activity screen, String text) {
        View row = withText(screen, text);
        // Climbs to the row, the view directly under the adapter view. The climb fails with a cast
        // error if no adapter view encloses the text.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The position comes from the row view, so it is the adapter's position for that row.
        int position = list.getPositionForView(row);
        // Passes the tap to the list's item listener as a touch would, without touch events.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the nearest view that takes taps around the shown text. */
    public static void tap(Activity screen, String text) {
        View view = withText(screen, text);
        // Climbs until a view has a click listener. Text with no such view around it fails at the
        // window's root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list a shown row text is in. */
    public static AbsListView listOf(Activity screen, String rowText) {
        View view = withText(screen, rowText);
        while (!(view instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return (AbsListView) view;
    }

    /** Scrolls the list to its last row and lets it lay the rows out. */
    public static void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        // 100 ms of looper time lets the list lay out the rows around the selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Scrolls the list to its end, then drags its pull layout up by most of its height and lets
     * go, as a person loads the next page.
     */
    public static void pullUp(AbsListView list) {
        scrollToEnd(list);
        // The pull layout must be the list's direct parent.
        View pullLayout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = pullLayout.getWidth() / 2f;
        // The finger goes down 10 px above the pull layout's bottom edge.
        float y = pullLayout.getHeight() - 10;
        // Every event shares the down time t, so together they form one gesture.
        pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 60 px, 10 ms apart, take the finger 600 px up by t + 100.
            pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        // Lets go at t + 120, where the last move ended.
        pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
    }
}
