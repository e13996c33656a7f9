package com.belmelor.axy.ui.fragment.april;

import android.content.Intent;
import android.widget.AbsListView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.activity.GlobalSearchActivity;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.webview.MaterialWebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.belmelor.axy.ListScreens.listOf;
import static com.belmelor.axy.ListScreens.pullUp;
import static com.belmelor.axy.ListScreens.scrollToEnd;
import static com.belmelor.axy.ListScreens.tapRow;
import static com.belmelor.axy.ListScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AprMaterialFragmentTest extends JobTest {

    /**
     * Opens the main screen on the guides tab through the whichShow extra, then waits for the tab
     * titles and the first tab's guides.
     */
    private static MainActivity openGuides() {
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class)
                .putExtra("whichShow", GlobalParams.MATERIAL_FRAGMENT));
        waitFor("the guide tabs and the first tab's guides", () -> shows(main, "提额秘籍") && shows(main, "第一张信用卡怎么选"));
        return main;
    }

    /**
     * Reads the server's count under the server state's lock; a guide never read counts as 0.
     */
    private static int reads(int guideId) {
        synchronized (server().state()) {
            Integer n = server().state().guideReads.get(guideId);
            return n == null ? 0 : n;
        }
    }

    @Test
    public void readingAGuideOpensItWithTheTokenAndTheServerCountsTheRead() {
        loginAs("13800000000", "a123456");
        MainActivity main = openGuides();
        assertTrue(shows(main, "办卡攻略") && shows(main, "用卡技巧") && shows(main, "借款指南"));
        // The count is taken before the tap, so the check holds whatever earlier reads were
        // counted.
        int before = reads(2);

        tapRow(main, "招行信用卡申请技巧");
        Intent read = nextStarted();
        assertEquals(MaterialWebViewActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("招行信用卡申请技巧", read.getStringExtra("title"));
        String token = SharedPreferencesUtils.getString(app(), "token", "");
        // The url must end with the guide id and the stored token; on failure the message shows
        // the actual url.
        assertTrue(read.getStringExtra("url"), read.getStringExtra("url").endsWith("/h5/guide.html?id=2&token=" + token));
        waitFor("the read to be counted", () -> reads(2) == before + 1);
        MaterialWebViewActivity page = start(MaterialWebViewActivity.class, read);
        assertTrue(shows(page, "招行信用卡申请技巧"));

        click(main, R.id.imgbtn_search);
        Intent search = nextStarted();
        assertEquals(GlobalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen opens at position 3.
        assertEquals(3, search.getIntExtra("currentPosition", 0));
    }

    @Test
    public void aTabPagesItsGuidesTenAtATimeUntilTheEnd() {
        MainActivity main = openGuides();
        withText(main, "提额秘籍").performClick();
        waitFor("the tab's first page", () -> shows(main, "信用卡提额的正确姿势"));
        AbsListView list = listOf(main, "信用卡提额的正确姿势");
        // The first page holds 10 guides.
        assertEquals(10, list.getCount());

        pullUp(list);
        // The second page adds 2: 10 + 2 = 12.
        waitFor("the second page", () -> list.getCount() == 12);
        scrollToEnd(list);
        assertTrue(shows(main, "还款习惯决定额度上限"));

        pullUp(list);
        // A third pull-up brings nothing: the app shows its end-of-data toast and the count stays
        // 12.
        waitFor("the end of the list", () -> ShadowToast.showedToast("没有更多数据了"));
        assertEquals(12, list.getCount());
    }
}
