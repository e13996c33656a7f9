package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.carddetails.CreditCardDetailsActivity;
import com.belmelor.axy.ui.fragment.april.CardViews;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.webview.CommentWebActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BankListActivityTest extends JobTest {

    /**
     * Pager children follow neither adapter order nor count; only nearby pages exist. Pages are
     * therefore found by the card they show.
     */
    private static View page(ViewPager pager, String card) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (CardViews.contains(pager.getChildAt(i), card)) {
                return pager.getChildAt(i);
            }
        }
        // This also fails when the card's page is not currently created.
        throw new AssertionError("no page shows " + card);
    }

    @Test
    public void aFunctionTagsCardsPageByPagerAndGalleryAndLeadToDetailsAndApplying() {
        loginAs("13800000000", "a123456");
        // what the card tab's function tag 高额度 sends
        BankListActivity list = start(BankListActivity.class, new Intent(app(), BankListActivity.class).putExtra("tlids", "1"));
        ViewPager pager = (ViewPager) list.findViewById(R.id.viewpager);
        Gallery gallery = (Gallery) list.findViewById(R.id.gallery);
        // Tag "1" gives 4 cards, and the pager and gallery must show the same 4.
        waitFor("the tag's cards", () -> pager.getAdapter().getCount() == 4 && shows(list, "招商银行经典白金卡"));
        assertEquals(4, gallery.getAdapter().getCount());

        pager.setCurrentItem(1);
        waitFor("the gallery to follow the pager", () -> gallery.getSelectedItemPosition() == 1
                && shows(list, "中信银行i白金卡"));
        gallery.setSelection(3);
        waitFor("the pager to follow the gallery", () -> pager.getCurrentItem() == 3);

        ShadowClick.tap(page(pager, "广发银行臻尚白金卡").findViewById(R.id.lookRL));
        Intent details = nextStarted();
        assertEquals(CreditCardDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the card id as an int extra.
        assertEquals(10, details.getIntExtra("cardId", -1));

        // this card has only the link for new holders: it opens at once
        ShadowClick.tap(page(pager, "广发银行臻尚白金卡").findViewById(R.id.makeCardTV));
        Intent apply = nextStarted();
        assertEquals(CommentWebActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(server().baseUrl() + "/h5/card/apply.html?cid=10", apply.getStringExtra("url"));
        // Applying stores the card's bank id (3 here) before the link opens.
        assertEquals(3, app().getSharedPreferences(SharedPreferencesUtils.FILE_NAME, 0).getInt("applyBankID", 0));

        pager.setCurrentItem(0);
        waitFor("the first card", () -> pager.getCurrentItem() == 0);
        ShadowClick.tap(page(pager, "招商银行经典白金卡").findViewById(R.id.makeCardTV));
        // A card that also has a holder link asks first whether the user holds that bank's card.
        assertTrue(CardViews.dialogShows("您目前持有招商银行的银行卡吗？"));
        CardViews.tapInDialog("已经持有");
        // Answering 已经持有 adds holder=1 to the apply link.
        assertEquals(server().baseUrl() + "/h5/card/apply.html?cid=1&holder=1", nextStarted().getStringExtra("url"));
    }

    /** A tap apart from the last one, as the app's double-tap guard wants. */
    private static final class ShadowClick {
        static void tap(View v) {
            // Each tap is spaced from the previous one, so the double-tap guard does not drop it.
            CardViews.apart();
            v.performClick();
        }
    }
}
