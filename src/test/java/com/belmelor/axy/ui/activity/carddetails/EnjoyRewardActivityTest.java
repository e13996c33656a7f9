package com.belmelor.axy.ui.activity.carddetails;

import android.content.Intent;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.fragment.april.CardViews;

import org.junit.Test;

/** Nothing in the app opens a card's offers yet: it is started as Android starts any registered screen. */
public class EnjoyRewardActivityTest extends JobTest {

    private static EnjoyRewardActivity open(int cardId) {
        return start(EnjoyRewardActivity.class, new Intent(app(), EnjoyRewardActivity.class).putExtra("cardId", cardId));
    }

    @Test
    public void aCardsOffersShowAndThereIsNoSecondPageOrNoneAtAll() {
        EnjoyRewardActivity offers = open(1);
        waitFor("the card's offers", () -> shows(offers, "周三美食5折") && shows(offers, "机场贵宾厅"));
        CardViews.pull(offers.findViewById(R.id.activityRefreshLayout), -600);
        waitFor("the empty second page", () -> "没有更多数据了".equals(toast()));

        EnjoyRewardActivity none = open(9);
        waitFor("a card without offers", () -> "暂无数据".equals(toast()));
    }
}
