package com.belmelor.axy.ui.activity;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Nothing in the app opens today's picks yet: it is started as Android starts any registered screen. */
public class MayTodayOptimizationActivityTest extends JobTest {

    /** The titles of the picks, scrolled through as a person would. */
    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // The adapter's count includes the footers, which come after the picks.
        for (int i = 0; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh with no recycled view, so picks off screen are read too.
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.todayTitleTV)).getText().toString());
        }
        return out;
    }

    @Test
    public void todaysPicksShowTheFeaturedOffersOnly() {
        MayTodayOptimizationActivity picks = start(MayTodayOptimizationActivity.class);
        ListView list = (ListView) picks.findViewById(R.id.optimizationLV);
        // waits for the rows rather than the first one on screen: out of touch mode the list may
        // keep its footer selected and scroll to it when the rows arrive
        waitFor("today's picks", () -> list.getAdapter().getCount() > list.getFooterViewsCount());
        // featured offers of any weekday show every day; offers not featured never
        List<String> titles = titles(list);
        assertTrue(titles.toString(), titles.contains("加油返现") && titles.contains("酒店第二晚半价")
                && titles.contains("周末咖啡买一送一"));
        assertFalse(titles.contains("超市满减"));
    }
}
