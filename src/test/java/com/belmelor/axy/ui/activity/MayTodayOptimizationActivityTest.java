package com.belmelor.axy.ui.activity;

import com.belmelor.axy.JobTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** Nothing in the app opens today's picks yet: it is started as Android starts any registered screen. */
public class MayTodayOptimizationActivityTest extends JobTest {

    @Test
    public void todaysPicksShowTheFeaturedOffersOnly() {
        MayTodayOptimizationActivity picks = start(MayTodayOptimizationActivity.class);
        // featured offers of any weekday show every day
        waitFor("today's picks", () -> shows(picks, "加油返现") && shows(picks, "酒店第二晚半价") && shows(picks, "周末咖啡买一送一"));
        assertFalse("not featured", shows(picks, "超市满减"));
    }
}
