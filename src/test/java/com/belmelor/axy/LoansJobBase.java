package com.belmelor.axy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.login.RegisterActivity;
import com.belmelor.axy.ui.activity.splash.SplashActivity;
import com.belmelor.axy.widget.banner.ConvenientBanner;

import org.robolectric.shadows.ShadowDialog;



import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import standin.Store;

import static org.robolectric.Shadows.shadowOf;

/** Steps the home-and-loans job tests share: fresh accounts, app launches, banners, dialogs and pickers. */
public abstract class LoansJobBase extends JobTest {

    private static final Random RANDOM = new Random();

    /** Taps a view and lets the main looper run what the tap posted, as it runs between a person's taps. */
    protected static void click(Activity screen, int id) {
        JobTest.click(screen, id);
        // The second idle runs what the tap itself posted, before the next step looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A phone number no other test uses. */
    protected static String freshPhone() {
        // "136" and eight zero-padded random digits make 11 digits; 4217 gives "13600004217". Two
        // tests share a phone only by a 1 in 10^8 chance.
        return String.format("136%08d", RANDOM.nextInt(100000000));
    }

    /** Registers the phone through the app's register screen (picture captcha, SMS code); the app keeps the login. */
    protected static void register(String phone, String pwd) {
        RegisterActivity reg = start(RegisterActivity.class);
        type(reg, R.id.dynamicPhoneET, phone);
        // The key before the tap lets captcha wait for the picture this tap asks for.
        String before = captchaKey(reg);
        click(reg, R.id.getCodeTV);
        String code = captcha(reg, before);
        // The picture-code dialog is the latest one shown after the tap.
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.securityCodeET)).setText(code);
        captcha.findViewById(R.id.pictureCodeCommitTV).performClick();
        // The server holds an SMS code for the phone only after it has accepted the picture code.
        waitFor("the sms code", () -> server().smsCode(phone) != null);
        type(reg, R.id.verificationCodeET, server().smsCode(phone));
        type(reg, R.id.dynamicPwdET, pwd);
        click(reg, R.id.confirmRegistTV);
        waitFor("the registration", () -> server().state().userByPhone(phone) != null);
        // The next started screen shows the app has finished; taking it off the record also keeps
        // it from later follow calls.
        waitFor("the login to be kept", () -> nextStarted() != null);
    }

    /**
     * Marks the account verified on the server as the verification screens leave it (their job):
     * it gets the same four verification records as the verified seed account.
     */
    protected static void verifiedOnServer(String phone) {
        synchronized (server().state()) {
            // The seed account "13800000000" must be on the server. Its maps are copied, so later
            // changes to one account leave the other alone.
            Store.User seed = server().state().userByPhone("13800000000");
            Store.User u = server().state().userByPhone(phone);
            u.identity = new LinkedHashMap<>(seed.identity);
            u.basic = new LinkedHashMap<>(seed.basic);
            u.operator = new LinkedHashMap<>(seed.operator);
            u.zhima = new LinkedHashMap<>(seed.zhima);
        }
    }

    /** Starts the app from its launcher screen and returns the main screen it hands over to. */
    protected static MainActivity launch() {
        SplashActivity splash = start(SplashActivity.class);
        // The splash hands over by finishing itself.
        waitFor("the splash to hand over", splash::isFinishing);
        return follow(MainActivity.class);
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the given row in each list of the open option picker and confirms. */
    protected static void pick(int... rows) {
        Dialog picker = dialog();
        List<ListView> lists = new ArrayList<>();
        // The lists come in layout order, one per picker column; rows must not outnumber them.
        lists(picker.getWindow().getDecorView(), lists);
        for (int i = 0; i < rows.length; i++) {
            ListView list = lists.get(i);
            // getView builds a fresh row view for the position; the position also goes in as the
            // row id.
            list.performItemClick(list.getAdapter().getView(rows[i], null, list), rows[i], rows[i]);
        }
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** Taps the banner's page at the position, as a person would once it shows (turning stopped first). */
    protected static void tapBanner(ConvenientBanner<?> banner, int position) {
        // Stops the turning, so it cannot move the pager between setCurrentItem and the tap.
        banner.stopTurning();
        // The pager is the banner's first child.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Without smooth scrolling, the pager lands on the page at once.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Page views are not kept in page order, so the current page is the child whose left
            // edge sits at the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner page shows at " + position);
    }

    /** The orders the server holds for the phone's account. */
    protected static List<Store.Order> ordersOf(String phone) {
        List<Store.Order> out = new ArrayList<>();
        synchronized (server().state()) {
            int uid = server().state().userByPhone(phone).id;
            for (Store.Order o : server().state().orders) {
                if (o.uid == uid) {
                    out.add(o);
                }
            }
        }
        return out;
    }
}
