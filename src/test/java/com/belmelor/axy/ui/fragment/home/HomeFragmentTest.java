package com.belmelor.axy.ui.fragment.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.apply.ApplyImmediatelyActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.activity.newauth.AuthInfoStartActivity;
import com.belmelor.axy.webview.ProtrcolActivity;
import com.belmelor.axy.widget.banner.ConvenientBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends LoansJobBase {

    /**
     * The home fragment's view, found among the fragments the manager holds; fails if none is
     * attached.
     */
    private static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView hotLoans(View home) {
        return (RecyclerView) home.findViewById(R.id.home_Rv);
    }

    /**
     * Takes the next started intent, checks which screen it opens, and returns it so its extras
     * can be read.
     */
    private static Intent started(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeTabShowsTheCreditRangeHotLoansAndBanners_andSendsAGuestToLogin() {
        MainActivity main = launch();
        View home = home(main);
        // Six hot loans laid out and the 500000 limit shown mean the home data has arrived.
        waitFor("the home data", () -> hotLoans(home).getChildCount() == 6
                && text(home, R.id.home_money).equals("500000元"));
        assertEquals("最高可申请(500-500000)", text(home, R.id.home_range));
        assertEquals("信用信息：未认证", text(home, R.id.home_authentication));
        for (String hot : new String[]{"闪电借", "信用钱包", "薪金贷", "极速现金", "安心分期", "学子助"}) {
            assertTrue(hot, shows(main, hot));
        }
        // Only the hot loans show; 房易贷 is on the full list, not the hot list.
        assertFalse("only hot loans", shows(main, "房易贷"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_bottomlayout).getVisibility());
        waitFor("the banners", () -> home.findViewById(R.id.home_bannerlayout).getVisibility() == View.VISIBLE);

        // For a guest, the apply button, a hot loan and a banner each lead to login.
        click(main, R.id.home_apply);
        started(LoginActivity.class);
        hotLoans(home).getChildAt(0).performClick();
        started(LoginActivity.class);
        tapBanner((ConvenientBanner<?>) home.findViewById(R.id.home_banner), 1);
        started(LoginActivity.class);
    }

    @Test
    public void aVerifiedUserAppliesFromHome_andItemsAndBannersOpenTheirPages() {
        loginAs("13800000000", "a123456");
        MainActivity main = launch();
        View home = home(main);
        waitFor("the hot loans", () -> hotLoans(home).getChildCount() == 6);
        assertEquals("信用信息：已认证", text(home, R.id.home_authentication));
        click(main, R.id.home_apply);
        Intent apply = started(ApplyImmediatelyActivity.class);
        // Apply from home passes loan id 0.
        assertEquals(0, apply.getIntExtra("id", -1));

        hotLoans(home).getChildAt(1).performClick();
        Intent detail = started(NewBorrowInfoActivity.class);
        assertEquals(2, detail.getIntExtra("id", 0));
        // The second hot loan (child 1) opens loan 2, tagged "remenjiekuan".
        assertEquals("remenjiekuan", detail.getStringExtra("position"));

        waitFor("the banners", () -> home.findViewById(R.id.home_bannerlayout).getVisibility() == View.VISIBLE);
        ConvenientBanner<?> banner = (ConvenientBanner<?>) home.findViewById(R.id.home_banner);
        // Banner 1 opens a loan; banner 0 opens a web page with the server's activity address.
        tapBanner(banner, 1);
        Intent fromBanner = started(NewBorrowInfoActivity.class);
        assertEquals(1, fromBanner.getIntExtra("id", 0));
        assertEquals("shouyebanner", fromBanner.getStringExtra("position"));
        tapBanner(banner, 0);
        Intent page = started(ProtrcolActivity.class);
        assertEquals(server().baseUrl() + "/h5/activity.html?id=1", page.getStringExtra("url"));
    }

    @Test
    public void applyOfAnUnverifiedUserStartsVerification() {
        loginAs("13900000000", "b123456");
        MainActivity main = launch();
        View home = home(main);
        waitFor("the hot loans", () -> hotLoans(home).getChildCount() == 6);
        assertEquals("信用信息：未认证", text(home, R.id.home_authentication));
        click(main, R.id.home_apply);
        // Verification started from home carries where "home".
        assertEquals("home", started(AuthInfoStartActivity.class).getStringExtra("where"));
    }

    @Test
    public void leavingTheMainScreenBeforeTheHomeDataArrivesDoesNotCrash() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        // The activity is set up and destroyed while the server state's lock is held, so requests
        // that take that lock can only answer after it is gone.
        synchronized (server().state()) {
            main.setup();
            main.pause().stop().destroy();
        }
        // Lets the late replies arrive; the test passes if nothing throws.
        settle(1000);
    }
}
