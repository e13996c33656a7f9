package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.fragment.april.CardViews;
import com.belmelor.axy.webview.MaterialWebViewActivity;

import org.junit.Test;

import static com.belmelor.axy.ListScreens.listOf;
import static com.belmelor.axy.ListScreens.pullUp;
import static com.belmelor.axy.ListScreens.scrollToEnd;
import static com.belmelor.axy.ListScreens.tap;
import static com.belmelor.axy.ListScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GlobalSearchActivityTest extends JobTest {

    /** Opens the search as the guides tab's search icon does. */
    private static GlobalSearchActivity openFromGuides() {
        // Position 3 puts the search pager on its fourth page, the guides.
        return start(GlobalSearchActivity.class, new Intent(app(), GlobalSearchActivity.class).putExtra("currentPosition", 3));
    }

    private static void search(GlobalSearchActivity screen, String keyword) {
        // The search runs only on the editor's search action, so typing alone does not fetch
        // anything.
        type(screen, R.id.filter_edit, keyword);
        ((EditText) screen.findViewById(R.id.filter_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchingAKeywordPagesTheGuidesAndEachTabSearchesItsOwnKind() throws Exception {
        GlobalSearchActivity screen = openFromGuides();
        // The extra sets the starting page; if it is ignored, the guides tab is not the one
        // searched.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.searchVP)).getCurrentItem());
        search(screen, "额度");
        waitFor("the first page of guides", () -> shows(screen, "临时额度和固定额度的区别"));
        AbsListView guides = listOf(screen, "临时额度和固定额度的区别");
        // A page holds 10 guides. The second pull brings the remaining 3, and a pull after that
        // must add none.
        assertEquals(10, guides.getCount());
        pullUp(guides);
        waitFor("the second page", () -> guides.getCount() == 13);
        pullUp(guides);
        // This gives a stray third page time to land before the count is checked.
        settle(500);
        assertEquals(13, guides.getCount());

        // The last guide gets a row view only once it is scrolled into view.
        scrollToEnd(guides);
        tap(screen, "还款习惯决定额度上限");
        Intent read = nextStarted();
        assertEquals(MaterialWebViewActivity.class.getName(), read.getComponent().getClassName());
        // The guide opens in the web view at its own id.
        assertTrue(read.getStringExtra("url"), read.getStringExtra("url").endsWith("/h5/guide.html?id=18"));

        withText(screen, "信用卡").performClick();
        waitFor("the cards found", () -> shows(screen, "交通银行Y-POWER卡"));
        withText(screen, "店铺").performClick();
        // A tab with no results names the keyword in its empty message.
        waitFor("no store found", () -> shows(screen, "没有找到与 额度 相关的内容"));
    }

    @Test
    public void aBlankKeywordIsNotSearchedAndASearchAgainPagesWithoutRepeats() throws Exception {
        GlobalSearchActivity screen = start(GlobalSearchActivity.class);
        search(screen, "   ");
        // A keyword of spaces only counts as blank and is refused with a toast.
        assertEquals("请输入搜索关键字", toast());
        settle(300);
        // Nothing may be listed after a refused search.
        assertFalse(shows(screen, "交通银行Y-POWER卡"));
        search(screen, "银行");
        waitFor("the cards found", () -> shows(screen, "招商银行经典白金卡"));
        AbsListView cards = listOf(screen, "招商银行经典白金卡");
        pullUp(cards);
        waitFor("all the cards", () -> cards.getCount() == 12);

        // A new search with the same keyword starts over at the first page of 10. Pulling then
        // gives 12, not 14, so the first search's second page is not appended twice.
        search(screen, "银行");
        waitFor("the first page again", () -> cards.getCount() == 10);
        pullUp(cards);
        settle(1000);
        assertEquals(12, cards.getCount());
    }

    @Test
    public void aRefreshOfTheOffersThatTheServerFailsKeepsTheRowsShown() throws Exception {
        GlobalSearchActivity screen = start(GlobalSearchActivity.class, new Intent(app(), GlobalSearchActivity.class).putExtra("currentPosition", 1));
        search(screen, "银行");
        waitFor("the offers found", () -> shows(screen, "周三美食5折"));
        AbsListView offers = listOf(screen, "周三美食5折");
        int found = offers.getAdapter().getCount();
        // an offer the server cannot read makes it answer with its internal-error code
        synchronized (server().state()) {
            server().state().rewards.add(null);
        }
        try {
            // Pulls the list's parent down to start a refresh.
            CardViews.pull((View) offers.getParent(), 600);
            settle(1000);
        } finally {
            synchronized (server().state()) {
                server().state().rewards.remove(null);
            }
        }
        // The failed refresh must leave the earlier rows in place, and they must still respond to
        // a tap.
        assertEquals(found, offers.getAdapter().getCount());
        tap(screen, "周三美食5折");
    }
}
