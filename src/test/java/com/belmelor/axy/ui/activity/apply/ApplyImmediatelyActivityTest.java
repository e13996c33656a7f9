package com.belmelor.axy.ui.activity.apply;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;

import org.junit.Test;

import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApplyImmediatelyActivityTest extends LoansJobBase {

    /** From the home tab's first hot loan through its detail to the apply form, as the app goes. */
    private static ApplyImmediatelyActivity applyFromDetail() {
        MainActivity main = start(MainActivity.class);
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.home_Rv);
        // The detail must show the verified state before next, or the apply form is not reached.
        waitFor("the hot loans", () -> hot.getChildCount() > 0);
        hot.getChildAt(0).performClick();
        NewBorrowInfoActivity detail = follow(NewBorrowInfoActivity.class);
        waitFor("the verified state", () -> "已认证".equals(
                ((TextView) detail.findViewById(R.id.newborrow_authentication_text)).getText().toString()));
        ((CheckBox) detail.findViewById(R.id.newborrow_box)).setChecked(true);
        click(detail, R.id.newborrow_next);
        return follow(ApplyImmediatelyActivity.class);
    }

    private static void fill(ApplyImmediatelyActivity form, String money, String months) {
        type(form, R.id.apply_immediately_money_value, money);
        type(form, R.id.apply_immediately_data_value, months);
        click(form, R.id.apply_immediately_next);
    }

    @Test
    public void applyingForOneLoanPlacesTheOrderAndShowsTheOthersThatFit() {
        String phone = freshPhone();
        register(phone, "c123456");
        verifiedOnServer(phone);
        ApplyImmediatelyActivity form = applyFromDetail();

        // Each bad input (no amount, 1005, no term) is refused with its own toast, and none of
        // them places an order.
        fill(form, "", "3");
        assertEquals("请输入借款金额", toast());
        fill(form, "1005", "3");
        assertEquals("请输入正确借款金额", toast());
        fill(form, "1000", "");
        assertEquals("请输入借款期限", toast());
        assertTrue(ordersOf(phone).isEmpty());

        fill(form, "1000", "3");
        waitFor("the order", () -> form.isFinishing());
        List<Store.Order> orders = ordersOf(phone);
        assertEquals(1, orders.size());
        // The first hot loan on the home tab is loan 1.
        assertEquals(1, orders.get(0).lid);
        assertEquals(1000, orders.get(0).money);
        assertEquals(3, orders.get(0).deadline);
        ApplyImmediatelySuccessActivity success = follow(ApplyImmediatelySuccessActivity.class);
        ListView others = (ListView) success.findViewById(R.id.apply_immediately_success_listview);
        // loans for 1000 yuan over 3 months, the one applied for left out
        assertEquals(2, others.getAdapter().getCount());
        assertTrue(shows(success, "信用钱包"));
        assertTrue(shows(success, "学子助"));

        // the same order again: refused, and no success page
        ApplyImmediatelyActivity again = applyFromDetail();
        fill(again, "1000", "3");
        waitFor("the refusal", () -> "您已申请过该产品，请勿重复申请".equals(toast()));
        assertEquals(1, ordersOf(phone).size());
        assertFalse(again.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void anUnverifiedUserCannotOrder() {
        String phone = freshPhone();
        register(phone, "c123456");
        // Started straight from an intent with loan 4, since an unverified user cannot get here
        // through the detail screen.
        ApplyImmediatelyActivity form = start(ApplyImmediatelyActivity.class,
                new Intent(app(), ApplyImmediatelyActivity.class).putExtra("id", 4));
        fill(form, "1000", "1");
        waitFor("the refusal", () -> "身份未认证".equals(toast()));
        assertTrue(ordersOf(phone).isEmpty());
        assertNull(nextStarted());
    }
}
