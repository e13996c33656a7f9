package com.belmelor.axy.ui.activity.carddetails;

import android.content.Intent;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.fragment.april.CardViews;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertFalse;

/** Nothing in the app opens a card's offers yet: it is started as Android starts any registered screen. */
public class EnjoyRewardActivityTest extends JobTest {

    private static EnjoyRewardActivity open(int cardId) {
        return start(EnjoyRewardActivity.class, new Intent(app(), EnjoyRewardActivity.class).putExtra("cardId", cardId));
    }

    @Test
    public void aCardsOffersShowAndThereIsNoSecondPageOrNoneAtAll() {
        EnjoyRewardActivity offers = open(1);
        waitFor("the card's offers", () -> shows(offers, "周三美食5折") && shows(offers, "机场贵宾厅"));
        // An upward drag of 600 asks for the next page.
        CardViews.pull(offers.findViewById(R.id.activityRefreshLayout), -600);
        // An empty second page ends with this toast rather than an error.
        waitFor("the empty second page", () -> "没有更多数据了".equals(toast()));

        EnjoyRewardActivity none = open(9);
        // Card 9 has no offers at all, so even the first page is empty.
        waitFor("a card without offers", () -> "暂无数据".equals(toast()));
    }

    @Test
    public void aPullUpWithoutNetworkClosesTheLoadingDialog() {
        EnjoyRewardActivity offers = open(1);
        waitFor("the card's offers", () -> shows(offers, "周三美食5折"));
        // From here on, every request on the shared OkGo instance fails with an IOException. The
        // change stays on that instance after this test.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    throw new IOException("no network");
                }).build());
        CardViews.pull(offers.findViewById(R.id.activityRefreshLayout), -600);
        waitFor("the network failure", () -> "网络连接失败，请检查网络设置".equals(toast()));
        // The loading dialog must be closed on the failure path too, not only after a response.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
