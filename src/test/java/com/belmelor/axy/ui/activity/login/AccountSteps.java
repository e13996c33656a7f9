package com.belmelor.axy.ui.activity.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.view.MyDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Steps the account tests share: the picture captcha, the SMS code and the server's users. */
abstract class AccountSteps extends JobTest {

    /** Starts the screen the app asked for, passing over the ones it asked for before it (pop-ups). */
    static <T extends Activity> T open(Class<T> screen) {
        return start(screen, asked(screen));
    }

    /** The intent by which the app asked for the screen, passing over the ones it asked for before. */
    static Intent asked(Class<? extends Activity> screen) {
        // nextStarted() consumes intents, so the ones passed over here are gone for later calls.
        // The loop stops when none are left.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        fail(screen.getSimpleName() + " was not started");
        // fail() throws, so this return is never reached.
        return null;
    }

    /**
     * Checks that the app asked for the main screen in a way that Android brings the running one
     * forward (closing the screens above it) instead of stacking another.
     */
    static void backToTheMainScreen() {
        // Reads the launch mode from the manifest entry the intent resolves to, not from the
        // intent's flags.
        ActivityInfo main = app().getPackageManager().resolveActivity(asked(MainActivity.class), 0).activityInfo;
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.launchMode);
    }

    /** Taps the item of the action sheet on top once the main looper has laid the sheet out. */
    static void tapInSheet(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must be showing and laid out before its views can be searched by text.
        waitFor("the sheet", () -> sheet.isShowing() && sheet.getWindow().getDecorView().isLaidOut());
        ArrayList<View> found = new ArrayList<>();
        sheet.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text contained in a view, ignoring case. So an item whose text
        // is part of another's would match twice and fail here.
        assertEquals(item, 1, found.size());
        found.get(0).performClick();
    }

    /**
     * Taps a view; the app's double-tap guard reads the real clock, so it is cleared as if the
     * person had waited since the last tap.
     */
    static void tap(Activity screen, int id) {
        tapsApart();
        click(screen, id);
    }

    private static void tapsApart() {
        clearTapGuard();
    }

    protected static void loginAs(String phone, String pwd) {
        // The guard is cleared before the login steps tap anything.
        tapsApart();
        JobTest.loginAs(phone, pwd);
    }

    /** Whether the app showed the text in a toast (other screens' toasts may come after it). */
    static boolean toasted(String text) {
        // Checks every toast shown so far, not only the latest.
        return ShadowToast.showedToast(text);
    }

    /** Asks for an SMS code through the captcha dialog, as the register, forget and June login screens do. */
    static String smsCodeByDialog(Activity screen, String phone) {
        // The key is read before the tap and then given to captcha() together with the screen.
        String oldKey = captchaKey(screen);
        tap(screen, R.id.getCodeTV);
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        dialog.securityCodeET.setText(captcha(screen, oldKey));
        dialog.findViewById(R.id.pictureCodeCommitTV).performClick();
        // The code is first waited for on the server, then the dialog must close, before the code
        // is returned.
        waitFor("the SMS code", () -> server().smsCode(phone) != null);
        waitFor("the dialog to close", () -> !dialog.isShowing());
        return server().smsCode(phone);
    }

    static Store.User user(String phone) {
        synchronized (server().state()) {
            return server().state().userByPhone(phone);
        }
    }
}
