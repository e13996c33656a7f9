package com.belmelor.axy.ui.activity.carddetails;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.AprCardCommentActivity;
import com.belmelor.axy.ui.activity.cardbag.opengift.DecOpenCardGiftActivity;
import com.belmelor.axy.ui.fragment.april.CardViews;
import com.belmelor.axy.webview.CommentWebActivity;

import org.junit.Test;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreditCardDetailsActivityTest extends JobTest {

    /** What the card lists send for a card. */
    private static CreditCardDetailsActivity open(int cardId) {
        return start(CreditCardDetailsActivity.class,
                new Intent(app(), CreditCardDetailsActivity.class).putExtra("cardId", cardId));
    }

    /**
     * Looks for a card-type record on the record endpoint with this rid and device number. The
     * store is read under its own lock, as the other helpers here do.
     */
    private static boolean recorded(String device, String rid) {
        synchronized (server().state()) {
            for (Store.Record r : server().state().records) {
                if (r.path.endsWith("/v1/user/record/add.shtml") && rid.equals(r.params.get("rid"))
                        && "card".equals(r.params.get("type")) && device.equals(r.params.get("devicenum"))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void detailsShowTheCardAndLeadToApplyingCommentsGiftsAndTheHotline() {
        loginAs("13800000000", "a123456");
        CreditCardDetailsActivity details = open(1);
        ListView bright = (ListView) details.findViewById(R.id.brightListView);
        ListView integrals = (ListView) details.findViewById(R.id.integrationContentListView);
        waitFor("the card", () -> shows(details, "招商银行经典白金卡"));
        // Four highlight rows. 开卡礼 and 客服电话 among them are tapped further down.
        waitFor("its highlights", () -> bright.getChildCount() == 4);
        waitFor("its rights", () -> shows(details, "机场贵宾厅"));
        waitFor("its points", () -> integrals.getChildCount() > 0);
        // the conditions open on a tap; the rights close on one
        click(details, R.id.conditionTitleLayout);
        assertTrue(shows(details, "年满18周岁，有稳定收入"));
        click(details, R.id.rightsTitleLayout);
        assertFalse(shows(details, "机场贵宾厅"));
        // the points rules come grouped by kind: two of 积分规则, one of 积分兑换
        assertEquals(2, integrals.getAdapter().getCount());
        assertTrue(shows(details, "每消费20元积1分") && shows(details, "生日当月消费双倍积分") && shows(details, "1000积分可兑换10元话费"));

        CardViews.apart();
        click(details, R.id.applyCard);
        // The question names the card's bank.
        assertTrue(CardViews.dialogShows("您目前持有招商银行的银行卡吗？"));
        CardViews.tapInDialog("尚未持有");
        Intent apply = nextStarted();
        assertEquals(CommentWebActivity.class.getName(), apply.getComponent().getClassName());
        // cid is the cardId given to open(1), sent as text in the URL.
        assertEquals(server().baseUrl() + "/h5/card/apply.html?cid=1", apply.getStringExtra("url"));
        assertEquals("招商银行", apply.getStringExtra("title"));
        // The device id is read from the screen so it can be matched against the record's
        // devicenum.
        String device = com.belmelor.axy.utils.PhoneUtils.getDeviceID(details);
        // The application is recorded by a request of its own, so the test waits for it instead of
        // asserting at once.
        waitFor("the application to be recorded", () -> recorded(device, "1"));

        CardViews.apart();
        click(details, R.id.allComment);
        Intent comments = nextStarted();
        assertEquals(AprCardCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen gets the card id as the string "1", although it came in as an int.
        assertEquals("1", comments.getStringExtra("commentId"));

        CardViews.tapRow(bright, "开卡礼");
        DecOpenCardGiftActivity gifts = follow(DecOpenCardGiftActivity.class);
        waitFor("the card's first-use gift", () -> shows(gifts, "首刷送拉杆箱"));

        // Granted beforehand so the hotline tap goes straight to the dialog and the call intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        CardViews.tapRow(bright, "客服电话");
        assertTrue(CardViews.dialogShows("拨打客服热线：95555"));
        CardViews.tapInDialog("拨打");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:95555", call.getDataString());
    }

    @Test
    public void aCardNotAppliedForOnlineOffersTheBanksOtherCardsAndAnUnknownCardShowsTheError() {
        loginAs("13800000000", "a123456");
        CreditCardDetailsActivity details = open(11);
        waitFor("the card", () -> shows(details, "中信银行淘宝联名卡"));
        CardViews.apart();
        click(details, R.id.applyCard);
        // Card 11 cannot be applied for online. Its dialog offers the bank's other cards instead.
        assertTrue(CardViews.dialogShows("该信用卡不支持在线办卡"));
        CardViews.tapInDialog("申请此行其他卡片");
        Intent other = nextStarted();
        assertEquals(CommentWebActivity.class.getName(), other.getComponent().getClassName());
        // id is the bank of card 11, not the card.
        assertEquals(server().baseUrl() + "/h5/bank.html?id=2", other.getStringExtra("url"));

        CreditCardDetailsActivity unknown = open(999);
        // The server refuses an unknown card id with 参数错误, and the introduction stays hidden.
        waitFor("the server's refusal", () -> "参数错误".equals(toast()));
        assertEquals(android.view.View.GONE, unknown.findViewById(R.id.introduceLayout).getVisibility());
    }

    @Test
    public void aPointsRuleOfNoKindLeavesTheGroupedRulesShowing() {
        // card 2 has one rule the server sends without its kind
        CreditCardDetailsActivity details = open(2);
        ListView integrals = (ListView) details.findViewById(R.id.integrationContentListView);
        waitFor("its points", () -> integrals.getChildCount() > 0);
        // The rule without a kind does not add a third group.
        assertEquals(2, integrals.getAdapter().getCount());
    }

    @Test
    public void aGiftWithoutADescriptionIsListedWithTheOthers() {
        // The gift screen takes the card id under "cid", not "cardId".
        DecOpenCardGiftActivity gifts = start(DecOpenCardGiftActivity.class,
                new Intent(app(), DecOpenCardGiftActivity.class).putExtra("cid", 2));
        waitFor("the card's gifts", () -> shows(gifts, "开卡送积分") && shows(gifts, "首刷送拉杆箱"));
    }
}
