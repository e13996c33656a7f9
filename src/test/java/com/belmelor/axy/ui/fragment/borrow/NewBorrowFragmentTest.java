package com.belmelor.axy.ui.fragment.borrow;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.adapter.HomeAdapter;
import com.belmelor.axy.bean.HomeEntity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.login.LoginActivity;
import com.belmelor.axy.widget.banner.ConvenientBanner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewBorrowFragmentTest extends LoansJobBase {

    /**
     * Scrolls to the position and idles the main looper so a holder is bound for it; an off-screen
     * position would have no holder.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void supermarketTabListsEveryLoanWithItsBanners_andOpensTheirDetails() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_supermarket);
        View market = main.newBorrowFragment.getView();
        RecyclerView loans = (RecyclerView) market.findViewById(R.id.home_Rv);
        // The adapter must hold all 8 loans, not just the rows laid out.
        waitFor("all loans", () -> loans.getAdapter().getItemCount() == 8);
        List<String> names = new ArrayList<>();
        for (HomeEntity.ResponseBean.ListBean loan : ((HomeAdapter) loans.getAdapter()).getmDatas()) {
            names.add(loan.getName());
        }
        assertEquals(Arrays.asList("闪电借", "信用钱包", "薪金贷", "极速现金", "安心分期", "学子助", "房易贷", "车主贷"), names);
        waitFor("the first rows", () -> shows(main, "闪电借") && shows(main, "1000-20000元"));
        ConvenientBanner<?> banner = (ConvenientBanner<?>) market.findViewById(R.id.home_banner);
        waitFor("the loan list banners", () -> banner.getVisibility() == View.VISIBLE
                && ((ViewPager) banner.getChildAt(0)).getAdapter() != null);
        // The loan list has two banners.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // Logged out, the sixth loan (position 5) leads to login.
        row(loans, 5).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("13900000000", "b123456");
        // After login, the same row opens the loan details with id 7 and position "jdxq".
        row(loans, 5).performClick();
        Intent detail = nextStarted();
        assertEquals(NewBorrowInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getIntExtra("id", 0));
        assertEquals("jdxq", detail.getStringExtra("position"));
        // The first banner opens loan 2 with the banner's own position tag.
        tapBanner(banner, 0);
        Intent fromBanner = nextStarted();
        assertEquals(2, fromBanner.getIntExtra("id", 0));
        assertEquals("jiekuanbanner", fromBanner.getStringExtra("position"));
    }
}
