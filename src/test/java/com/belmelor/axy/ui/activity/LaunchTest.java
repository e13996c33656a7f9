package com.belmelor.axy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.manager.YHMApplication;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.activity.splash.SplashActivity;
import com.belmelor.axy.ui.fragment.PersonalFragment;
import com.belmelor.axy.ui.fragment.april.AprHomeFragment;
import com.belmelor.axy.ui.fragment.april.AprMaterialFragment;
import com.belmelor.axy.ui.fragment.borrow.NewBorrowFragment;
import com.belmelor.axy.ui.fragment.home.HomeFragment;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.utils.UpdateService;
import com.belmelor.axy.view.MyNewProductDialog;
import com.belmelor.axy.view.MyUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void eachTabShowsItsScreenAndTheGuidesOpenByExtra() {
        MainActivity main = start(MainActivity.class);
        assertEquals(HomeFragment.class, shown(main));
        click(main, R.id.rb_supermarket);
        assertEquals(NewBorrowFragment.class, shown(main));
        click(main, R.id.rb_easycard);
        assertEquals(AprHomeFragment.class, shown(main));
        click(main, R.id.rb_personal);
        assertEquals(PersonalFragment.class, shown(main));
        click(main, R.id.rb_borrow);
        assertEquals(HomeFragment.class, shown(main));

        MainActivity guides = start(MainActivity.class, new Intent(app(), MainActivity.class)
                .putExtra("whichShow", GlobalParams.MATERIAL_FRAGMENT));
        assertEquals(AprMaterialFragment.class, shown(guides));
        assertEquals(-1, guides.main_radio.getCheckedRadioButtonId());
    }

    @Test
    public void newVersionIsOfferedAndDownloadedThenTheAdPopsUp() {
        start(MainActivity.class);
        MyUpdateDialog update = updateDialog();
        assertTrue(update.newAddTV.getText().toString().contains("借款申请流程更顺畅"));
        update.findViewById(R.id.updateCommitTV).performClick();
        assertFalse(update.isShowing());

        Intent download = shadowOf(app()).getNextStartedService();
        while (!UpdateService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app()).getNextStartedService();
        }
        assertEquals("app-release.apk", download.getStringExtra("apkName"));
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        File apk = new File(app().getFilesDir(), ConstantValue.DOWNLOAD_CACHE + "/app-release.apk");
        // the ad is asked for while the update downloads, so the two screens start in either order
        Intent[] installer = new Intent[1];
        Intent[] banner = new Intent[1];
        waitFor("the installer and the ad", () -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    installer[0] = i;
                } else if (BannerActivity.class.getName().equals(i.getComponent().getClassName())) {
                    banner[0] = i;
                }
            }
            return installer[0] != null && banner[0] != null;
        });
        assertTrue(!YHMApplication.isLoading && apk.length() > 0);
        assertEquals("content://com.belmelor.axy.fileprovider/download/app-release.apk", installer[0].getData().toString());
        assertTrue((installer[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        BannerActivity ad = start(BannerActivity.class, banner[0]);
        ViewPager pages = (ViewPager) ad.findViewById(R.id.viewPager);
        waitFor("the two ads", () -> pages.getAdapter().getCount() == 2);
        click(ad, R.id.mCloseIV);
        waitFor("the ad to close", ad::isFinishing);
    }

    @Test
    public void anUpToDateAppGoesStraightOnToTheAd() throws Exception {
        String latest = serverVersion(null);
        serverVersion("1.0.0");
        try {
            start(MainActivity.class);
            waitFor("the ad", () -> {
                Intent next = shadowOf(app()).peekNextStartedActivity();
                return next != null && BannerActivity.class.getName().equals(next.getComponent().getClassName());
            });
            assertFalse(ShadowDialog.getLatestDialog() instanceof MyUpdateDialog);
        } finally {
            serverVersion(latest);
        }
    }

    @Test
    public void adSendsAGuestToLoginAndOpensTheAdvertisedLoanForAUser() {
        BannerActivity guestAd = start(BannerActivity.class);
        waitFor("the ads", () -> ad(guestAd, 1) != null);
        ad(guestAd, 1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs(account("13670010001"), "c123456");
        BannerActivity ad = start(BannerActivity.class);
        waitFor("the ads", () -> ad(ad, 1) != null);
        ad(ad, 1).performClick();
        NewBorrowInfoActivity loan = open(NewBorrowInfoActivity.class);
        assertEquals(4, loan.getIntent().getIntExtra("id", 0));
        waitFor("the advertised loan", () -> shows(loan, "极速现金"));
    }

    @Test
    public void newProductsPopUpForAUserAfterTheUpdateIsPutOff() {
        loginAs(account("13670010002"), "c123456");
        MainActivity main = start(MainActivity.class);
        updateDialog().findViewById(R.id.updateCloseTV).performClick();
        waitFor("the new products", () -> ShadowDialog.getLatestDialog() instanceof MyNewProductDialog);
        MyNewProductDialog products = (MyNewProductDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) products.findViewById(R.id.newProductLV);
        assertEquals(3, list.getAdapter().getCount());
        open(BannerActivity.class);

        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.lookitemLL).performClick();
        assertFalse(products.isShowing());
        NewBorrowInfoActivity loan = open(NewBorrowInfoActivity.class);
        int id = loan.getIntent().getIntExtra("id", 0);
        assertTrue(id == 2 || id == 4 || id == 7);
        assertEquals("newjiedaixiangqing", loan.getIntent().getStringExtra("position"));
        assertEquals(R.id.rb_borrow, main.main_radio.getCheckedRadioButtonId());
    }

    @Test
    public void splashStartButtonOpensTheMainScreen_andTheNextStartRefreshesTheStoredUser() {
        String phone = account("13670010003");
        loginAs(phone, "c123456");
        SplashActivity first = start(SplashActivity.class);
        assertTrue(shows(first, "立即体验"));
        click(first, R.id.startButton);
        assertTrue(first.isFinishing());
        follow(MainActivity.class);
        assertEquals(0, UIUtils.getAuthStatus(app()));
        Store.User user = server().state().userByPhone(phone);
        synchronized (server().state()) {
            user.nickname = "改过的昵称";
            user.identity = new HashMap<>();
            user.basic = new HashMap<>();
            user.operator = new HashMap<>();
            user.zhima = new HashMap<>();
        }

        SplashActivity splash = start(SplashActivity.class);
        waitFor("the splash to hand over", () -> splash.isFinishing());
        follow(MainActivity.class);
        waitFor("the user's new state", () -> UIUtils.getAuthStatus(app()) == 1);
        assertEquals("改过的昵称", FileUtil.getUserInfo(app()).nickname);
    }

    @Test
    public void splashStartButtonTappedBeforeTheDelayOpensTheMainScreenOnce() throws Exception {
        // The first start loads the app's classes; the tap on the second comes well within the delay.
        start(SplashActivity.class);
        settle(1500);
        shadowOf(app()).clearNextStartedActivities();
        SplashActivity splash = start(SplashActivity.class);
        click(splash, R.id.startButton);
        settle(1500);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }

    @Test
    public void locationFixesAreUploadedAndAFailureAsksForThePermission() throws Exception {
        String phone = account("13670010004");
        loginAs(phone, "c123456");
        int uid = server().state().userByPhone(phone).id;
        MainActivity main = start(MainActivity.class);
        Field field = MainActivity.class.getDeclaredField("mLocationListener");
        field.setAccessible(true);
        AMapLocationListener listener = (AMapLocationListener) field.get(main);

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.5);
        fix.setLongitude(120.25);
        fix.setProvince("江苏省");
        fix.setCity("无锡市");
        fix.setDistrict("梁溪区");
        fix.setAddress("中山路1号");
        listener.onLocationChanged(fix);
        waitFor("the position on the server", () -> "无锡市".equals(conf(phone).get("city")));
        assertEquals("31.5", conf(phone).get("lat"));
        assertEquals("无锡市", SharedPreferencesUtils.getString(app(), GlobalParams.SAVE_CITY, ""));

        AMapLocation denied = new AMapLocation("gps");
        denied.setErrorCode(12);
        int before = positionsOf(uid);
        listener.onLocationChanged(denied);
        assertEquals(UIUtils.getString(R.string.open_location_permission), toast());
        assertEquals(GlobalParams.LOCATION_FAIL, SharedPreferencesUtils.getString(app(), GlobalParams.SAVE_LAT, ""));
        waitFor("the empty positions", () -> positionsOf(uid) >= before + 2);
    }

    @Test
    public void unreadDotFollowsThePushReminderTheTabsAndLogout() {
        MainActivity main = start(MainActivity.class);
        View dot = main.findViewById(R.id.messageIV);
        assertEquals(View.GONE, dot.getVisibility());
        app().sendBroadcast(new Intent(GlobalParams.JPUSH_MESSAGE_RECEIVED_ACTION).putExtra("type", GlobalParams.PUSH_MESSAGE_REMIND));
        waitFor("the dot", () -> dot.getVisibility() == View.VISIBLE);
        click(main, R.id.rb_personal);
        assertEquals(View.GONE, dot.getVisibility());
        click(main, R.id.rb_supermarket);
        assertEquals(View.VISIBLE, dot.getVisibility());

        MainActivity again = start(MainActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.messageIV).getVisibility());
        app().sendBroadcast(new Intent("com.yhm.logout"));
        waitFor("the dot to go", () -> again.findViewById(R.id.messageIV).getVisibility() == View.GONE);
        assertFalse(SharedPreferencesUtils.getboolean(app(), "mHaveMessage", true));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = start(MainActivity.class);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(UIUtils.getString(R.string.will_exit), toast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertEquals("all", SharedPreferencesUtils.getString(app(), "first", ""));
    }

    /** The only tab screen showing, once the switch has run. */
    private static Class<?> shown(MainActivity main) {
        List<Fragment> showing = new ArrayList<>();
        try {
            waitFor("one screen to show", () -> {
                showing.clear();
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f != null && f.getId() == R.id.layout_content && f.isAdded() && !f.isHidden()) {
                        showing.add(f);
                    }
                }
                return showing.size() == 1;
            });
        } catch (AssertionError e) {
            throw new AssertionError("showing: " + showing, e);
        }
        return showing.get(0).getClass();
    }

    private static MyUpdateDialog updateDialog() {
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MyUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MyUpdateDialog) ShadowDialog.getLatestDialog();
    }

    /** The picture of the ad at the position, once the pager has made its page. */
    private static View ad(BannerActivity screen, int position) {
        ViewPager pages = (ViewPager) screen.findViewById(R.id.viewPager);
        if (pages.getAdapter().getCount() <= position || pages.getChildCount() <= position) {
            return null;
        }
        return pages.getChildAt(position).findViewById(R.id.adIV);
    }

    /** Starts the screen the app asked for, passing over the ones it opened before it. */
    private static <T extends Activity> T open(Class<T> screen) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return start(screen, i);
            }
        }
        fail(screen.getSimpleName() + " was not started");
        return null;
    }

    /** A fresh account with the password c123456, as a registration leaves it. */
    private static String account(String phone) {
        return account(phone, "c123456").phone;
    }

    /**
     * The server's latest app version, set to the given one unless null. The server's JSON comes
     * from another class loader than the test's, so it is reached by reflection.
     */
    private static String serverVersion(String set) throws Exception {
        Object version = Store.class.getField("appVersion").get(server().state());
        synchronized (server().state()) {
            Object old = version.getClass().getMethod("get", String.class).invoke(version, "version");
            if (set != null) {
                version.getClass().getMethod("addProperty", String.class, String.class).invoke(version, "version", set);
            }
            return (String) old.getClass().getMethod("getAsString").invoke(old);
        }
    }

    /** The last location the server keeps for the user. */
    private static java.util.Map<String, String> conf(String phone) {
        synchronized (server().state()) {
            return new HashMap<>(server().state().userByPhone(phone).conf);
        }
    }

    private static int positionsOf(int uid) {
        int n = 0;
        synchronized (server().state()) {
            for (Store.Position p : server().state().positions) {
                if (p.uid == uid) {
                    n++;
                }
            }
        }
        return n;
    }
}
