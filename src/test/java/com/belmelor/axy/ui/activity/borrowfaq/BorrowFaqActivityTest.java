package com.belmelor.axy.ui.activity.borrowfaq;

import android.content.Intent;
import android.widget.ListView;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.webview.MaterialWebViewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BorrowFaqActivityTest extends LoansJobBase {

    @Test
    public void faqListsTheQuestions_andOpensTheAnswerWithTheUsersToken() {
        BorrowFaqActivity guest = start(BorrowFaqActivity.class);
        ListView list = (ListView) guest.findViewById(R.id.faqListView);
        waitFor("the questions", () -> list.getAdapter().getCount() == 5 && shows(guest, "借款需要什么条件？"));
        // Row 0 must already be laid out, or getChildAt(0) returns null.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = nextStarted();
        assertEquals(MaterialWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("借款需要什么条件？", page.getStringExtra("title"));
        String url = page.getStringExtra("url");
        // A guest's answer link has no token in it.
        assertTrue(url, url.startsWith(server().baseUrl()) && !url.contains("token="));

        loginAs("13900000000", "b123456");
        BorrowFaqActivity user = start(BorrowFaqActivity.class);
        ListView mine = (ListView) user.findViewById(R.id.faqListView);
        // Waits for a laid-out row because the click below uses getChildAt(0).
        waitFor("the questions", () -> mine.getChildCount() > 0);
        mine.performItemClick(mine.getChildAt(0), 0, 0);
        // The guest URL already has a query string, so a logged-in user's link adds "&token=" and
        // the stored token.
        assertEquals(url + "&token=" + SharedPreferencesUtils.getString(app(), "token", ""),
                nextStarted().getStringExtra("url"));
    }
}
