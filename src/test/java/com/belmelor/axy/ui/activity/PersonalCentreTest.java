package com.belmelor.axy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.belmelor.axy.PersonalSteps;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.utils.UpdateService;
import com.belmelor.axy.webview.ActivityWebViewActicity;
import com.belmelor.axy.webview.HomeBannerWithUrlActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import standin.Store;

import static com.belmelor.axy.ListScreens.pullUp;
import static com.belmelor.axy.ListScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab's own screens: settings, feedback, loan notes, messages, records, help, hot banners. */
public class PersonalCentreTest extends PersonalSteps {

    private static <T extends Activity> T fromPersonalTab(int entry, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_personal);
        waitFor("the personal tab", () -> main.findViewById(entry) != null && main.findViewById(entry).isShown());
        while (nextStarted() != null) {
        }
        click(main, entry);
        return follow(screen);
    }

    @Test
    public void settingsToggleNewProductNewsOfferTheUpdateAndClearTheCache() throws Exception {
        Store.User u = freshUser("13600000161");
        SeetingActivity settings = fromPersonalTab(R.id.setIV, SeetingActivity.class);

        click(settings, R.id.switchView);
        waitFor("the switch to be stored", () -> u.newProductStatus == 0);

        click(settings, R.id.mLoginVersionLL);
        waitFor("the update dialog", () -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.updateCommitTV).performClick();
        Intent update = shadowOf(app()).getNextStartedService();
        while (!UpdateService.class.getName().equals(update.getComponent().getClassName())) {
            update = shadowOf(app()).getNextStartedService();
        }
        Object version = Store.class.getField("appVersion").get(server().state());
        String url = items(Collections.singletonList(version)).get(0).get("url").getAsString();
        assertEquals(server().baseUrl() + url, update.getStringExtra("downloadUrl"));

        File cached = new File(settings.getCacheDir(), "pages.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(settings, R.id.mLoginCleanCacheLL);
        tapInDialog(settings.getString(R.string.clearcache));
        waitFor("the cache to be cleared", () -> "缓存已清完".equals(toast()));
        assertFalse(cached.exists());
        assertTrue(shows(settings, "0.0MB"));
    }

    @Test
    public void feedbackFromSettingsIsSentOnlyWithText() throws Exception {
        Store.User u = freshUser("13600000162");
        SeetingActivity settings = fromPersonalTab(R.id.setIV, SeetingActivity.class);
        click(settings, R.id.mLoginFeedbackLL);
        YijianActivity feedback = follow(YijianActivity.class);

        click(feedback, R.id.commitTV);
        assertEquals("请输入反馈内容", toast());
        type(feedback, R.id.feedET, "希望增加夜间模式");
        settle(600);
        click(feedback, R.id.commitTV);
        waitFor("the feedback to be sent", () -> "反馈成功".equals(toast()));
        Store.Feedback stored = server().state().feedback.get(server().state().feedback.size() - 1);
        assertEquals(u.id, stored.uid);
        assertEquals("希望增加夜间模式", stored.content);
        assertFalse(shows(feedback, "希望增加夜间模式"));
    }

    @Test
    public void loggedOutTheNewProductSwitchAsksForLogin() throws Exception {
        SeetingActivity settings = start(SeetingActivity.class);
        settle(300);
        click(settings, R.id.switchView);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anUpToDateAppIsToldSo() throws Exception {
        Object version = Store.class.getField("appVersion").get(server().state());
        java.lang.reflect.Method add = version.getClass().getMethod("addProperty", String.class, String.class);
        String newest = items(Collections.singletonList(version)).get(0).get("version").getAsString();
        SeetingActivity settings = start(SeetingActivity.class);
        try {
            synchronized (server().state()) {
                add.invoke(version, "version", "1.0.0");
            }
            click(settings, R.id.mLoginVersionLL);
            waitFor("the answer", () -> "您当前已经是最新版本啦".equals(toast()));
        } finally {
            synchronized (server().state()) {
                add.invoke(version, "version", newest);
            }
        }
    }

    private static Store.Debit note(Store.User u, int lid, String no) {
        Store.Debit d = new Store.Debit();
        d.debitOrderNo = no;
        d.uid = u.id;
        d.lid = lid;
        d.loanAmount = 3000;
        d.loanDate = 90;
        d.repayDate = System.currentTimeMillis() + 90 * Store.DAY;
        synchronized (server().state()) {
            server().state().debits.add(d);
        }
        return d;
    }

    @Test
    public void aLoanNoteOpensAsPdfAndSigningMovesItToTheSignedTab() {
        loginAs("13800000000", "a123456");
        DebitActivity seeded = fromPersonalTab(R.id.jietiaoll, DebitActivity.class);
        waitFor("the 12-month note's term in days", () -> shows(seeded, "安心分期") && shows(seeded, "期限 360天"));
        Store.User u = freshUser("13600000163");
        int lid1 = items(server().state().loans).get(0).get("id").getAsInt();
        int lid2 = items(server().state().loans).get(1).get("id").getAsInt();
        note(u, lid1, "D9000000000163");
        Store.Debit second = note(u, lid2, "D9000000000164");

        DebitActivity notes = fromPersonalTab(R.id.jietiaoll, DebitActivity.class);
        waitFor("both notes", () -> shows(notes, loanName(lid1)) && shows(notes, loanName(lid2)));
        tapText(notes.findViewById(R.id.debitRV), loanName(lid2));
        DebitPDFActivity pdf = follow(DebitPDFActivity.class);
        waitFor("the note's PDF", () -> pdf.findViewById(R.id.pdfViewPager) != null);

        click(pdf, R.id.lijiqianding);
        waitFor("the signing", () -> "签定成功".equals(toast()));
        assertEquals(2, second.flag);
        DebitActivity signed = follow(DebitActivity.class);
        waitFor("the signed tab", () -> shows(signed, loanName(lid2)));
        assertFalse(shows(signed, loanName(lid1)));

        click(pdf, R.id.lijiqianding);
        waitFor("the refusal", () -> "借条已签订".equals(toast()));
        assertNull(nextStarted());
    }

    @Test
    public void aNoteSignedMeanwhileLeavesTheUnsignedTabWhenItIsShownAgain() throws Exception {
        Store.User u = freshUser("13600000165");
        int lid = items(server().state().loans).get(0).get("id").getAsInt();
        Store.Debit only = note(u, lid, "D9000000000165");
        DebitActivity notes = fromPersonalTab(R.id.jietiaoll, DebitActivity.class);
        waitFor("the note", () -> shows(notes, loanName(lid)));
        synchronized (server().state()) {
            only.flag = 2;
            only.signtime = System.currentTimeMillis();
        }
        click(notes, R.id.rb_yiqianding);
        settle(500);
        click(notes, R.id.rb_daiqianding);
        waitFor("the empty notes panel", () -> notes.findViewById(R.id.nodataLL).isShown());
        settle(300);
        assertFalse(shows(notes, loanName(lid)));
    }

    @Test
    public void aNewUserHasNoLoanNotesAndNoRecords() throws Exception {
        freshUser("13600000164");
        DebitActivity notes = fromPersonalTab(R.id.jietiaoll, DebitActivity.class);
        waitFor("the empty notes panel", () -> notes.findViewById(R.id.nodataLL).isShown());
        ScanRecordActivity records = fromPersonalTab(R.id.recordLL, ScanRecordActivity.class);
        settle(500);
        assertEquals(0, ((ListView) records.findViewById(R.id.cdkeyContentLV)).getAdapter().getCount());
    }

    @Test
    public void loanRecordsListTheUsersApplications() {
        loginAs("13800000000", "a123456");
        ScanRecordActivity records = fromPersonalTab(R.id.recordLL, ScanRecordActivity.class);
        int lid = -1;
        for (Store.Order o : server().state().orders) {
            if (o.uid == 1) {
                lid = o.lid;
            }
        }
        String name = loanName(lid);
        waitFor("the user's applications", () -> shows(records, name));
    }

    @Test
    public void systemMessagesPageByTenAndOpenTheirTextLoanAndWebPages() {
        loginAs("13800000000", "a123456");
        MessageActivity messages = fromPersonalTab(R.id.messageLL, MessageActivity.class);
        ListView rows = messages.findViewById(R.id.commentLV);
        waitFor("the first page", () -> shows(messages, "系统升级通知"));
        assertEquals(10, rows.getAdapter().getCount());
        pullUp(rows);
        waitFor("the second page", () -> rows.getAdapter().getCount() == 12);

        scrollTo(rows, "极速贷额度提升");
        tapText(rows, "极速贷额度提升");
        Intent loan = nextStarted();
        assertEquals(NewBorrowInfoActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals(3, loan.getIntExtra("id", -1));

        rows.setSelection(0);
        scrollTo(rows, "系统升级通知");
        tapText(rows, "系统升级通知");
        MessageTextActivity detail = follow(MessageTextActivity.class);
        assertTrue(shows(detail, "系统将于本周日凌晨2点至4点升级维护"));

        scrollTo(rows, "信用知识小课堂");
        tapText(rows, "信用知识小课堂");
        Intent page = nextStarted();
        assertEquals(HomeBannerWithUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("信用知识小课堂", page.getStringExtra("title"));
        assertEquals(server().baseUrl() + "/h5/activity.html?id=2", page.getStringExtra("url"));
    }

    @Test
    public void anImageMessageScrolledBackIntoViewOpensNothing() {
        loginAs("13800000000", "a123456");
        MessageActivity messages = fromPersonalTab(R.id.messageLL, MessageActivity.class);
        ListView rows = messages.findViewById(R.id.commentLV);
        waitFor("the first page", () -> shows(messages, "系统升级通知"));
        scrollToEnd(rows);
        // the image message's row is laid out again from a row the list reused
        rows.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        rows.getChildAt(3 - rows.getFirstVisiblePosition()).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void hotBannersOpenTheirPages() {
        AprHotBannnerActivity hot = start(AprHotBannnerActivity.class);
        waitFor("the hot banners", () -> shows(hot, "新人专享"));
        tapText(hot.findViewById(R.id.hotBannerLV), "新人专享");
        Intent banner = nextStarted();
        assertEquals(ActivityWebViewActicity.class.getName(), banner.getComponent().getClassName());
        assertEquals("新人专享", banner.getStringExtra("title"));
        assertEquals(server().baseUrl() + "/h5/activity.html?id=1", banner.getStringExtra("url"));
    }
}
