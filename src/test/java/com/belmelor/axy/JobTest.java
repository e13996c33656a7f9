package com.belmelor.axy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.utils.CommonUtils;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import butterknife.internal.DebouncingOnClickListener;

import standin.StandInRunner;
import standin.StandInServer;
import standin.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in server that
 * StandInRunner started (one per test run, so tests use their own accounts and data). Requests answer
 * on OkHttp's threads and their callbacks wait on the paused main looper: waitFor lets it run.
 */
@RunWith(StandInRunner.class)
public abstract class JobTest {

    /**
     * Each test is a fresh start of the app, but Robolectric keeps static fields: the double-tap
     * guards (the app's last tap time, ButterKnife's one-tap-per-frame flag) start as a new process
     * would have them.
     */
    @Before
    public void freshStart() throws Exception {
        clearTapGuard();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The app's requests still under way answer within the test: Robolectric runs what waits on the
     * main looper while it sets up the next test, before that test has an application, so a late
     * answer that opens a dialog would fail the next test.
     */
    @After
    public void letRequestsAnswer() throws InterruptedException {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) OkGo.getInstance().getOkHttpClient().dispatcher().executorService();
        long end = System.currentTimeMillis() + 5000;
        do {
            settle(20);
        } while ((requests.getActiveCount() > 0 || !requests.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    /** Clears the app's double-tap guard, as if the person had waited since the last tap. */
    public static void clearTapGuard() {
        try {
            Field last = CommonUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static StandInServer server() {
        return StandInRunner.server();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the activity the app asked for last, as Android would. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        Intent intent = nextStarted();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + screen.getSimpleName() + " to be started, got " + intent);
        }
        return start(screen, intent);
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Lets the main looper run until the condition holds, for up to ten seconds; the app's clock
     * moves on with the real one, so its posted delays come due.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the main looper run for the given time, for answers that change nothing to wait on. */
    protected static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps a view as a person does, well apart from the last tap: the app's double-tap guard (on the
     * real clock) and ButterKnife's (re-armed on the main looper) let it through.
     */
    protected static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        clearTapGuard();
        screen.findViewById(id).performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts the screen shows, in view order. */
    protected static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    protected static boolean shows(Activity screen, String text) {
        for (String shown : texts(screen)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The text view under root that shows exactly the text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every list view under root, in layout order (the columns of a picker). */
    public static void lists(View root, List<ListView> out) {
        if (root instanceof ListView) {
            out.add((ListView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                lists(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** The stand-in server's next free id. */
    protected static int newId() {
        try {
            Method newId = Store.class.getDeclaredMethod("newId");
            newId.setAccessible(true);
            return (Integer) newId.invoke(server().state());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An account with a password, as the server keeps it after a registration (not logged in). */
    protected static Store.User account(String phone, String pwd) {
        Store store = server().state();
        Store.User u = new Store.User();
        synchronized (store) {
            u.id = newId();
            u.phone = phone;
            u.pwd = pwd;
            u.nickname = "用户" + phone.substring(7);
            u.img = "/img/avatar_default.png";
            u.createtime = System.currentTimeMillis();
            store.users.put(u.id, u);
        }
        return u;
    }

    /** Logs in through the app's password login, as a person would. */
    protected static void loginAs(String phone, String pwd) {
        JuneLoginActivity login = start(JuneLoginActivity.class);
        click(login, R.id.accountpwdTV);
        type(login, R.id.phoneInputET, phone);
        type(login, R.id.pwdInputET, pwd);
        click(login, R.id.commitLogin);
        waitFor("login", () -> !SharedPreferencesUtils.getString(app(), "token", "").isEmpty());
        nextStarted();
    }

    /** The key of the captcha picture the screen got last, null before any. */
    protected static String captchaKey(Activity screen) {
        try {
            Field key = screen.getClass().getDeclaredField("captchakeyNum");
            key.setAccessible(true);
            return (String) key.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a captcha picture other than the one with the old key and gives the text on it. */
    protected static String captcha(Activity screen, String oldKey) {
        waitFor("the captcha picture", () -> captchaKey(screen) != null && !captchaKey(screen).equals(oldKey));
        synchronized (server().state()) {
            return server().state().captchas.get(captchaKey(screen));
        }
    }
}
