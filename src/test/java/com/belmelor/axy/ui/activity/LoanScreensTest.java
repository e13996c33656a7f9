package com.belmelor.axy.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.ListScreens;
import com.belmelor.axy.LoansJobBase;
import com.belmelor.axy.R;
import com.belmelor.axy.bean.LazyCardEntityResponse;
import com.belmelor.axy.ui.activity.login.JuneLoginActivity;
import com.belmelor.axy.ui.activity.oct.OctProductDetailActivity;
import com.belmelor.axy.webview.HomeBannerWithUrlActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanScreensTest extends LoansJobBase {

    private static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list of the topic page the pager shows. */
    private static ListView shownTopic(ViewPager pager) {
        View page = pager.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        return (ListView) page.findViewById(R.id.content_list);
    }

    @Test
    public void quickLoanListsTheSpeedTopics_andFastLoanShowsTheTappedTopicsLoans() {
        loginAs("13900000000", "b123456");
        QuickLoanActivity quick = start(QuickLoanActivity.class);
        waitFor("the speed topics", () -> shows(quick, "极速放款") && shows(quick, "大额低息"));
        ListView topics = (ListView) quick.findViewById(R.id.cdkeyContentLV);
        assertEquals(2, topics.getAdapter().getCount());
        row(topics, 1).findViewById(R.id.fastItemLL).performClick();

        FastLoanActivity fast = follow(FastLoanActivity.class);
        ViewPager pager = (ViewPager) fast.findViewById(R.id.fastVP);
        waitFor("the tapped topic's loans", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && pager.getCurrentItem() == 1 && shownTopic(pager) != null && shownTopic(pager).getAdapter().getCount() == 3 && shows(fast, "薪金贷"));
        assertTrue(shows(fast, "大额低息"));
        ListView loans = shownTopic(pager);
        loans.performItemClick(row(loans, 1), 1, 1);
        Intent detail = nextStarted();
        assertEquals(OctProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("productId"));
        assertEquals("speeddetail", detail.getStringExtra("loanposition"));
        OctProductDetailActivity product = start(OctProductDetailActivity.class, detail);
        waitFor("the loan", () -> shows(product, "房易贷"));
    }

    @Test
    public void newLoanShowsEachNewTopicOnce_alsoWhenOpenedAgain() throws Exception {
        Intent intent = new Intent(app(), NewLoanActivity.class).putExtra("sid", 4);
        for (int visit = 0; visit < 2; visit++) {
            NewLoanActivity screen = start(NewLoanActivity.class, intent);
            ViewPager pager = (ViewPager) screen.findViewById(R.id.fastVP);
            waitFor("the new topics", () -> shows(screen, "新品上线") && shows(screen, "信用借款")
                    && pager.getCurrentItem() == 1 && shownTopic(pager) != null && shownTopic(pager).getAdapter().getCount() == 2);
            settle(300);
            assertEquals(1, Collections.frequency(texts(screen), "新品上线"));
            assertEquals(2, pager.getAdapter().getCount());
            assertTrue(shows(screen, "信用钱包"));
            assertTrue(shows(screen, "安心分期"));
            screen.finish();
        }
    }

    @Test
    public void smartLoanChecksTheQuestionnaire_keepsIt_andRecommendsTheLoansThatFit() {
        SmartLoanActivity guest = start(SmartLoanActivity.class);
        click(guest, R.id.getMoneyTV);
        assertEquals(JuneLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        String phone = freshPhone();
        register(phone, "c123456");
        SmartLoanActivity form = start(SmartLoanActivity.class);
        TextView money = (TextView) form.findViewById(R.id.loanMoneyTV);
        waitFor("the options", () -> money.getText().length() > 0);
        click(form, R.id.getMoneyTV);
        assertEquals("姓名不能为空", toast());
        type(form, R.id.yourNameET, "王小明");
        type(form, R.id.yourIDET, "110105194912310020");
        click(form, R.id.getMoneyTV);
        assertEquals("请输入有效身份证号码", toast());
        type(form, R.id.yourIDET, "11010519491231002X");
        click(form, R.id.getMoneyTV);
        assertEquals("所在城市不能为空", toast());
        click(form, R.id.cityLL);
        pick(0, 0);
        click(form, R.id.loanMoneyTV);
        pick(3);
        click(form, R.id.loanLimitTV);
        pick(3);
        assertEquals("10000元", money.getText().toString());
        for (int id : new int[]{R.id.cardLL, R.id.wayLL, R.id.workTypeLL, R.id.moneyLL}) {
            click(form, id);
            pick(0);
        }
        click(form, R.id.getMoneyTV);
        assertEquals("请选择你是否持有社保、公积金", toast());
        click(form, R.id.socialLL);
        pick(1);
        click(form, R.id.getMoneyTV);
        waitFor("the recommendation", () -> "提交成功".equals(toast()));
        Map<String, String> kept = server().state().userByPhone(phone).loanQuestion;
        assertEquals("王小明", kept.get("name"));
        assertEquals("1", kept.get("iscard"));
        assertEquals("0", kept.get("issecurityfund"));
        assertEquals("10000", kept.get("money"));
        assertEquals("12", kept.get("deadline"));

        SmartRecommendActivity recommend = follow(SmartRecommendActivity.class);
        ListView loans = (ListView) recommend.findViewById(R.id.content_list);
        List<String> fit = new ArrayList<>();
        for (int i = 0; i < loans.getAdapter().getCount(); i++) {
            fit.add(((LazyCardEntityResponse.BorrowDetails) loans.getAdapter().getItem(i)).name);
        }
        // 10000 within the amount range and 12 months within the term; 房易贷 (from 50000) and 极速现金 (to 3000) left out
        assertEquals(Arrays.asList("信用钱包", "薪金贷", "安心分期", "车主贷"), fit);
        String first = ((TextView) row(loans, 0).findViewById(R.id.pName)).getText().toString();
        loans.performItemClick(row(loans, 0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(OctProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("questiondetail", detail.getStringExtra("loanposition"));
        OctProductDetailActivity product = start(OctProductDetailActivity.class, detail);
        waitFor("the loan", () -> shows(product, first));

        SmartLoanActivity again = start(SmartLoanActivity.class);
        waitFor("the kept answers", () -> "王小明".equals(
                ((TextView) again.findViewById(R.id.yourNameET)).getText().toString()));
    }

    @Test
    public void smartLoanSendsTheKeptAnswersItShows() throws Exception {
        String phone = freshPhone();
        account(phone, "c123456");
        loginAs(phone, "c123456");
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("money", "10000");
        kept.put("deadline", "12");
        kept.put("name", "王小明");
        kept.put("identity", "11010519491231002X");
        kept.put("province", "浙江省");
        kept.put("citty", "杭州市");
        kept.put("iscard", "1");
        kept.put("loantype", "3");
        kept.put("woketype", "2");
        kept.put("incomerange", "4");
        kept.put("issecurityfund", "0");
        synchronized (server().state()) {
            server().state().userByPhone(phone).loanQuestion = kept;
        }
        SmartLoanActivity form = start(SmartLoanActivity.class);
        waitFor("the kept answers", () -> shows(form, "旅游") && shows(form, "个体户") && shows(form, "10000元以上"));
        settle(500);
        click(form, R.id.getMoneyTV);
        waitFor("the recommendation", () -> "提交成功".equals(toast()));
        Map<String, String> sent = server().state().userByPhone(phone).loanQuestion;
        assertEquals("3", sent.get("loantype"));
        assertEquals("2", sent.get("woketype"));
        assertEquals("4", sent.get("incomerange"));
    }

    @Test
    public void helpCenterFromThePersonalTabListsTheQuestionsAndOpensTheirPages() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_personal);
        click(main, R.id.helpLL);
        HelpCenterActivity help = follow(HelpCenterActivity.class);
        ListView list = (ListView) help.findViewById(R.id.cdkeyContentLV);
        waitFor("the questions", () -> list.getAdapter().getCount() == 5);
        row(list, 0).findViewById(R.id.helpItemLL).performClick();
        Intent page = nextStarted();
        assertEquals(HomeBannerWithUrlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(server().baseUrl()));
    }

    @Test
    public void messagesListTheFirstPageOfSystemMessages() {
        loginAs("13900000000", "b123456");
        JuneMessageActivity messages = start(JuneMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.commentLV);
        waitFor("the messages", () -> list.getAdapter().getCount() == 10);
        // a text without a link opens nothing, also in a row reused from a message with a link
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                Object bean = list.getAdapter().getItem(list.getFirstVisiblePosition() + c);
                if ("text".equals(((LazyCardEntityResponse.MessageBean) bean).type)) {
                    list.getChildAt(c).findViewById(R.id.tv_dynamicDesc).performClick();
                    assertNull(nextStarted());
                }
            }
        }
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListScreens.tap(messages, "凭信用借钱，最高2万元。");
        Intent loan = nextStarted();
        assertEquals(OctProductDetailActivity.class.getName(), loan.getComponent().getClassName());
        assertEquals("2", loan.getStringExtra("productId"));
    }
}
