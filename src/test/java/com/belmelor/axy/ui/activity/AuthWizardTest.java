package com.belmelor.axy.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.view.MyAuthPhoneDialog;
import com.megvii.idcardlib.IDCardScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two four-step wizards (nothing in the app opens them, so the tests start them as Android
 * would). Their identity step scans through the licensed SDK, whose licence is always refused.
 */
public class AuthWizardTest extends VerifyTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void bothWizardsKeepTheIdentityStepBehindTheRefusedLicence() throws Exception {
        Store.User user = freshUser();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        AuthInfoActivity wizard = start(AuthInfoActivity.class);
        waitFor("the licence answer", () -> "认证启动失败，请重试".equals(toast()));
        click(wizard, R.id.loading_front);
        answer(wizard, IDCardScanActivity.class);
        click(wizard, R.id.loading_layout_livenessBtn);
        assertEquals("请先拍摄并上传您的身份证", toast());
        click(wizard, R.id.nextTV);
        assertEquals("请上传身份证正面", toast());

        AuthInfoFromHomeActivity fromHome = start(AuthInfoFromHomeActivity.class);
        settle(300);
        click(fromHome, R.id.nextTV);
        assertEquals("请上传身份证正面", toast());
        assertTrue(fromHome.findViewById(R.id.statusLL1).isShown());
        assertNull(user.identity);
    }

    @Test
    public void theWizardTakesHomeWorkAndContactsFromThePhoneBookThenTheCarrierAndTheScore() throws Exception {
        Store.User user = register();
        user.identity = map("name", "孙七", "identity", "110101199001011237");
        loginAs(user.phone, PWD);
        phoneBook("陈晨", "137 0000 3333", "周舟", "137-0000-4444");
        AuthInfoActivity wizard = start(AuthInfoActivity.class, new Intent(app(), AuthInfoActivity.class).putExtra("type", 2));
        settle(300);
        click(wizard, R.id.liveAddressTV);
        pick("北京市", "北京市");
        type(wizard, R.id.detailLiveAddressET, "朝阳区建国路8号");
        type(wizard, R.id.companyNameET, "示例商贸公司");
        type(wizard, R.id.araNumET, "010");
        type(wizard, R.id.companyPhoneET, "65001234");
        click(wizard, R.id.nextTV);
        assertEquals("请选择选择工作地", toast());
        click(wizard, R.id.workCityTV);
        pick("上海市", "上海市");
        type(wizard, R.id.detailWorkAddressET, "静安区南京西路2号");
        type(wizard, R.id.contactNameET1, "陈晨");
        click(wizard, R.id.relationshipTV1);
        pick("朋友");
        click(wizard, R.id.contactBookIV1);
        fromPhoneBook(wizard, 0);
        assertEquals("13700003333", text(wizard, R.id.relationshipPhoneET1));
        type(wizard, R.id.contactNameET2, "周舟");
        click(wizard, R.id.relationshipTV2);
        pick("同学");
        click(wizard, R.id.contactBookIV2);
        fromPhoneBook(wizard, 1);
        type(wizard, R.id.wechatET, "sunqi7");
        click(wizard, R.id.nextTV);
        assertEquals("请填写您的QQ号码", toast());
        type(wizard, R.id.qqET, "70007");
        click(wizard, R.id.nextTV);
        waitFor("the carrier step", () -> "验证".equals(text(wizard, R.id.nextTV)));
        assertEquals("北京市", user.basic.get("basicCity"));
        assertEquals("010-65001234", user.work.get("workPhone"));
        assertEquals("13700004444", user.linkmen.get(1).get("phone"));
        assertEquals("同学", user.linkmen.get(1).get("relation"));
        assertEquals("", text(wizard, R.id.servicePwdET));

        type(wizard, R.id.phoneET, user.phone);
        type(wizard, R.id.servicePwdET, "135790");
        click(wizard, R.id.nextTV);
        waitFor("the code asked for", () -> dialogShows("下一步") && server().smsCode(user.phone) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phoneCodeET)).setText(server().smsCode(user.phone));
        dialog.findViewById(R.id.phoneCodeNextTV).performClick();
        waitFor("the waiting dialog", () -> ShadowDialog.getLatestDialog() != dialog);
        MyAuthPhoneDialog waiting = (MyAuthPhoneDialog) ShadowDialog.getLatestDialog();
        synchronized (server().state()) {
            // the crawl's answer is held back while the bar moves on, one percent a second
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(waiting.mProgressBar.getProgress() >= 4);
            assertEquals("认证中..." + waiting.mProgressBar.getProgress() + "%", waiting.mProgressTV.getText().toString());
        }
        waitFor("the score step", () -> wizard.findViewById(R.id.statusLL4).isShown());
        assertEquals(user.phone, user.operator.get("phone"));

        click(wizard, R.id.zhimaTV);
        pickScreenshot(wizard);
        type(wizard, R.id.zhimaET, "688");
        click(wizard, R.id.nextTV);
        waitFor("the score sent", () -> wizard.isFinishing());
        assertEquals("688", user.zhima.get("score"));
    }

    /**
     * The home wizard for a user whose identity, basic, work and carrier data the server holds,
     * once its first two steps show them: the loan questions come next.
     */
    private static AuthInfoFromHomeActivity homeWizardAtTheLoan(Store.User user) {
        user.identity = map("name", "钱八", "identity", "110101199001011237", "identityFrontImg", "/f.jpg", "identityBackImg", "/b.jpg");
        user.basic = map("basicProvince", "北京市", "basicCity", "北京市", "basicAddress", "东城区1号", "wx", "qb8", "qq", "88");
        user.work = map("workUnit", "示例公司", "workPhone", "010-88886666", "province", "北京市", "city", "北京市", "workAddress", "西城区2号");
        user.operator = map("phone", user.phone);
        loginAs(user.phone, PWD);
        AuthInfoFromHomeActivity wizard = start(AuthInfoFromHomeActivity.class);
        waitFor("the identity echo", () -> "钱八".equals(text(wizard, R.id.realNameET)));
        click(wizard, R.id.nextTV);
        waitFor("the basic echo", () -> "88886666".equals(text(wizard, R.id.companyPhoneET)));
        return wizard;
    }

    @Test
    public void theHomeWizardAsksTheLoanThenOrdersTheRecommendedProducts() throws Exception {
        Store.User user = register();
        AuthInfoFromHomeActivity wizard = homeWizardAtTheLoan(user);
        click(wizard, R.id.nextTV);
        assertEquals("请选择借款金额", toast());
        click(wizard, R.id.borrowAmountTV);
        pick("5000元");
        click(wizard, R.id.limitTV);
        pick("6个月");
        click(wizard, R.id.nextTV);
        assertTrue(wizard.findViewById(R.id.statusLL3).isShown());
        click(wizard, R.id.nextTV);
        assertTrue(wizard.findViewById(R.id.statusLL4).isShown());
        click(wizard, R.id.nextTV);
        assertEquals("请输入您的芝麻信用分", toast());
        type(wizard, R.id.zhimaET, "702");
        click(wizard, R.id.zhimaTV);
        pickScreenshot(wizard);
        click(wizard, R.id.nextTV);
        waitFor("the loan step", () -> wizard.findViewById(R.id.statusLL5).isShown());
        ListView products = wizard.findViewById(R.id.recomendLV);
        waitFor("the recommended products", () -> products.getAdapter() != null && products.isShown() && products.getAdapter().getCount() > 0);
        int offered = products.getAdapter().getCount();
        waitFor("the rows drawn", () -> products.getChildCount() == offered);
        for (int i = 0; i < offered; i++) {
            assertTrue(((CheckBox) products.getChildAt(i).findViewById(R.id.isCheckCB)).isChecked());
        }
        assertTrue(((CheckBox) wizard.findViewById(R.id.checkbox1)).isChecked() && ((CheckBox) wizard.findViewById(R.id.checkbox2)).isChecked());
        int orders = server().state().orders.size();
        click(wizard, R.id.nextTV);
        waitFor("the order confirmation", () -> dialogShows("确认"));
        assertEquals(orders + offered, server().state().orders.size());
        Store.Order last = server().state().orders.get(server().state().orders.size() - 1);
        assertEquals(user.id, last.uid);
        assertEquals(5000, last.money);
        assertEquals(6, last.deadline);
        tapInDialog("确认");
        follow(MainActivity.class);
    }

    @Test
    public void aPickedFileThatIsNoPictureLeavesTheHomeWizardsScoreStillToUpload() throws Exception {
        Store.User user = register();
        AuthInfoFromHomeActivity wizard = homeWizardAtTheLoan(user);
        click(wizard, R.id.borrowAmountTV);
        pick("5000元");
        click(wizard, R.id.limitTV);
        pick("6个月");
        click(wizard, R.id.nextTV);
        click(wizard, R.id.nextTV);
        type(wizard, R.id.zhimaET, "702");
        click(wizard, R.id.zhimaTV);
        pickNoPicture(wizard);
        click(wizard, R.id.nextTV);
        assertEquals("请上传你的芝麻分截图", toast());
        assertNull(user.zhima);
    }

    /** The phone-book screen the wizard opened: the person at that row is picked and handed back. */
    private static void fromPhoneBook(Activity wizard, int row) {
        ShadowActivity.IntentForResult asked = shadowOf(wizard).getNextStartedActivityForResult();
        ContactInfoActivity book = start(ContactInfoActivity.class, asked.intent);
        ListView list = book.findViewById(R.id.lvContacts);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(book.isFinishing());
        shadowOf(wizard).receiveResult(asked.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
    }
}
