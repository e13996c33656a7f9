package com.belmelor.axy.ui.fragment;

import android.content.Intent;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.DebitActivity;
import com.belmelor.axy.ui.activity.HelpCenterActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.MessageActivity;
import com.belmelor.axy.ui.activity.ScanRecordActivity;
import com.belmelor.axy.ui.activity.SeetingActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.webview.ProtrcolActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Tests of the main screen's personal tab, logged in and logged out: what it shows and which
 * screen each entry opens.
 */
public class PersonalFragmentTest extends JobTest {

    private static MainActivity personalTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_personal);
        return main;
    }

    /**
     * Earlier launches are drained first, so the intent returned is the one this tap started, or
     * null if the tap started nothing.
     */
    private static Intent opened(MainActivity main, int entry) {
        while (nextStarted() != null) {
        }
        click(main, entry);
        return nextStarted();
    }

    @Test
    public void personalTabShowsTheUserAndItsVerificationAndOpensEachEntry() {
        loginAs("13800000000", "a123456");
        MainActivity main = personalTab();
        // The phone number and the verified status must both show before any entry is tapped.
        waitFor("the user's status", () -> shows(main, "13800000000") && shows(main, "信用信息：已认证"));

        assertEquals(SeetingActivity.class.getName(), opened(main, R.id.setIV).getComponent().getClassName());
        Intent debit = opened(main, R.id.jietiaoll);
        assertEquals(DebitActivity.class.getName(), debit.getComponent().getClassName());
        // The debit list is opened with type 0; -1 here would mean the extra is missing.
        assertEquals(0, debit.getIntExtra("type", -1));
        assertEquals(MessageActivity.class.getName(), opened(main, R.id.messageLL).getComponent().getClassName());
        assertEquals(ScanRecordActivity.class.getName(), opened(main, R.id.recordLL).getComponent().getClassName());
        assertEquals(HelpCenterActivity.class.getName(), opened(main, R.id.helpLL).getComponent().getClassName());
        Intent about = opened(main, R.id.aboutLL);
        assertEquals(ProtrcolActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
    }

    @Test
    public void loggedOutTheTabShowsNoUserAndTheUserEntriesAskForLogin() {
        MainActivity main = personalTab();
        waitFor("the logged-out label", () -> shows(main, "未登录"));
        // Logged out, the user entries (messages, debit, personal info) all lead to login, while
        // the help center still opens directly.
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.messageLL).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.jietiaoll).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.personalInfoRL).getComponent().getClassName());
        assertEquals(HelpCenterActivity.class.getName(), opened(main, R.id.helpLL).getComponent().getClassName());
    }
}
