package com.belmelor.axy.ui.activity.apply;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApplyImmediatelyListActivityTest extends LoansJobBase {

    /** The apply form as the home tab opens it for a verified user (no product: id 0). */
    private static ApplyImmediatelyListActivity recommend(String money, String months) {
        ApplyImmediatelyActivity form = start(ApplyImmediatelyActivity.class,
                new Intent(app(), ApplyImmediatelyActivity.class).putExtra("id", 0));
        type(form, R.id.apply_immediately_money_value, money);
        type(form, R.id.apply_immediately_data_value, months);
        click(form, R.id.apply_immediately_next);
        return follow(ApplyImmediatelyListActivity.class);
    }

    private static ListView list(ApplyImmediatelyListActivity screen) {
        return (ListView) screen.findViewById(R.id.apply_immediately_listview);
    }

    private static void choose(ApplyImmediatelyListActivity screen, int row) {
        // Counts visible rows, so the row must be on screen.
        list(screen).getChildAt(row).findViewById(R.id.apply_list_choice).performClick();
    }

    private static String header(ApplyImmediatelyListActivity screen) {
        return ((TextView) screen.findViewById(R.id.apply_immediately_top_text)).getText().toString();
    }

    private static List<Integer> lids(List<Store.Order> orders) {
        List<Integer> out = new ArrayList<>();
        for (Store.Order o : orders) {
            out.add(o.lid);
        }
        return out;
    }

    @Test
    public void theRecommendedLoansAreAppliedForTogether_thenTheSupplementaryOnes() {
        String phone = freshPhone();
        register(phone, "c123456");
        verifiedOnServer(phone);
        ApplyImmediatelyListActivity screen = recommend("5000", "6");
        // Five loans fit 5000 yuan over 6 months.
        waitFor("the recommended loans", () -> list(screen).getChildCount() == 5);
        for (String name : new String[]{"闪电借", "信用钱包", "薪金贷", "安心分期", "学子助"}) {
            assertTrue(name, shows(screen, name));
        }
        assertTrue(header(screen), header(screen).contains("申请5家平台，平均预计成功率66%"));

        // Refused until the authorisation box is ticked.
        click(screen, R.id.apply_immediately_list_next);
        assertEquals("请勾选《个人信息查询及使用授权书》", toast());
        ((CheckBox) screen.findViewById(R.id.apply_immediately_list_agreement_img)).setChecked(true);
        // Rows start chosen; tapping all five unchooses every one, so next is refused.
        for (int row = 0; row < 5; row++) {
            choose(screen, row);
        }
        click(screen, R.id.apply_immediately_list_next);
        assertEquals("请选择至少1家平台", toast());
        assertTrue(ordersOf(phone).isEmpty());

        // Rows 0 and 2 are chosen again, which become the orders for loans 1 and 3.
        choose(screen, 0);
        choose(screen, 2);
        assertTrue(header(screen), header(screen).contains("申请2家平台"));
        click(screen, R.id.apply_immediately_list_next);
        waitFor("the supplementary loans", () -> header(screen).contains("建议您补充申请如下平台"));
        assertEquals(Arrays.asList(1, 3), lids(ordersOf(phone)));
        assertEquals(5000, ordersOf(phone).get(0).money);
        // Once the first orders are placed, the supplementary stage hides the agreement.
        assertEquals(View.GONE, screen.findViewById(R.id.apply_immediately_list_agreement_lin).getVisibility());
        waitFor("the supplementary list", () -> list(screen).getChildCount() == 1 && shows(screen, "车主贷"));

        click(screen, R.id.apply_immediately_list_next);
        waitFor("the supplementary order", () -> screen.isFinishing());
        // The one supplementary loan is loan 8; ordering it ends the list with the success screen.
        assertEquals(Arrays.asList(1, 3, 8), lids(ordersOf(phone)));
        ApplyImmediatelySuccessActivity success = follow(ApplyImmediatelySuccessActivity.class);
        assertEquals(View.VISIBLE, success.findViewById(R.id.apply_immediately_success_re).getVisibility());
    }

    @Test
    public void aRefusedOrderLeavesTheUserOnTheList() throws Exception {
        String phone = freshPhone();
        account(phone, "c123456");
        loginAs(phone, "c123456");
        ApplyImmediatelyListActivity screen = recommend("1000", "3");
        waitFor("the recommended loans", () -> list(screen).getChildCount() == 3);
        ((CheckBox) screen.findViewById(R.id.apply_immediately_list_agreement_img)).setChecked(true);
        click(screen, R.id.apply_immediately_list_next);
        // No toast confirms the refusal, so the test just waits a fixed time before checking
        // nothing happened.
        settle(1000);
        assertTrue(ordersOf(phone).isEmpty());
        assertFalse(screen.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void anAmountNoLoanLendsShowsNoData() {
        String phone = freshPhone();
        register(phone, "c123456");
        // No loan lends 900000, so the list shows its no-data panel and hides next.
        ApplyImmediatelyListActivity screen = recommend("900000", "12");
        waitFor("no data", () -> screen.findViewById(R.id.apply_immediately_list_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.apply_immediately_list_next).getVisibility());
    }
}
