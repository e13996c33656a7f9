package com.belmelor.axy.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.common.ConstantValue;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.BannerActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.MessageActivity;
import com.belmelor.axy.ui.activity.MessageTextActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.feedback.FeedbackActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.ui.activity.purchase.GoodsDetail4H5Activity;
import com.belmelor.axy.ui.fragment.april.AprMaterialFragment;
import com.belmelor.axy.utils.UIUtils;
import com.belmelor.axy.webview.HomeBannerWithUrlActivity;
import com.belmelor.axy.webview.MaterialWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes reach the app as the push service delivers them: broadcasts to the manifest's
 * JPushBroadcastReceiver, the message's JSON in EXTRA_EXTRA.
 */
public class PushTest extends JobTest {

    /**
     * JUnit makes a new instance for each test, so this holds the value from before the test
     * changed it.
     */
    private final String baseUrl = ConstantValue.BASE_URL;

    @After
    public void serverBack() {
        // BASE_URL is static and the test changes it. Restoring it keeps later tests on the
        // original server.
        ConstantValue.BASE_URL = baseUrl;
    }

    @Test
    public void pushForThisServerArrivesAsTheRedDotAndOthersAreDropped() {
        Intent probe = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app().getPackageName());
        // Checks that the manifest sends the push action to this receiver; with no receiver,
        // get(0) fails.
        assertTrue(shadowOf(app()).getReceiversForIntent(probe).get(0) instanceof JPushBroadcastReceiver);
        MainActivity main = start(MainActivity.class);
        View dot = main.findViewById(R.id.messageIV);
        // the app runs against the server whose pushes say environment "true"
        ConstantValue.BASE_URL = "http://www.host-two.example";

        // Environment "false" marks a push for another server, so the app drops it.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, message("text", null).put("environment", "false").json);
        // An unknown type and JSON that does not parse must both be dropped without a crash.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, message("nosuchtype", null).json);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{broken");
        // None of the three pushes shows the red dot.
        assertEquals(View.GONE, dot.getVisibility());

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, message("text", null).json);
        // The dot shows through work posted to the looper, so the test waits rather than checking
        // at once.
        waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        // a message that is not a tapped notification opens nothing
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, message("feedback", null).json);
        assertTrue(opened().isEmpty());
    }

    @Test
    public void tappedPushSendsAGuestToLogin() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("text", "有新消息").json);
        Intent login = only(LoginActivity.class);
        // The default is true, so this holds only if the app put false in the extra.
        assertFalse(login.getBooleanExtra("isRunning", true));
    }

    @Test
    public void tappedPushInFrontIsMarkedReadAndOpensTheScreenOfItsType() {
        String phone = "13670020001";
        Store.UserMessage unread = accountWithUnreadMessage(phone);
        loginAs(phone, "c123456");
        String token = UIUtils.getUserToken(app());

        // id and uid go in as strings, the way the push service's extra carries them.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("text", "您的借款已到账")
                .put("id", "" + unread.id).put("uid", "" + unread.uid).json);
        Intent text = only(MessageTextActivity.class);
        assertEquals("您的借款已到账", text.getStringExtra("messagecontent"));
        MessageTextActivity shown = start(MessageTextActivity.class, text);
        assertTrue(shows(shown, "您的借款已到账"));
        // The read mark is made on the server; the status is read under the store's lock while the
        // server's threads write it.
        waitFor("the read mark on the server", () -> {
            synchronized (server().state()) {
                return unread.status == 1;
            }
        });

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("loandetail", null).put("mid", 4).json);
        Intent loan = only(NewBorrowInfoActivity.class);
        assertEquals(4, loan.getIntExtra("id", 0));
        NewBorrowInfoActivity detail = start(NewBorrowInfoActivity.class, loan);
        waitFor("the pushed loan", () -> shows(detail, "极速现金"));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("h5", null).json);
        assertEquals("http://pages.example/a", only(HomeBannerWithUrlActivity.class).getStringExtra("url"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("guide", null).json);
        // For a guide, the app adds the logged-in token to the pushed url with "&token=".
        assertEquals("http://pages.example/a&token=" + token, only(MaterialWebViewActivity.class).getStringExtra("url"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("loanqa", null).json);
        // The title comes from the message's headline field.
        assertEquals("借款问答", only(MaterialWebViewActivity.class).getStringExtra("title"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("goods", null).put("mid", 3).json);
        assertEquals(3, only(GoodsDetail4H5Activity.class).getIntExtra("id", 0));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("feedback", null).json);
        only(FeedbackActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("image", null).json);
        only(MessageActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("cardcomments", null).json);
        // "cardcomments" opens no screen.
        assertTrue(opened().isEmpty());

        // the guides list opens on the main screen that is showing
        MainActivity main = start(MainActivity.class);
        // On a main screen that is showing, the guides list switches its fragment instead of
        // starting a screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("guidelist", null).json);
        waitFor("the guides", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AprMaterialFragment && f.isAdded() && !f.isHidden()));
    }

    @Test
    public void tappedPushBehindOpensItsScreenOverTheMainScreen() {
        String phone = "13670020002";
        accountWithUnreadMessage(phone);
        loginAs(phone, "c123456");
        // A cached process is what the app sees as running in the background.
        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), null);
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(behind));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("text", "后台消息").json);
        List<Intent> text = opened();
        // From the background, the main screen is started first and the message screen goes over
        // it.
        assertEquals(2, text.size());
        assertEquals(MainActivity.class.getName(), text.get(0).getComponent().getClassName());
        assertEquals(MessageTextActivity.class.getName(), text.get(1).getComponent().getClassName());
        assertTrue(text.get(1).getBooleanExtra("isRunning", false));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("guidelist", null).json);
        Intent guides = only(MainActivity.class);
        // From the background, the guides list goes through the main screen with the fragment to
        // show.
        assertEquals(GlobalParams.MATERIAL_FRAGMENT, guides.getStringExtra("whichShow"));

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, message("loandetail", null).put("mid", 2).json);
        Intent loan = only(NewBorrowInfoActivity.class);
        assertTrue(loan.getBooleanExtra("isRunning", false));
        assertEquals(2, loan.getIntExtra("id", 0));
    }

    // ------------------------------------------------------------------ steps

    private static void push(String action, Object json) {
        // setPackage keeps delivery to the app's own receivers; the JSON travels as a string.
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, json.toString()));
        // Runs the receiver and whatever it posted before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screens the app asked for since the last look, in the order it asked (the record gives
     * the last first), leaving out the main screen's ad pop-up.
     */
    private static List<Intent> opened() {
        List<Intent> out = new ArrayList<>();
        // Drains the record, so the next look starts empty.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (!BannerActivity.class.getName().equals(i.getComponent().getClassName())) {
                // The record gives the newest first, so inserting at the front restores the order
                // the app asked in.
                out.add(0, i);
            }
        }
        return out;
    }

    private static Intent only(Class<?> screen) {
        List<Intent> opened = opened();
        // On failure, the message lists every screen that was opened.
        assertEquals(opened.toString(), 1, opened.size());
        assertEquals(screen.getName(), opened.get(0).getComponent().getClassName());
        return opened.get(0);
    }

    /** A message for the server the app runs against ("true"), as the push service's extra. */
    private static Message message(String type, String content) {
        Message m = new Message();
        m.json.addProperty("type", type);
        m.json.addProperty("environment", "true");
        m.json.addProperty("uid", "1");
        m.json.addProperty("title", "推送标题");
        m.json.addProperty("headline", "借款问答");
        m.json.addProperty("url", "http://pages.example/a");
        if (content != null) {
            m.json.addProperty("content", content);
        }
        return m;
    }

    private static final class Message {
        final JsonObject json = new JsonObject();

        Message put(String name, String value) {
            json.addProperty(name, value);
            return this;
        }

        Message put(String name, int value) {
            json.addProperty(name, value);
            return this;
        }
    }

    private static Store.UserMessage accountWithUnreadMessage(String phone) {
        Store store = server().state();
        Store.User u = account(phone, "c123456");
        synchronized (store) {
            Store.UserMessage m = new Store.UserMessage();
            // The id counts up from 980000 by the messages already stored; with 12 stored, it is
            // 980012.
            m.id = 980000 + store.userMessages.size();
            m.uid = u.id;
            m.type = "text";
            m.headline = "借款到账";
            m.title = "借款到账";
            m.content = "您的借款已到账";
            m.createtime = u.createtime;
            store.userMessages.add(m);
            return m;
        }
    }
}
