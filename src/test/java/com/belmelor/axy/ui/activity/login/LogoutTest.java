package com.belmelor.axy.ui.activity.login;

import com.belmelor.axy.R;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.SeetingActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging out from the settings screen that the personal tab opens; the next user starts afresh. */
public class LogoutTest extends AccountSteps {

    @Test
    public void settingsLogOutEndsTheSessionAndClearsTheUser_theNextUserStartsUnverified() {
        String phone = "13800000000";
        loginAs(phone, "a123456");
        String token = SharedPreferencesUtils.getString(app(), "token", "");
        // kept for the logged-in user; only the application's logout receiver removes it
        SharedPreferencesUtils.saveString(app(), GlobalParams.BIND_CARD_BANK_IDS, "1,2");
        // an unread message: the main screen drops its red dot when the user logs out
        SharedPreferencesUtils.saveboolean(app(), "mHaveMessage", true);

        // Built with a controller rather than start() so it can be stopped behind the settings
        // screen and restarted later.
        ActivityController<MainActivity> frame = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = frame.get();
        // The first user's credit information shows as verified.
        assertTrue(shows(main, "信用信息：已认证"));
        tap(main, R.id.rb_personal);
        waitFor("the personal tab with the user", () -> shows(main, phone));
        tap(main, R.id.setIV);
        SeetingActivity settings = open(SeetingActivity.class);
        // Stopped while settings is in front, as the system does with a covered screen.
        frame.pause().stop();
        tap(settings, R.id.mLoginExitLL);
        tapInSheet("退出登录");
        waitFor("the logout", settings::isFinishing);

        assertTrue(toasted("退出登录成功"));
        // The server no longer accepts the old token.
        assertFalse(server().state().tokens.containsKey(token));
        assertTrue(SharedPreferencesUtils.getString(app(), "token", "").isEmpty());
        assertNull(FileUtil.getUserInfo(app()));
        assertNull(SharedPreferencesUtils.getString(app(), GlobalParams.BIND_CARD_BANK_IDS, null));
        assertFalse(SharedPreferencesUtils.getboolean(app(), "mHaveMessage", true));
        // Brought back to the front so the personal tab can show the logged-out state.
        frame.restart().resume();
        waitFor("the personal tab logged out", () -> shows(main, "未登录"));
        loginAs("13900000000", "b123456");
        // The next user sees unverified: nothing of the first user's state carries over.
        assertTrue(shows(start(MainActivity.class), "信用信息：未认证"));
    }
}
