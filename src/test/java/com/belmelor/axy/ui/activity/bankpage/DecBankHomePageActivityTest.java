package com.belmelor.axy.ui.activity.bankpage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.fragment.april.CardViews;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DecBankHomePageActivityTest extends JobTest {

    /**
     * Counts the adapter's rows rather than the laid-out children, so cards scrolled out of view
     * still count.
     */
    private static int rows(DecBankHomePageActivity page) {
        return ((ListView) page.findViewById(R.id.id_stickynavlayout_innerscrollview)).getAdapter().getCount();
    }

    @Test
    public void aBanksPageShowsItsCardsAndTheFiltersNarrowThem() {
        // what the card tab's bank grid sends for 招商银行
        Intent intent = new Intent(app(), DecBankHomePageActivity.class)
                .putExtra("isOrg", 2).putExtra("bankId", 1).putExtra("orgId", 1);
        DecBankHomePageActivity page = start(DecBankHomePageActivity.class, intent);
        // The header's "3张" and the list's three rows must agree before the filters are tried.
        waitFor("the bank and its cards", () -> shows(page, "招商银行") && shows(page, "3张") && rows(page) == 3);
        assertTrue(shows(page, "招商银行全币种国际卡"));

        click(page, R.id.cardLevelLayout);
        // Each popup entry is followed by "|", including the last one.
        assertEquals("全部|普卡|金卡|白金卡|钻石卡|", CardViews.popupEntries());
        CardViews.tapInPopup("白金卡");
        waitFor("the platinum card alone", () -> rows(page) == 1 && shows(page, "招商银行经典白金卡"));
        assertEquals("白金卡", ((TextView) page.findViewById(R.id.cardLevelTitle)).getText().toString());

        // the level stays chosen while the type is picked: no platinum 女性卡 at this bank
        click(page, R.id.cardTypeLayout);
        CardViews.tapInPopup("女性卡");
        // Both filters apply together: platinum level plus 女性卡 gives no rows and the empty-data
        // toast.
        waitFor("the empty result", () -> rows(page) == 0 && "暂无数据".equals(toast()));

        click(page, R.id.cardLevelLayout);
        CardViews.tapInPopup("全部");
        waitFor("the bank's 女性卡", () -> rows(page) == 1 && shows(page, "招商银行Young卡"));
        // Choosing 全部 puts the title back to its "卡等级" label instead of showing "全部".
        assertEquals("卡等级", ((TextView) page.findViewById(R.id.cardLevelTitle)).getText().toString());

        click(page, R.id.cardOrgLayout);
        CardViews.tapInPopup("VISA");
        // The type stays 女性卡 while the organisation is picked.
        waitFor("no VISA 女性卡 at this bank", () -> rows(page) == 0);
    }
}
