package com.belmelor.axy.webview;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BorrowMoneyActivityTest extends LoansJobBase {

    /**
     * Opens the page of loan 1 with its title, url, id and ltid extras.
     */
    private static BorrowMoneyActivity open() {
        Intent intent = new Intent(app(), BorrowMoneyActivity.class).putExtra("title", "闪电借")
                .putExtra("url", server().baseUrl() + "/h5/loan.html?id=1").putExtra("id", "1").putExtra("ltid", "1");
        return start(BorrowMoneyActivity.class, intent);
    }

    private static void back(BorrowMoneyActivity screen) {
        // Only the key-down event of back is sent.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void leavingAsksFirst_thenOffersCheaperLoansOfTheSameKind() throws Exception {
        loginAs("13900000000", "b123456");
        BorrowMoneyActivity page = open();
        // Waits for the page to finish loading before back is pressed.
        settle(1500);
        back(page);
        // Choosing "not applied" leads to a second dialog with offers.
        dialog().findViewById(R.id.loanNoApplyTV).performClick();
        Dialog offers = dialog();
        ListView list = (ListView) offers.findViewById(R.id.loanRecommendLV);
        waitFor("the offers", () -> list.getChildCount() == 2);
        // The first of the two offers opens its product details.
        list.getChildAt(0).findViewById(R.id.tryItemLL).performClick();
        Intent detail = nextStarted();
        assertEquals(OctProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("productId"));
        assertEquals("loandetail", detail.getStringExtra("loanposition"));
        // Closing the offers finishes the page.
        offers.findViewById(R.id.loanRecommendCloseTV).performClick();
        assertTrue(page.isFinishing());

        BorrowMoneyActivity done = open();
        back(done);
        // Choosing "applied" finishes the page with no offers.
        dialog().findViewById(R.id.loanApplyDoneTV).performClick();
        assertTrue(done.isFinishing());
    }
}
