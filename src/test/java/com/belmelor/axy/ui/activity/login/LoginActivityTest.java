package com.belmelor.axy.ui.activity.login;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.MainActivity;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;

import org.junit.Test;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SMS login with the picture captcha on the screen, as the personal tab opens it when logged out. */
public class LoginActivityTest extends AccountSteps {

    @Test
    public void personalTabLogsANewPhoneInBySmsCodeAndShowsIt() {
        String phone = "13500000101";
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.rb_personal);
        waitFor("the personal tab", () -> shows(main, "未登录"));
        tap(main, R.id.userlogiIV);
        LoginActivity login = open(LoginActivity.class);

        type(login, R.id.dynamicPhoneET, phone);
        // This screen takes the captcha answer on the screen itself, before the code is requested.
        type(login, R.id.securityCodeET, captcha(login, null));
        tap(login, R.id.getCodeTV);
        waitFor("the SMS code", () -> server().smsCode(phone) != null);
        // The button is disabled while the countdown runs; waiting for that lets the app finish
        // handling the send before the toast is checked.
        waitFor("the countdown", () -> !login.findViewById(R.id.getCodeTV).isEnabled());
        assertTrue(toasted("验证码发送成功"));
        type(login, R.id.verificationCodeET, server().smsCode(phone));
        tap(login, R.id.commitLogin);

        // Unlike the password screen's SMS tab, this login finishes the screen.
        waitFor("the login", login::isFinishing);
        assertTrue(toasted("登录成功"));
        String token = SharedPreferencesUtils.getString(app(), "token", "");
        Store.User u = user(phone);
        assertEquals(u.id, (int) server().state().tokens.get(token));
        assertEquals(phone, FileUtil.getUserInfo(app()).phone);
        backToTheMainScreen();
        // the login broadcast refreshes the personal tab left open behind the login screen
        waitFor("the personal tab to show the user", () -> shows(main, phone));
    }

    @Test
    public void inputChecksWrongCaptchaAndWrongSmsCode() {
        String phone = "13500000102";
        LoginActivity login = start(LoginActivity.class);
        String first = captcha(login, null);
        // Kept because a wrong answer replaces the picture; the later answer must come from the
        // new one, not this one.
        String firstKey = captchaKey(login);

        // Every check down to the captcha length is local: empty phone, ten digits, empty captcha,
        // three letters.
        tap(login, R.id.getCodeTV);
        assertEquals("手机号不能为空", toast());
        type(login, R.id.dynamicPhoneET, "1350000010");
        tap(login, R.id.getCodeTV);
        assertEquals("请输入正确手机号", toast());
        type(login, R.id.dynamicPhoneET, phone);
        tap(login, R.id.getCodeTV);
        assertEquals("图片验证码不能为空", toast());
        type(login, R.id.securityCodeET, "abc");
        tap(login, R.id.getCodeTV);
        assertEquals("请输入正确图片验证码", toast());

        // a wrong captcha sends nothing and brings a new picture
        type(login, R.id.securityCodeET, first.equalsIgnoreCase("abcd") ? "abce" : "abcd");
        tap(login, R.id.getCodeTV);
        waitFor("the captcha error", () -> toasted("图片验证码错误"));
        assertNull(server().smsCode(phone));
        type(login, R.id.securityCodeET, captcha(login, firstKey));

        tap(login, R.id.commitLogin);
        assertEquals("验证码不能为空", toast());
        type(login, R.id.verificationCodeET, "12345");
        tap(login, R.id.commitLogin);
        assertEquals("请输入正确验证码", toast());

        // a wrong SMS code logs nobody in
        tap(login, R.id.getCodeTV);
        waitFor("the SMS code", () -> server().smsCode(phone) != null);
        waitFor("the countdown", () -> !login.findViewById(R.id.getCodeTV).isEnabled());
        String code = server().smsCode(phone);
        // Six digits that differ from the issued code.
        type(login, R.id.verificationCodeET, code.equals("000000") ? "000001" : "000000");
        tap(login, R.id.commitLogin);
        waitFor("the SMS code error", () -> toasted("短信验证码为空或错误"));
        // A wrong code creates no account for the new phone and saves no token.
        assertNull(user(phone));
        assertTrue(SharedPreferencesUtils.getString(app(), "token", "").isEmpty());
        assertFalse(login.isFinishing());
    }
}
