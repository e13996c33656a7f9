package com.belmelor.axy.ui.activity.newauth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.ui.activity.NewBorrowInfoActivity;
import com.belmelor.axy.ui.activity.VerifyTestBase;
import com.belmelor.axy.ui.activity.apply.ApplyImmediatelyActivity;
import com.linkface.idcard.IDCardActivity;
import com.linkface.liveness.ui.LivenessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerificationStepsTest extends VerifyTestBase {

    private static final String NAME = "王小明";
    private static final String ID = "110101199001011237";

    @Test
    public void homeApplyOpensTheHubWhoseIdentityStepScansTheCardChecksTheFaceAndKeepsWhatWasTyped() throws Exception {
        Store.User user = freshUser();
        MainActivity main = start(MainActivity.class);
        waitFor("the home tab", () -> main.findViewById(R.id.home_apply) != null);
        click(main, R.id.home_apply);
        AuthInfoStartActivity hub = follow(AuthInfoStartActivity.class);
        assertEquals("home", hub.getIntent().getStringExtra("where"));
        waitFor("the user's state", () -> field(hub, "userInfoDetails") != null);
        assertEquals("未认证", text(hub, R.id.auth_user_tv));
        click(hub, R.id.basicInformationRL);
        assertEquals("请依次认证", toast());

        click(hub, R.id.authUserRL);
        AuthUserInfoActivity id = follow(AuthUserInfoActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitFor("the upload keys", () -> field(id, "bucket") != null);
        click(id, R.id.loading_front);
        answer(id, IDCardActivity.class);
        waitFor("the front read", () -> field(id, "uploadFront") != null);
        click(id, R.id.loading_back);
        answer(id, IDCardActivity.class);
        waitFor("the back read", () -> field(id, "uploadBack") != null);
        type(id, R.id.realNameET, NAME);
        type(id, R.id.yourIDET, ID);
        click(id, R.id.loading_layout_livenessBtn);
        answer(id, LivenessActivity.class);
        waitFor("the face check", () -> "已认证".equals(text(id, R.id.loading_layout_livenessBtn)));
        click(id, R.id.nextTV);
        waitFor("the confirmation", () -> dialogShows("确认无误"));
        tapInDialog("确认无误");
        follow(AuthBasicInfoAcitvity.class);

        assertEquals(NAME, user.identity.get("name"));
        assertEquals(ID, user.identity.get("identity"));
        assertEquals(NAME, user.liveness.get("name"));
        for (String img : new String[]{user.identity.get("identityFrontImg"), user.identity.get("identityBackImg"),
                user.liveness.get("imageBest"), user.liveness.get("imageEnv")}) {
            assertNotNull(img, server().state().uploads.get("axy-uploads" + img));
        }
    }

    @Test
    public void aBadIdNumberIsRefusedAndTheFormAsksForEachMissingPart() throws Exception {
        Store.User user = freshUser();
        AuthUserInfoActivity id = start(AuthUserInfoActivity.class);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(id, R.id.nextTV);
        assertEquals("请上传身份证正面", toast());
        click(id, R.id.loading_layout_livenessBtn);
        assertEquals("请先拍摄并上传您的身份证", toast());
        waitFor("the upload keys", () -> field(id, "bucket") != null);
        click(id, R.id.loading_front);
        answer(id, IDCardActivity.class);
        waitFor("the front read", () -> field(id, "uploadFront") != null);
        click(id, R.id.nextTV);
        assertEquals("请上传身份证背面", toast());
        click(id, R.id.loading_back);
        answer(id, IDCardActivity.class);
        waitFor("the back read", () -> field(id, "uploadBack") != null);
        click(id, R.id.nextTV);
        assertEquals("请先进行活体认证", toast());
        type(id, R.id.realNameET, NAME);
        type(id, R.id.yourIDET, "11010119900101123");
        click(id, R.id.loading_layout_livenessBtn);
        answer(id, LivenessActivity.class);
        waitFor("the face check", () -> "已认证".equals(text(id, R.id.loading_layout_livenessBtn)));
        type(id, R.id.realNameET, "");
        click(id, R.id.nextTV);
        assertEquals("真实姓名不能为空", toast());
        type(id, R.id.realNameET, NAME);
        click(id, R.id.nextTV);
        waitFor("the refusal", () -> "身份证号码格式错误".equals(toast()));
        assertNull(user.identity);
    }

    /** The identity step done before, as the identity test does it through the screens. */
    private static void identityDone(Store.User user) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("name", NAME);
        m.put("identity", ID);
        m.put("identityFrontImg", "/axy/face/front.jpg");
        m.put("identityBackImg", "/axy/face/back.jpg");
        user.identity = m;
    }

    @Test
    public void basicInfoWithThePhoneBookThenTheCarrierPageAndTheCreditScoreLeadToTheApplyForm() throws Exception {
        Store.User user = freshUser();
        identityDone(user);
        phoneBook("张伟", "138 0013 8000", "李娜", "139-0013-9000");
        AuthInfoStartActivity hub = start(AuthInfoStartActivity.class, new Intent(app(), AuthInfoStartActivity.class).putExtra("where", "home"));
        waitFor("the step labels", () -> "已认证".equals(text(hub, R.id.auth_user_tv)));
        click(hub, R.id.yunyingshangRL);
        assertEquals("请依次认证", toast());
        click(hub, R.id.basicInformationRL);
        AuthBasicInfoAcitvity basic = follow(AuthBasicInfoAcitvity.class);
        assertEquals("已读取2位联系人", text(basic, R.id.addressbook));
        waitFor("the user's state", () -> field(basic, "userInfoDetails") != null);
        click(basic, R.id.nextTV);
        assertEquals("请选择居住地", toast());
        click(basic, R.id.liveAddressTV);
        pick("广东省", "深圳市");
        assertEquals("广东省 深圳市", text(basic, R.id.liveAddressTV));
        type(basic, R.id.detailLiveAddressET, "南山区科技园1号");
        type(basic, R.id.wechatET, "wxm2024");
        click(basic, R.id.nextTV);
        assertEquals("请填写您的QQ号码", toast());
        type(basic, R.id.qqET, "10001");
        click(basic, R.id.nextTV);
        assertEquals("请选择是否缴纳公积金", toast());
        ((RadioButton) basic.findViewById(R.id.gongjijin_yes)).setChecked(true);
        ((RadioButton) basic.findViewById(R.id.shebao_no)).setChecked(true);
        click(basic, R.id.nextTV);
        waitFor("the carrier step", () -> basic.isFinishing());
        assertEquals("深圳市", user.basic.get("basicCity"));
        assertEquals("1", user.basic.get("haveReserveFunds"));
        assertEquals("0", user.basic.get("haveSocial"));
        waitFor("the phone book upload", () -> user.contacts.size() == 2);
        assertEquals("13800138000", user.contacts.get(0).get("phone"));

        AuthYunyingWebActivity carrier = follow(AuthYunyingWebActivity.class);
        android.webkit.WebView page = first(carrier.getWindow().getDecorView(), android.webkit.WebView.class);
        ShadowWebView shadowPage = shadowOf(page);
        waitFor("the carrier page", () -> shadowPage.getLastLoadedUrl() != null);
        String url = shadowPage.getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/auth/operator.html"));
        // what the page does: its form goes to the carrier service, whose answer calls yhm.nextStep()
        Map<String, String> form = new LinkedHashMap<>();
        form.put("type", "operator");
        form.put("token", Uri.parse(url).getQueryParameter("token"));
        form.put("phone", user.phone);
        form.put("password", "112233");
        assertTrue(post(server().baseUrl() + "/h5/auth/complete", form).contains("yhm.nextStep()"));
        js(shadowPage, "nextStep");
        assertTrue(carrier.isFinishing());
        assertNotNull(user.operator);
        AuthZhiMaActivity zhima = follow(AuthZhiMaActivity.class);
        waitFor("the upload keys", () -> field(zhima, "bucket") != null);
        waitFor("the user's state", () -> field(zhima, "userInfoDetails") != null);
        type(zhima, R.id.zhimaET, "720");
        click(zhima, R.id.nextTV);
        assertEquals("请上传你的芝麻分截图", toast());
        click(zhima, R.id.zhimaTV);
        pickScreenshot(zhima);
        assertEquals("已上传", text(zhima, R.id.zhimaTV));
        click(zhima, R.id.nextTV);
        waitFor("the score sent", () -> zhima.isFinishing());
        assertEquals("720", user.zhima.get("score"));
        assertNotNull(server().state().uploads.get("axy-uploads" + user.zhima.get("img")));
        follow(ApplyImmediatelyActivity.class);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void onceTheCreditScoreIsInTheShoppingPageLeadsToTheApplicationAndTheHubMarksTheShopDone() throws Exception {
        Store.User user = freshUser();
        identityDone(user);
        user.basic = new LinkedHashMap<>();
        user.operator = new LinkedHashMap<>();
        user.zhima = new LinkedHashMap<>();
        AuthInfoStartActivity hub = start(AuthInfoStartActivity.class, new Intent(app(), AuthInfoStartActivity.class).putExtra("where", "home"));
        waitFor("the step labels", () -> "已认证".equals(text(hub, R.id.auth_zhima_tv)));
        click(hub, R.id.zhimafenRL);
        assertEquals("信用分已认证", toast());
        click(hub, R.id.dianshangRL);
        AuthDianShangWebActivity shop = follow(AuthDianShangWebActivity.class);
        ShadowWebView shadowPage = shadowOf(first(shop.getWindow().getDecorView(), android.webkit.WebView.class));
        waitFor("the shopping page", () -> shadowPage.getLastLoadedUrl() != null);
        String url = shadowPage.getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/auth/shop.html"));
        Map<String, String> form = new LinkedHashMap<>();
        form.put("type", "shop");
        form.put("token", Uri.parse(url).getQueryParameter("token"));
        form.put("account", "buyer01");
        form.put("password", "pw8899");
        assertTrue(post(server().baseUrl() + "/h5/auth/complete", form).contains("yhm.nextStep()"));
        js(shadowPage, "nextStep");
        follow(ApplyImmediatelyActivity.class);
        assertEquals("buyer01", user.shop.get("account"));
        AuthInfoStartActivity again = start(AuthInfoStartActivity.class);
        waitFor("the shop row's label", () -> "已认证".equals(text(again, R.id.auth_dianshang_tv)));
    }

    @Test
    public void fromALoansPageAScoreOutsideTheRangeIsRefusedAndAFailedCarrierPageCloses() throws Exception {
        Store.User user = freshUser();
        identityDone(user);
        user.basic = new LinkedHashMap<>();
        user.operator = new LinkedHashMap<>();
        NewBorrowInfoActivity loan = start(NewBorrowInfoActivity.class, new Intent(app(), NewBorrowInfoActivity.class).putExtra("id", 2));
        click(loan, R.id.newborrow_authentication_state);
        AuthInfoStartActivity hub = follow(AuthInfoStartActivity.class);
        waitFor("the step labels", () -> "已认证".equals(text(hub, R.id.auth_yunying_tv)));
        click(hub, R.id.zhimafenRL);
        AuthZhiMaActivity zhima = follow(AuthZhiMaActivity.class);
        assertEquals("detail", zhima.getIntent().getStringExtra("where"));
        waitFor("the upload keys", () -> field(zhima, "bucket") != null);
        waitFor("the user's state", () -> field(zhima, "userInfoDetails") != null);
        click(zhima, R.id.nextTV);
        assertEquals("请输入您的芝麻信用分", toast());
        type(zhima, R.id.zhimaET, "200");
        click(zhima, R.id.zhimaTV);
        pickScreenshot(zhima);
        click(zhima, R.id.nextTV);
        waitFor("the refusal", () -> "参数错误".equals(toast()));
        assertNull(user.zhima);
        assertTrue(!zhima.isFinishing());

        AuthYunyingWebActivity carrier = start(AuthYunyingWebActivity.class);
        js(shadowOf(first(carrier.getWindow().getDecorView(), android.webkit.WebView.class)), "nextStepFail");
        assertEquals("认证失败", toast());
        assertTrue(carrier.isFinishing());
    }

    @Test
    public void aPickedFileThatIsNoPictureLeavesTheScreenshotStillToUpload() throws Exception {
        Store.User user = freshUser();
        identityDone(user);
        user.basic = new LinkedHashMap<>();
        user.operator = new LinkedHashMap<>();
        AuthZhiMaActivity zhima = start(AuthZhiMaActivity.class);
        waitFor("the upload keys", () -> field(zhima, "bucket") != null);
        waitFor("the user's state", () -> field(zhima, "userInfoDetails") != null);
        click(zhima, R.id.zhimaTV);
        pickNoPicture(zhima);
        type(zhima, R.id.zhimaET, "720");
        click(zhima, R.id.nextTV);
        assertEquals("请上传你的芝麻分截图", toast());
        assertNull(user.zhima);
    }

    /** The page's script calling the app's "yhm" object. */
    private static void js(ShadowWebView page, String method) throws Exception {
        Object yhm = page.getJavascriptInterface("yhm");
        Method m = yhm.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(yhm);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Object field(Object screen, String name) throws Exception {
        Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

}
