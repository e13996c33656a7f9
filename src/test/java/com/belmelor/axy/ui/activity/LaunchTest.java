package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.ui.activity.splash.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LaunchTest extends JobTest {

    @Test
    public void launcherOpensSplashWhichHandsOverToTheHomeTabWithTheServersLoans() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = start(SplashActivity.class);
        waitFor("the splash to hand over", () -> splash.isFinishing());
        MainActivity main = follow(MainActivity.class);
        waitFor("the home tab's loans", () -> shows(main, "闪电借"));
    }
}
