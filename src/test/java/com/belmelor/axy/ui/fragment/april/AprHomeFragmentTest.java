package com.belmelor.axy.ui.fragment.april;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.BankListActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.bankpage.DecBankHomePageActivity;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AprHomeFragmentTest extends JobTest {

    /**
     * Waits for a card, a bank and at least one laid-out tag column, since later steps reach into
     * the first column's children.
     */
    private static MainActivity openCardTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_easycard);
        waitFor("the card tab's cards, banks and tags", () -> shows(main, "招商银行经典白金卡") && shows(main, "浦发银行")
                && ((RecyclerView) main.findViewById(R.id.horizontalRecyclerview)).getChildCount() > 0);
        return main;
    }

    /**
     * Counts the rows the adapter holds, which can be more than the rows laid out on screen.
     */
    private static int rows(MainActivity main) {
        return ((ListView) main.findViewById(R.id.homeLV)).getAdapter().getCount();
    }

    /**
     * Only laid-out rows are searched, so a card scrolled out of view fails with an
     * AssertionError.
     */
    private static void tapHotCard(MainActivity main, String name) {
        ListView list = (ListView) main.findViewById(R.id.homeLV);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (CardViews.contains(list.getChildAt(i), name)) {
                list.getChildAt(i).findViewById(R.id.hotCardItemLL).performClick();
                return;
            }
        }
        throw new AssertionError("no hot card " + name);
    }

    @Test
    public void cardTabShowsCardsBanksAndTagsAndOpensABanksPage() {
        MainActivity main = openCardTab();
        // The pager's first page is the grid of banks.
        GridView banks = (GridView) ((ViewPager) main.findViewById(R.id.bankViewPager)).getChildAt(0);
        // the bank grid holds the banks (coflag 2), not the groups of card organisations (交通银行)
        assertEquals(4, banks.getAdapter().getCount());
        assertFalse(CardViews.contains(banks, "交通银行"));
        assertEquals("10 cards on the first page", 10, rows(main));
        assertEquals("four function tags, two to a column", 2,
                ((RecyclerView) main.findViewById(R.id.horizontalRecyclerview)).getAdapter().getItemCount());

        // The second bank (position 1) must open its bank page with bankId 2 and isOrg 2.
        banks.performItemClick(banks.getChildAt(1), 1, 1);
        Intent bank = nextStarted();
        assertEquals(DecBankHomePageActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals(2, bank.getIntExtra("bankId", -1));
        assertEquals(2, bank.getIntExtra("isOrg", -1));

        // logged out, a card or a tag leads to the login first
        tapHotCard(main, "招商银行Young卡");
        assertEquals(JuneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        ((RecyclerView) main.findViewById(R.id.horizontalRecyclerview)).getChildAt(0).findViewById(R.id.iv1).performClick();
        assertEquals(JuneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hotCardsPageOnPullUpRefreshOnPullDownAndOpenDetailsAndTagsWhenLoggedIn() {
        loginAs("13800000000", "a123456");
        MainActivity main = openCardTab();
        // The list sits two levels inside a ScrollView, and the pull gestures go to that scroll
        // view's parent.
        ScrollView scroll = (ScrollView) ((View) main.findViewById(R.id.homeLV)).getParent().getParent();
        View refresh = (View) scroll.getParent();

        // Each pull-up starts from the bottom of the content, as a finger at the list's end would.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        CardViews.pull(refresh, -600);
        // The second page adds two cards to the first ten: 10 + 2 = 12.
        waitFor("the second page", () -> rows(main) == 12 && shows(main, "招商银行全币种国际卡"));
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        CardViews.pull(refresh, -600);
        // The loading label going away means the third request has ended; that page is empty, so
        // the count stays 12.
        waitFor("an empty third page", () -> !shows(main, "加载中"));
        assertEquals("an empty page adds nothing", 12, rows(main));

        // The pull-down starts only once the layout has slid back to rest.
        waitFor("the list to slide back", () -> refresh.getScrollY() == 0);
        scroll.scrollTo(0, 0);
        CardViews.pull(refresh, 600);
        // A refresh replaces the pages instead of appending, so the count drops back to the first
        // page's 10.
        waitFor("the refresh back to the first page", () -> rows(main) == 10);

        tapHotCard(main, "中信银行颜卡");
        Intent details = nextStarted();
        assertEquals(CreditCardDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The card details screen gets the card id as an int extra.
        assertEquals(3, details.getIntExtra("cardId", -1));

        View tags = ((RecyclerView) main.findViewById(R.id.horizontalRecyclerview)).getChildAt(0);
        tags.findViewById(R.id.iv2).performClick();
        Intent byTag = nextStarted();
        assertEquals(BankListActivity.class.getName(), byTag.getComponent().getClassName());
        assertEquals("免年费 (tag 2) is the second of the first column", "2", byTag.getStringExtra("tlids"));
    }
}
