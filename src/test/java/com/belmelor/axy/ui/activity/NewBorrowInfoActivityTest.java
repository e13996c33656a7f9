package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.apply.ApplyImmediatelyActivity;
import com.belmelor.axy.ui.activity.newauth.AuthInfoStartActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.webview.ProtrcolActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class NewBorrowInfoActivityTest extends LoansJobBase {

    private static String text(NewBorrowInfoActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Opens the detail of the home tab's first hot loan, as a tap there does. */
    private static NewBorrowInfoActivity fromHome() {
        // The first hot loan on the home tab is the one named 闪电借.
        MainActivity main = start(MainActivity.class);
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.home_Rv);
        waitFor("the hot loans", () -> hot.getChildCount() > 0);
        hot.getChildAt(0).performClick();
        NewBorrowInfoActivity detail = follow(NewBorrowInfoActivity.class);
        waitFor("the loan", () -> text(detail, R.id.newborrow_infoname).equals("闪电借"));
        return detail;
    }

    @Test
    public void detailShowsTheLoanTermsAndVerifiedState_andNeedsTheAgreementToApply() {
        loginAs("13800000000", "a123456");
        NewBorrowInfoActivity detail = fromHome();
        assertEquals("最快10分钟放款", text(detail, R.id.newborrow_info));
        assertEquals("500-5000元", text(detail, R.id.newborrow_infomoney));
        assertEquals("1-6月", text(detail, R.id.newborrow_infotime));
        assertTrue(text(detail, R.id.newborrow_interestrate).length() > 0);
        assertTrue(text(detail, R.id.newborrow_condition).length() > 0);
        waitFor("the verified state", () -> text(detail, R.id.newborrow_authentication_text).equals("已认证"));
        CheckBox agreement = (CheckBox) detail.findViewById(R.id.newborrow_box);
        // Agreement accepted on an earlier order comes back already checked.
        assertTrue("accepted with an earlier order", agreement.isChecked());

        // The agreement link opens the protocol page.
        click(detail, R.id.newborrow_select);
        assertEquals(ProtrcolActivity.class.getName(), nextStarted().getComponent().getClassName());
        agreement.setChecked(false);
        click(detail, R.id.newborrow_next);
        assertEquals("协议未勾选", toast());
        // Without the agreement, nothing is started.
        assertNull(nextStarted());
        agreement.setChecked(true);
        click(detail, R.id.newborrow_next);
        Intent apply = nextStarted();
        assertEquals(ApplyImmediatelyActivity.class.getName(), apply.getComponent().getClassName());
        // The apply screen gets the loan's id, 1 for this loan.
        assertEquals(1, apply.getIntExtra("id", 0));
    }

    @Test
    public void anUnverifiedUserCannotApplyAndIsSentToVerification() {
        loginAs("13900000000", "b123456");
        NewBorrowInfoActivity detail = fromHome();
        assertEquals("未认证", text(detail, R.id.newborrow_authentication_text));
        // An unverified user's apply button is disabled, and a click on it starts nothing.
        assertFalse(detail.findViewById(R.id.newborrow_next).isEnabled());
        click(detail, R.id.newborrow_next);
        assertNull(nextStarted());
        click(detail, R.id.newborrow_authentication_state);
        Intent auth = nextStarted();
        assertEquals(AuthInfoStartActivity.class.getName(), auth.getComponent().getClassName());
        // Verification is told it was opened from the detail screen.
        assertEquals("detail", auth.getStringExtra("where"));
    }

    @Test
    public void theJoinedNamesTakeProductIdAndLoanposition_anUnknownProductIsRefused() {
        loginAs("13900000000", "b123456");
        Intent intent = new Intent(app(), OctProductDetailActivity.class)
                .putExtra("productId", "3").putExtra("loanposition", "daikuantuijian");
        OctProductDetailActivity detail = start(OctProductDetailActivity.class, intent);
        waitFor("the loan", () -> text(detail, R.id.newborrow_infoname).equals("薪金贷"));
        assertEquals("5000-50000元", text(detail, R.id.newborrow_infomoney));

        // The second detail screen takes the same extras. An id the server does not know ends in
        // an error toast.
        Intent unknown = new Intent(app(), AprProductDetailActivity.class)
                .putExtra("productId", "99").putExtra("loanposition", "daikuantuijian");
        start(AprProductDetailActivity.class, unknown);
        waitFor("the refusal", () -> "参数错误".equals(toast()));
    }
}
