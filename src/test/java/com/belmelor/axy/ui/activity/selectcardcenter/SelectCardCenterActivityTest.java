package com.belmelor.axy.ui.activity.selectcardcenter;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.fragment.april.CardViews;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Nothing in the app opens the card centre yet: it is started as Android starts any registered screen. */
public class SelectCardCenterActivityTest extends JobTest {

    private static int rows(SelectCardCenterActivity centre) {
        return ((ListView) centre.findViewById(R.id.divider_listview)).getAdapter().getCount();
    }

    @Test
    public void theCardCentrePagesAndItsFourFiltersNarrowTheCards() {
        loginAs("13800000000", "a123456");
        SelectCardCenterActivity centre = start(SelectCardCenterActivity.class);
        ListView list = (ListView) centre.findViewById(R.id.divider_listview);
        // The first page holds ten cards.
        waitFor("the first page", () -> rows(centre) == 10);

        // Scrolling to the last row lets the upward pull (negative distance) load the next page:
        // 10 + 2 = 12 rows.
        list.setSelection(9);
        waitFor("the end of the list", () -> !list.canScrollVertically(1));
        CardViews.pull(centre.findViewById(R.id.refresh_layout), -600);
        waitFor("the second page", () -> rows(centre) == 12);
        assertEquals("招商银行全币种国际卡", ((LazyCardEntityResponse.CreditCardDetails) list.getAdapter().getItem(11)).name);

        click(centre, R.id.filterLayout1);
        // every bank, with the groups of card organisations (交通银行) too
        assertEquals("全部|招商银行|中信银行|广发银行|浦发银行|交通银行|", CardViews.popupEntries());
        CardViews.tapInPopup("浦发银行");
        waitFor("浦发银行's cards", () -> rows(centre) == 2 && shows(centre, "浦发银行梦卡"));
        assertEquals("浦发银行", ((TextView) centre.findViewById(R.id.filterTitle1)).getText().toString());

        click(centre, R.id.filterLayout2);
        CardViews.tapInPopup("钻石卡");
        waitFor("its diamond card", () -> rows(centre) == 1 && shows(centre, "浦发银行AE白金卡"));

        click(centre, R.id.filterLayout3);
        CardViews.tapInPopup("美国运通");
        // the list already shows that card: wait for the answer itself (its loading dialog closes)
        waitFor("still the diamond AE card", () -> rows(centre) == 1 && !CardViews.dialogShows("正在加载…"));

        click(centre, R.id.filterLayout4);
        CardViews.tapInPopup("车主卡");
        // A filter that matches nothing empties the list and shows a toast.
        waitFor("no such card", () -> rows(centre) == 0 && "暂无数据".equals(toast()));

        click(centre, R.id.filterLayout4);
        CardViews.tapInPopup("全部");
        waitFor("the card again", () -> rows(centre) == 1);
        list.getChildAt(0).findViewById(R.id.subLayout).performClick();
        Intent details = nextStarted();
        assertEquals(CreditCardDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped card's id goes to the details screen as an int extra.
        assertEquals(8, details.getIntExtra("cardId", -1));
    }
}
