package com.belmelor.axy.ui.activity.cardbag;

import android.widget.ListView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.fragment.april.CardViews;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Nothing in the app opens the rewards of the held cards yet: it is started as Android starts any registered screen. */
public class BindCardRewardActivityTest extends JobTest {

    /**
     * Counts all adapter rows, not only the ones on screen.
     */
    private static int rows(BindCardRewardActivity rewards) {
        return ((ListView) rewards.findViewById(R.id.fragment_listview)).getAdapter().getCount();
    }

    @Test
    public void theHeldCardsRewardsNarrowByCardAndKind() {
        // holds 招商银行经典白金卡, 中信银行颜卡 and 广发银行车主卡
        loginAs("13800000000", "a123456");
        BindCardRewardActivity rewards = start(BindCardRewardActivity.class);
        // The first load shows five rewards across the three held cards.
        waitFor("today's rewards of the held cards", () -> rows(rewards) == 5 && shows(rewards, "加油返现"));

        click(rewards, R.id.filterLayout3);
        assertEquals("全部卡片|招商银行经典白金卡|中信银行颜卡|广发银行车主卡|", CardViews.popupEntries());
        CardViews.tapInPopup("中信银行颜卡");
        // filterLayout3 narrows by card, and its popup lists only the held cards.
        waitFor("the card's rewards", () -> rows(rewards) == 2 && shows(rewards, "观影9.9元") && shows(rewards, "周末咖啡买一送一"));

        click(rewards, R.id.filterLayout2);
        assertEquals("全部分类|美食|购物|出行|娱乐|", CardViews.popupEntries());
        CardViews.tapInPopup("美食");
        // The kind filter applies on top of the chosen card.
        waitFor("the card's food reward", () -> rows(rewards) == 1 && shows(rewards, "周末咖啡买一送一"));

        click(rewards, R.id.filterLayout2);
        CardViews.tapInPopup("购物");
        waitFor("no shopping reward on that card", () -> rows(rewards) == 0 && "暂无数据".equals(toast()));

        // 全部可用 goes on filterLayout1. Resetting the card below keeps 购物 as the kind, so all held
        // cards still give no rows.
        click(rewards, R.id.filterLayout1);
        CardViews.tapInPopup("全部可用");
        click(rewards, R.id.filterLayout3);
        CardViews.tapInPopup("全部卡片");
        waitFor("the shopping rewards of all held cards: none", () -> rows(rewards) == 0);
        click(rewards, R.id.filterLayout2);
        CardViews.tapInPopup("出行");
        // Two travel rewards come from all held cards together, not from one card.
        waitFor("the travel rewards of all held cards", () -> rows(rewards) == 2 && shows(rewards, "机场贵宾厅"));
    }
}
