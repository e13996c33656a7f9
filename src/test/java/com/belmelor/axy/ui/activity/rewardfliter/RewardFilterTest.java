package com.belmelor.axy.ui.activity.rewardfliter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.belmelor.axy.JobTest;
import com.belmelor.axy.R;
import com.belmelor.axy.common.GlobalParams;
import com.belmelor.axy.ui.fragment.april.CardViews;
import com.belmelor.axy.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nothing in the app shows the reward filters yet (their rewards tab is not in this app): the quick
 * filter pop-up is shown over a screen, the senior filter opens from it.
 */
public class RewardFilterTest extends JobTest {

    /**
     * The same preferences file SharedPreferencesUtils writes, opened with mode 0 (private).
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences(SharedPreferencesUtils.FILE_NAME, 0);
    }

    /**
     * The tab name is saved before the pop-up is built, and a bare activity hosts it.
     */
    private static RewardBasicFilterPopWindow showQuickFilter() {
        SharedPreferencesUtils.saveString(app(), GlobalParams.REWARD_TAB_NAME, "精选");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RewardBasicFilterPopWindow quick = new RewardBasicFilterPopWindow(host);
        quick.showAtLocation(host.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        return quick;
    }

    private static void tap(View v) {
        CardViews.apart();
        v.performClick();
    }

    /**
     * Only the grid's laid-out children are searched, so the item must already be drawn; a missing
     * item fails the test.
     */
    private static void tapInGrid(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (find(grid.getChildAt(i), text) != null) {
                tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no grid item " + text);
    }

    /**
     * Robolectric keeps every broadcast sent during the test, so this is true if any broadcast had
     * the action.
     */
    private static boolean sent(String action) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        for (Intent i : sent) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theQuickFilterKeepsTheTodaySwitchAndRefusesMyCardsWhenLoggedOut() {
        RewardBasicFilterPopWindow quick = showQuickFilter();
        View pop = quick.getContentView();
        // Logged out, the my-cards switch is refused with a toast.
        tap(pop.findViewById(R.id.myCardRewardSwitch));
        assertEquals("您还没有登录，请先登录", toast());
        tap(pop.findViewById(R.id.dayRewardSwitch));
        tap(pop.findViewById(R.id.filterConfirm));
        assertFalse(quick.isShowing());
        // The day switch is saved as on; the card switch reads false even with a default of true,
        // so false was written.
        assertTrue(prefs().getBoolean(GlobalParams.NEAR_REWARD_DAY_SWITCH, false));
        assertFalse(prefs().getBoolean(GlobalParams.NEAR_REWARD_CARD_SWITCH, true));
        assertTrue(sent("reward_filter_action"));
    }

    @Test
    public void theSeniorFilterSavesTagsAndBanksAndTheHeldBanksMeanMyCards() {
        loginAs("13800000000", "a123456");
        RewardBasicFilterPopWindow quick = showQuickFilter();
        // the banks of the cards held: 招商银行, 中信银行, 广发银行
        waitFor("the held cards' banks", () -> "1,2,3".equals(prefs().getString(GlobalParams.BIND_CARD_BANK_IDS, "")));
        tap(quick.getContentView().findViewById(R.id.topFilterLayout));
        RewardSeniorFilterActivity senior = follow(RewardSeniorFilterActivity.class);
        GridView tags = (GridView) senior.findViewById(R.id.rewardGrid);
        GridView banks = (GridView) senior.findViewById(R.id.bankGrid);
        waitFor("the tags and banks", () -> shows(senior, "折扣") && shows(senior, "浦发银行"));

        tapInGrid(tags, "折扣");
        tapInGrid(tags, "返现");
        tapInGrid(banks, "中信银行");
        tap(find(senior.getWindow().getDecorView(), "完成"));
        assertTrue(senior.isFinishing());
        // Picking 折扣 and 返现 saves tag ids "2,3"; picking 中信银行 saves bank id "2".
        assertEquals("2,3", prefs().getString(GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS, ""));
        assertEquals("2", prefs().getString(GlobalParams.NEAR_REWARD_SELECT_BANK_IDS, ""));
        assertTrue(sent("reward_filter_action"));
        // Finishing the senior filter also closes the quick pop-up behind it.
        waitFor("the quick filter to close", () -> !quick.isShowing());

        // opened again, it shows what was saved; picking exactly the held banks means "my cards"
        RewardSeniorFilterActivity again = start(RewardSeniorFilterActivity.class,
                new Intent(app(), RewardSeniorFilterActivity.class).putExtra(GlobalParams.REWARD_TAB_NAME, "精选"));
        GridView banks2 = (GridView) again.findViewById(R.id.bankGrid);
        waitFor("the banks", () -> shows(again, "浦发银行"));
        // 中信银行 is still picked from the first save; adding these two makes the set equal to the
        // held banks 1, 2 and 3.
        tapInGrid(banks2, "招商银行");
        tapInGrid(banks2, "广发银行");
        tap(find(again.getWindow().getDecorView(), "完成"));
        assertTrue(prefs().getBoolean(GlobalParams.NEAR_REWARD_CARD_SWITCH, false));
        assertEquals("no banks of their own", "", prefs().getString(GlobalParams.NEAR_REWARD_SELECT_BANK_IDS, ""));
        assertEquals("2,3", prefs().getString(GlobalParams.NEAR_REWARD_SELECT_REWARD_TAGS, ""));
    }
}
