package com.belmelor.axy.ui.activity.login;

import android.widget.TextView;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;
import com.belmelor.axy.view.MyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen with a password tab and an SMS-code tab that asks a picture captcha in a dialog. */
public class JuneLoginActivityTest extends AccountSteps {

    /**
     * An unset token reads as "", so the tests check isEmpty() rather than null.
     */
    private static String token() {
        return SharedPreferencesUtils.getString(app(), "token", "");
    }

    @Test
    public void smsLoginOfANewPhoneAsksAFirstPasswordWhichThenLogsIn() {
        String phone = "13500000201";
        JuneLoginActivity login = start(JuneLoginActivity.class);
        // Switches to the SMS-code tab; the phone and code fields typed below belong to it.
        tap(login, R.id.dynamicpwdTV);
        type(login, R.id.dynamicPhoneET, phone);
        String code = smsCodeByDialog(login, phone);
        assertTrue(toasted("验证码发送成功"));
        type(login, R.id.verificationCodeET, code);
        tap(login, R.id.commitLogin);
        // For a new phone the screen moves on to setting a password instead of finishing, so the
        // saved token is what is waited for.
        waitFor("the SMS login", () -> !token().isEmpty());
        String smsToken = token();
        // A phone first seen through an SMS login gets an account with no password yet.
        assertNull(user(phone).pwd);
        assertEquals(user(phone).id, (int) server().state().tokens.get(smsToken));

        SetPwdActivity set = open(SetPwdActivity.class);
        // Once the password screen has taken over, the login screen's phone field is empty.
        assertEquals("", ((TextView) login.findViewById(R.id.dynamicPhoneET)).getText().toString());
        // Five characters, one under the six-character minimum, refused locally without a request.
        type(set, R.id.newPwdET, "c1234");
        tap(set, R.id.confirmModiftTV);
        assertEquals("请输入6到16位密码", toast());
        type(set, R.id.newPwdET, "c123456");
        // A mismatched confirmation is also refused before any request.
        type(set, R.id.confirmPwdET, "c654321");
        tap(set, R.id.confirmModiftTV);
        assertEquals("两次密码不一致", toast());
        type(set, R.id.confirmPwdET, "c123456");
        tap(set, R.id.confirmModiftTV);
        waitFor("the password to be set", set::isFinishing);
        assertTrue(toasted("密码设置成功"));
        assertEquals("c123456", user(phone).pwd);
        backToTheMainScreen();

        // logged out, a card on the credit-card tab opens this screen; the password logs in
        SharedPreferencesUtils.delete(app(), "token");
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.rb_easycard);
        // The card list loads asynchronously, so a row must exist before it can be tapped.
        waitFor("the hot cards", () -> main.findViewById(R.id.hotCardItemLL) != null);
        tap(main, R.id.hotCardItemLL);
        JuneLoginActivity again = open(JuneLoginActivity.class);
        type(again, R.id.phoneInputET, phone);
        type(again, R.id.pwdInputET, "c123456");
        tap(again, R.id.commitLogin);
        waitFor("the password login", again::isFinishing);
        assertTrue(toasted("登录成功"));
        // The password login issues a new token, not the one from the SMS login.
        assertNotEquals(smsToken, token());
        assertEquals(user(phone).id, (int) server().state().tokens.get(token()));
        assertEquals(phone, FileUtil.getUserInfo(app()).phone);
        backToTheMainScreen();
    }

    @Test
    public void passwordLoginChecksAndWrongPasswordOrUnknownPhone() {
        account("13500000202", "d123456");
        JuneLoginActivity login = start(JuneLoginActivity.class);
        // toast() is read at once after each tap: these checks run in the app, in the order empty
        // phone, bad phone, empty password, short password.
        tap(login, R.id.commitLogin);
        assertEquals("手机号不能为空", toast());
        // Eleven digits starting with 12 is still refused as a phone number.
        type(login, R.id.phoneInputET, "12500000202");
        tap(login, R.id.commitLogin);
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.phoneInputET, "13500000202");
        tap(login, R.id.commitLogin);
        assertEquals("密码不能为空", toast());
        type(login, R.id.pwdInputET, "d1234");
        tap(login, R.id.commitLogin);
        assertEquals("请输入6到16位密码", toast());

        // Long enough to pass the local check but not the stored password, so only the server can
        // refuse it, hence the wait.
        type(login, R.id.pwdInputET, "d1234567");
        tap(login, R.id.commitLogin);
        waitFor("the wrong password", () -> toasted("登录失败"));
        type(login, R.id.phoneInputET, "13500000299");
        type(login, R.id.pwdInputET, "d123456");
        tap(login, R.id.commitLogin);
        waitFor("the unknown phone", () -> toasted("用户不存在"));
        // Neither refusal saved a token or closed the screen.
        assertTrue(token().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeChecksAndAWrongCaptchaKeepTheDialog() {
        String phone = "13500000203";
        JuneLoginActivity login = start(JuneLoginActivity.class);
        tap(login, R.id.dynamicpwdTV);
        tap(login, R.id.getCodeTV);
        assertEquals("手机号不能为空", toast());
        // Nine digits, refused as a phone number.
        type(login, R.id.dynamicPhoneET, "135000002");
        tap(login, R.id.getCodeTV);
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.dynamicPhoneET, phone);
        // A valid phone opens the captcha dialog rather than sending a code.
        tap(login, R.id.getCodeTV);
        MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
        String shown = captcha(login, null);
        dialog.findViewById(R.id.pictureCodeCommitTV).performClick();
        assertEquals("图片验证码不能为空", toast());
        dialog.securityCodeET.setText("abc");
        dialog.findViewById(R.id.pictureCodeCommitTV).performClick();
        assertEquals("请输入正确图片验证码", toast());
        // A four-letter answer that differs from the shown captcha in any case, so the server must
        // refuse it.
        dialog.securityCodeET.setText(shown.equalsIgnoreCase("abcd") ? "abce" : "abcd");
        dialog.findViewById(R.id.pictureCodeCommitTV).performClick();
        waitFor("the captcha error", () -> toasted("图片验证码错误"));
        // A wrong captcha keeps the dialog open and no SMS code is issued.
        assertTrue(dialog.isShowing());
        assertNull(server().smsCode(phone));
        dialog.findViewById(R.id.pictureCodeCloseTV).performClick();
        assertFalse(dialog.isShowing());

        // With the dialog closed, the code field is still checked locally: empty, then five
        // digits.
        tap(login, R.id.commitLogin);
        assertEquals("验证码不能为空", toast());
        type(login, R.id.verificationCodeET, "12345");
        tap(login, R.id.commitLogin);
        assertEquals("请输入正确验证码", toast());
    }
}
