package com.belmelor.axy.ui.activity.oct;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;

import org.junit.Test;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ToolKitsActivityTest extends LoansJobBase {

    @Test
    public void toolkitRecommendsLoans_andTheQueryListsLoansByCreditReport() {
        loginAs("13900000000", "b123456");
        ToolKitsActivity kits = start(ToolKitsActivity.class);
        ListView recommended = (ListView) kits.findViewById(R.id.hotRecommendLV);
        // The list must hold the four recommended loans and have drawn their names before a row is
        // tapped.
        waitFor("the recommended loans", () -> recommended.getAdapter().getCount() == 4 && shows(kits, "学子助"));
        // The record count is taken before the tap, so the wait below sees exactly the record the
        // tap adds.
        int records = server().state().records.size();
        recommended.getChildAt(0).findViewById(R.id.tookitItemLL).performClick();
        Intent detail = nextStarted();
        assertEquals(OctProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("productId"));
        assertEquals("daikuantuijian", detail.getStringExtra("loanposition"));
        waitFor("the tap to be recorded", () -> server().state().records.size() > records);
        Store.Record record = server().state().records.get(server().state().records.size() - 1);
        assertEquals("1", record.params.get("rid"));

        click(kits, R.id.loanQuerryLL);
        LoanQuerryActivity query = follow(LoanQuerryActivity.class);
        GridView credit = (GridView) query.findViewById(R.id.yesGridView);
        GridView noCredit = (GridView) query.findViewById(R.id.noGridView);
        // Four loans on the credit report and three off it.
        waitFor("both lists", () -> credit.getAdapter().getCount() == 4 && noCredit.getAdapter().getCount() == 3);

        click(query, R.id.startSearchTV);
        assertEquals("请输入网贷名称", toast());
        type(query, R.id.searchLoanET, "学子");
        click(query, R.id.startSearchTV);
        // A search hides the credit-report section and leaves the one match in the other grid.
        waitFor("the search", () -> query.findViewById(R.id.yesCreditLL).getVisibility() == View.GONE
                && noCredit.getAdapter().getCount() == 1);
        assertTrue(shows(query, "学子助"));
        type(query, R.id.searchLoanET, "没有这个");
        click(query, R.id.startSearchTV);
        waitFor("no result", () -> query.findViewById(R.id.noResultTV).getVisibility() == View.VISIBLE);

        // The query screen is still behind the opened list, so its second link can be tapped
        // directly.
        click(query, R.id.lookAllYesTV);
        CreditLoanActivity all = follow(CreditLoanActivity.class);
        waitFor("every loan on the credit report", () -> shows(all, "车主贷") && shows(all, "信用钱包"));
        assertFalse(shows(all, "闪电借"));
        click(query, R.id.lookAllNoTV);
        NoCreditLoanActivity none = follow(NoCreditLoanActivity.class);
        waitFor("every loan off the credit report", () -> shows(none, "闪电借") && shows(none, "极速现金")
                && shows(none, "学子助"));
        assertFalse(shows(none, "车主贷"));
    }
}
