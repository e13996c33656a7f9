package com.belmelor.axy.ui.activity.oct;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.VerifyTestBase;
import com.megvii.idcardlib.IDCardScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older data forms, opened from the materials screen (its opener, the borrow tab's fragment,
 * is not joined to the app, so the test starts it as Android would).
 */
public class MaterialsFormsTest extends VerifyTestBase {

    /**
     * The forms are submitted from the title bar's right-hand button, which keeps the search id;
     * every SUBMIT click below expects either a check's toast or a save.
     */
    private static final int SUBMIT = R.id.base_nav_search;

    /**
     * Each call starts a new materials screen, taps the given row and returns the form it started,
     * failing if a different screen was started.
     */
    private static <T extends Activity> T open(int row, Class<T> form) {
        MaterialsCertificationActivity materials = start(MaterialsCertificationActivity.class);
        click(materials, row);
        return follow(form);
    }

    /**
     * Works for both the EditText fields and the plain TextView rows, since EditText is a
     * TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theIdentityFormStaysBehindTheRefusedScanLicence() throws Exception {
        Store.User user = freshUser();
        // The upload count is taken before the form opens, so the last assertion catches any
        // upload the form makes on its own.
        int uploads = server().state().uploads.size();
        IdentifyInfomationActivity identity = open(R.id.identityInformationLL, IdentifyInfomationActivity.class);
        // The refusal arrives before the camera is granted, so it comes from opening the form and
        // not from the scan tap.
        waitFor("the licence answer", () -> "认证启动失败，请重试".equals(toast()));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(identity, R.id.loading_front);
        answer(identity, IDCardScanActivity.class);
        // The scan's answer does not mark the front side as taken.
        assertFalse("已拍摄".equals(text(identity, R.id.loading_front)));
        click(identity, R.id.loading_layout_livenessBtn);
        assertEquals("请先上传身份证正面", toast());
        type(identity, R.id.realNameET, "赵六");
        type(identity, R.id.yourIDET, "110101199001011237");
        click(identity, SUBMIT);
        assertEquals("请上传身份证正面", toast());
        // Gives any late request time to land before the store is checked.
        settle(300);
        assertNull(user.identity);
        assertNull(user.liveness);
        assertEquals(uploads, server().state().uploads.size());
    }

    @Test
    public void theBankFormPicksTheCityKeepsADraftAndEchoesTheSavedCard() throws Exception {
        Store.User user = freshUser();
        BankInfomationActivity bank = open(R.id.bankInfomationLL, BankInfomationActivity.class);
        click(bank, SUBMIT);
        assertEquals("请输入您的银行卡号", toast());
        type(bank, R.id.bankNumET, "6222020200112233445");
        click(bank, SUBMIT);
        assertEquals("请选择您的开户地", toast());
        // Leaving by the back button keeps what was typed: the reopened form must show the card
        // number again as a draft.
        click(bank, R.id.base_nav_left);
        assertTrue(bank.isFinishing());

        BankInfomationActivity again = open(R.id.bankInfomationLL, BankInfomationActivity.class);
        waitFor("the draft", () -> "6222020200112233445".equals(text(again, R.id.bankNumET)));
        click(again, R.id.openCityTV);
        pick("广东省", "深圳市");
        // A seven-digit phone number fails the format check before anything is saved.
        type(again, R.id.reservePhonedET, "1380013");
        click(again, SUBMIT);
        assertEquals("您的手机号码格式不正确", toast());
        type(again, R.id.reservePhonedET, "13800138001");
        click(again, SUBMIT);
        waitFor("the card saved", () -> again.isFinishing());
        assertEquals("认证成功", toast());
        // Only the city name is stored, while the echo below shows province and city joined by a
        // space.
        assertEquals("深圳市", user.bank.get("city"));
        assertEquals("13800138001", user.bank.get("cardPhone"));

        BankInfomationActivity echo = open(R.id.bankInfomationLL, BankInfomationActivity.class);
        waitFor("the echo", () -> "广东省 深圳市".equals(text(echo, R.id.openCityTV)));
        assertEquals("6222020200112233445", text(echo, R.id.bankNumET));
    }

    @Test
    public void theBasicFormIsPickedFromListsAndEchoedBack() throws Exception {
        Store.User user = freshUser();
        BasicInfomationActivity basic = open(R.id.basicInfomationLL, BasicInfomationActivity.class);
        // The rows and the choices are paired by index, so both arrays must keep the same length
        // and order.
        int[] rows = {R.id.educationTV, R.id.marriageTV, R.id.workTypeTV, R.id.incomeTV, R.id.usageTV,
                R.id.creditCardTV, R.id.socialTV, R.id.reserveFundsTV};
        String[] choices = {"本科", "已婚", "上班族", "5000-10000元", "装修", "有", "有", "无"};
        click(basic, SUBMIT);
        // Education is the first thing checked, so an empty form names it.
        assertEquals("请选择您的学历", toast());
        for (int i = 0; i < rows.length; i++) {
            click(basic, rows[i]);
            pick(choices[i]);
        }
        click(basic, SUBMIT);
        assertEquals("请选择您的所在城市", toast());
        click(basic, R.id.liveCityTV);
        // For Shanghai the province and the city share a name; the echo shows it twice.
        pick("上海市", "上海市");
        click(basic, SUBMIT);
        assertEquals("请输入您的详细地址", toast());
        type(basic, R.id.detailAddressET, "浦东新区世纪大道100号");
        click(basic, SUBMIT);
        waitFor("the basic info saved", () -> basic.isFinishing());
        assertEquals("本科", user.basic.get("education"));
        assertEquals("无", user.basic.get("haveReserveFunds"));
        assertEquals("上海市", user.basic.get("basicCity"));

        BasicInfomationActivity echo = open(R.id.basicInfomationLL, BasicInfomationActivity.class);
        waitFor("the echo", () -> "5000-10000元".equals(text(echo, R.id.incomeTV)));
        assertEquals("上海市 上海市", text(echo, R.id.liveCityTV));
        assertEquals("浦东新区世纪大道100号", text(echo, R.id.detailAddressET));
    }

    @Test
    public void theWorkFormJoinsTheAreaCodeAndEchoesItApart() throws Exception {
        Store.User user = freshUser();
        WorkInfomationActivity work = open(R.id.workInformationLL, WorkInfomationActivity.class);
        type(work, R.id.companyNameET, "示例科技有限公司");
        click(work, SUBMIT);
        assertEquals("请输入您的区号", toast());
        type(work, R.id.araNumET, "0755");
        type(work, R.id.companyPhoneET, "86001234");
        click(work, SUBMIT);
        assertEquals("请选择您的工作地", toast());
        click(work, R.id.workCityTV);
        pick("广东省", "广州市");
        type(work, R.id.detailWorkAddressET, "天河路1号");
        click(work, SUBMIT);
        waitFor("the work info saved", () -> work.isFinishing());
        assertEquals("0755-86001234", user.work.get("workPhone"));
        assertEquals("广州市", user.work.get("city"));

        WorkInfomationActivity echo = open(R.id.workInformationLL, WorkInfomationActivity.class);
        waitFor("the echo", () -> "86001234".equals(text(echo, R.id.companyPhoneET)));
        assertEquals("0755", text(echo, R.id.araNumET));
        assertEquals("广东省 广州市", text(echo, R.id.workCityTV));
    }

    @Test
    public void theContactsFormChecksBothRowsAndEchoesThemInOrder() throws Exception {
        Store.User user = freshUser();
        ContactsInfomationActivity contacts = open(R.id.contactsInfomationLL, ContactsInfomationActivity.class);
        click(contacts, R.id.relationshipTV1);
        pick("父母");
        type(contacts, R.id.relationshipNameET1, "王大山");
        type(contacts, R.id.relationshipPhoneET1, "13700001111");
        click(contacts, SUBMIT);
        // Only the first row was filled, so the check stops at the second row's missing
        // relationship.
        assertEquals("请选择联系人与您的关系", toast());
        click(contacts, R.id.relationshipTV2);
        pick("同事");
        assertEquals("同事", text(contacts, R.id.relationshipTV2));
        type(contacts, R.id.relationshipNameET2, "刘小红");
        // A landline-style number fails the mobile format check.
        type(contacts, R.id.relationshipPhoneET2, "0371-1234");
        click(contacts, SUBMIT);
        assertEquals("您的手机号码格式不正确", toast());
        type(contacts, R.id.relationshipPhoneET2, "13700002222");
        click(contacts, SUBMIT);
        waitFor("the contacts saved", () -> contacts.isFinishing());
        assertEquals(2, user.linkmen.size());
        assertEquals("父母", user.linkmen.get(0).get("type"));
        assertEquals("13700002222", user.linkmen.get(1).get("phone"));

        ContactsInfomationActivity echo = open(R.id.contactsInfomationLL, ContactsInfomationActivity.class);
        waitFor("the echo", () -> "刘小红".equals(text(echo, R.id.relationshipNameET2)));
        assertEquals("父母", text(echo, R.id.relationshipTV1));
        assertEquals("同事", text(echo, R.id.relationshipTV2));
    }

    @Test
    public void theCarrierFormTakesThePasswordThenTheSmsCodeAndWaitsForTheCrawl() throws Exception {
        Store.User user = freshUser();
        MaterialsCertificationActivity materials = start(MaterialsCertificationActivity.class);
        // the row opens the form once the states have come; until then a tap does nothing
        Intent[] opened = new Intent[1];
        waitFor("the carrier form", () -> {
            click(materials, R.id.phoneInfomationLL);
            opened[0] = nextStarted();
            return opened[0] != null;
        });
        assertEquals(PhoneInfomationActivity.class.getName(), opened[0].getComponent().getClassName());
        // The form is started with the intent the row produced, so any extras the row adds reach
        // it.
        PhoneInfomationActivity phone = start(PhoneInfomationActivity.class, opened[0]);
        click(phone, R.id.submitTV);
        assertEquals("手机号码为空或格式不正确", toast());
        type(phone, R.id.phoneET, user.phone);
        click(phone, R.id.submitTV);
        assertEquals("服务密码不能为空", toast());
        type(phone, R.id.servicePwdET, "556677");
        click(phone, R.id.submitTV);
        // Waits for both the code dialog and the code the server issued, since either may come
        // first.
        waitFor("the code asked for", () -> dialogShows("下一步") && server().smsCode(user.phone) != null);
        // Tapping next with the code field empty is refused before anything is sent.
        tapInDialog("下一步");
        assertEquals("请输入手机验证码", toast());
        String sent = server().smsCode(user.phone);
        // Sends a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        codeInDialog(sent.equals("000000") ? "111111" : "000000");
        waitFor("the wrong code refused", () -> "验证码过期或错误，请重新输入".equals(toast()));
        // A refused code leads to a new one being issued, so the test waits until the stored code
        // changes.
        waitFor("a new code", () -> !sent.equals(server().smsCode(user.phone)) && dialogShows("下一步"));
        codeInDialog(server().smsCode(user.phone));
        waitFor("the crawl done", () -> phone.isFinishing());
        assertEquals(user.phone, user.operator.get("phone"));
        // The service password typed into the form is the one the server's crawl task was given.
        assertEquals("556677", server().state().operatorTasks.get(user.operator.get("taskId")).userPass);
    }

    @Test
    public void aCrawlThatEndsInAnErrorClosesTheWaitingDialog() throws Exception {
        Store.User user = freshUser();
        PhoneInfomationActivity phone = start(PhoneInfomationActivity.class);
        type(phone, R.id.phoneET, user.phone);
        type(phone, R.id.servicePwdET, "556677");
        click(phone, R.id.submitTV);
        waitFor("the code asked for", () -> dialogShows("下一步") && server().smsCode(user.phone) != null);
        // The user's crawl task is looked up by uid; get() fails the test if no task was created.
        Store.OperatorTask crawl = server().state().operatorTasks.values().stream().filter(t -> t.uid == user.id).findFirst().get();
        codeInDialog(server().smsCode(user.phone));
        waitFor("the crawl started", () -> "crawling".equals(crawl.state));
        // the carrier service drops the task before the app asks for the result
        server().state().operatorTasks.remove(crawl.taskId);
        waitFor("the refusal", () -> "参数错误".equals(toast()));
        waitFor("the waiting dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // An ended crawl stores no carrier data for the user.
        assertNull(user.operator);
    }

    /**
     * Fills the code into the most recently shown dialog and taps its next button.
     */
    private static void codeInDialog(String code) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phoneCodeET)).setText(code);
        dialog.findViewById(R.id.phoneCodeNextTV).performClick();
    }
}
