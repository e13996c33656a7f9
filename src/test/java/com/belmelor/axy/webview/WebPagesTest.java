package com.belmelor.axy.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.belmelor.axy.PersonalSteps;
import com.belmelor.axy.R;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.AprProductDetailActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.activity.menu.AboutCompanyActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web pages: title and address shown, links followed or handed off, the page's "yhm" calls acting. */
public class WebPagesTest extends PersonalSteps {

    /**
     * Starts the given web screen with only its title and url extras.
     */
    private static <T extends Activity> T page(Class<T> screen, String title, String url) {
        return start(screen, new Intent(app(), screen).putExtra("title", title).putExtra("url", url));
    }

    /** Lets a browser app answer links like this one, as a phone has. */
    private static void browserFor(String url) {
        // Robolectric's package manager resolves no intents by default; this makes an ACTION_VIEW
        // of exactly this url resolve to the given component.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Download";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    @Test
    public void aPageShowsItsTitleLoadsItsAddressFollowsLinksAndHandsApkLinksOff() {
        String url = server().baseUrl() + "/h5/activity.html?id=1";
        // Each of these five screens shows the title and loads the url unchanged.
        for (Class<? extends Activity> screen : new Class[]{CommentWebActivity.class, ProtrcolActivity.class,
                MaterialWebViewActivity.class, HomeBannerWithUrlActivity.class, RetryActivity.class}) {
            Activity web = page(screen, "新人专享", url);
            assertTrue(screen.getSimpleName(), shows(web, "新人专享"));
            assertEquals(screen.getSimpleName(), url, loadedUrl(web));
        }

        CommentWebActivity web = page(CommentWebActivity.class, "新人专享", url);
        android.webkit.WebView view = webView(web.getWindow().getDecorView());
        String next = server().baseUrl() + "/h5/activity.html?id=2";
        // Calls the screen's WebViewClient as the WebView would on a tapped link; a plain page
        // link loads in place.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next);
        assertEquals(next, loadedUrl(web));

        String apk = server().baseUrl() + "/download/app-release.apk";
        browserFor(apk);
        // An apk link goes to the browser and the screen finishes, while the loaded url stays the
        // previous page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, apk);
        Intent handed = nextStarted();
        assertEquals(apk, handed.getDataString());
        assertEquals("com.example.browser.Download", handed.getComponent().getClassName());
        assertTrue(web.isFinishing());
        assertEquals(next, loadedUrl(web));
    }

    @Test
    public void aRetryLinkMarkedForAnotherAppIsHandedOff() {
        String url = "https://partner.example/loan/apply";
        browserFor(url);
        // With urlstatus 3, the retry screen hands its url to the browser on start and finishes.
        RetryActivity retry = start(RetryActivity.class, new Intent(app(), RetryActivity.class)
                .putExtra("title", "极速贷").putExtra("url", url).putExtra("urlstatus", 3));
        assertTrue(retry.isFinishing());
        assertEquals(url, nextStarted().getDataString());
    }

    @Test
    public void aboutPageOpensTheAgreement() {
        AboutCompanyActivity about = start(AboutCompanyActivity.class);
        assertTrue(shows(about, "在线申请信用卡"));
        click(about, R.id.protrcolLL);
        ProtrcolActivity agreement = follow(ProtrcolActivity.class);
        assertTrue(shows(agreement, "用户协议"));
        // The agreement loads a fixed address, not one from the test server.
        assertEquals("http://agreement.example/newpro.html", loadedUrl(agreement));
    }

    @Test
    public void loggedOutActivityPagesSendLoanAndLoginCallsToLoginAndReloadWithTheTokenAfter() {
        String url = server().baseUrl() + "/h5/activity.html?id=1";
        // Built through a controller so it can be stopped and restarted around the login.
        ActivityController<ActivityWebViewActicity> controller = Robolectric.buildActivity(ActivityWebViewActicity.class,
                new Intent(app(), ActivityWebViewActicity.class).putExtra("title", "新人专享").putExtra("url", url)).setup();
        ActivityWebViewActicity loggedOut = controller.get();
        // Logged out, only "&ident=251" is added; it starts with '&' because the url already has a
        // query.
        assertEquals(url + "&ident=251", loadedUrl(loggedOut));
        // A loan call from a logged-out page leads to login.
        callPage(loggedOut, "loanDetail", 12, 0);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        callPage(loggedOut, "loginPage");
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login opened by the page is asked to return to it.
        assertTrue(login.getBooleanExtra("needback", false));

        // The login happens while the screen is stopped; on restart the page reloads with the
        // token before ident.
        controller.pause().stop();
        loginAs("13800000000", "a123456");
        controller.restart().resume();
        String token = SharedPreferencesUtils.getString(app(), "token", "");
        assertEquals(url + "&token=" + token + "&ident=251", loadedUrl(loggedOut));
    }

    @Test
    public void loggedInActivityPagesCarryTheTokenAndTheirCallsOpenTheProductCardAndListScreens() {
        String url = server().baseUrl() + "/h5/activity.html?id=1";
        loginAs("13800000000", "a123456");
        String token = SharedPreferencesUtils.getString(app(), "token", "");
        ActivityWebViewActicity web = page(ActivityWebViewActicity.class, "新人专享", url);
        assertTrue(shows(web, "新人专享"));
        assertEquals(url + "&token=" + token + "&ident=251", loadedUrl(web));

        // The second argument picks the screen: 3 opens the April product, 0 the October one, and
        // the product id goes as a string.
        callPage(web, "loanDetail", 12, 3);
        Intent apr = nextStarted();
        assertEquals(AprProductDetailActivity.class.getName(), apr.getComponent().getClassName());
        assertEquals("12", apr.getStringExtra("productId"));
        callPage(web, "loanDetail", 13, 0);
        Intent oct = nextStarted();
        assertEquals(OctProductDetailActivity.class.getName(), oct.getComponent().getClassName());
        assertEquals("13", oct.getStringExtra("productId"));
        // A card_detail product call opens the card details with an int cardId.
        callPage(web, "productDetail", 5, "card_detail");
        Intent card = nextStarted();
        assertEquals(CreditCardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(5, card.getIntExtra("cardId", -1));
        // The list call opens the main screen on the guides tab, and the page stays open.
        callPage(web, "loanList");
        Intent list = nextStarted();
        assertEquals(MainActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(GlobalParams.MATERIAL_FRAGMENT, list.getStringExtra("whichShow"));
        assertFalse(web.isFinishing());
    }
}
