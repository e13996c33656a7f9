package com.belmelor.axy.ui.fragment.borrow;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.widget.banner.ConvenientBanner;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewBorrowFragmentTest extends LoansJobBase {

    @Test
    public void supermarketTabListsEveryLoanWithItsBanners_andOpensTheirDetails() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_supermarket);
        View market = main.newBorrowFragment.getView();
        RecyclerView loans = (RecyclerView) market.findViewById(R.id.home_Rv);
        waitFor("all loans", () -> loans.getChildCount() == 8);
        for (String name : new String[]{"闪电借", "信用钱包", "薪金贷", "极速现金", "安心分期", "房易贷", "学子助", "车主贷"}) {
            assertTrue(name, shows(main, name));
        }
        ConvenientBanner<?> banner = (ConvenientBanner<?>) market.findViewById(R.id.home_banner);
        waitFor("the loan list banners", () -> banner.getVisibility() == View.VISIBLE
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        loans.getChildAt(5).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("13900000000", "b123456");
        loans.getChildAt(5).performClick();
        Intent detail = nextStarted();
        assertEquals(NewBorrowInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("id", 0));
        assertEquals("jdxq", detail.getStringExtra("position"));
        tapBanner(banner, 0);
        Intent fromBanner = nextStarted();
        assertEquals(2, fromBanner.getIntExtra("id", 0));
        assertEquals("jiekuanbanner", fromBanner.getStringExtra("position"));
    }
}
