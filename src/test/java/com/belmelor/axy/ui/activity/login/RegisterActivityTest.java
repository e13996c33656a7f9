package com.belmelor.axy.ui.activity.login;

import com.belmelor.axy.R;
import com.belmelor.axy.utils.FileUtil;
import com.belmelor.axy.utils.SharedPreferencesUtils;

import org.junit.Test;

import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Registering from the login screen: phone, SMS code (after the captcha dialog) and a password. */
public class RegisterActivityTest extends AccountSteps {

    @Test
    public void loginScreenRegistersANewPhoneAndRefusesItTheSecondTime() {
        String phone = "13500000301";
        JuneLoginActivity login = start(JuneLoginActivity.class);
        tap(login, R.id.registTV);
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.dynamicPhoneET, phone);
        type(register, R.id.verificationCodeET, smsCodeByDialog(register, phone));
        type(register, R.id.dynamicPwdET, "e123456");
        // Registering also logs in, so the saved token marks completion.
        tap(register, R.id.confirmRegistTV);

        waitFor("the registration", () -> !SharedPreferencesUtils.getString(app(), "token", "").isEmpty());
        Store.User u = user(phone);
        assertEquals("e123456", u.pwd);
        assertEquals(u.id, (int) server().state().tokens.get(SharedPreferencesUtils.getString(app(), "token", "")));
        assertEquals(phone, FileUtil.getUserInfo(app()).phone);
        backToTheMainScreen();

        // A second registration of the same phone is refused and keeps the first password.
        RegisterActivity again = start(RegisterActivity.class);
        type(again, R.id.dynamicPhoneET, phone);
        type(again, R.id.verificationCodeET, smsCodeByDialog(again, phone));
        type(again, R.id.dynamicPwdET, "e654321");
        tap(again, R.id.confirmRegistTV);
        waitFor("the refusal", () -> toasted("手机号已被注册"));
        assertEquals("e123456", user(phone).pwd);
    }

    @Test
    public void inputChecksComeBeforeAnyRequest() {
        String phone = "13500000302";
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.dynamicPhoneET, phone);
        // Checks run in the app in this order: empty code, five-digit code, empty password,
        // five-character password; none creates the user.
        tap(register, R.id.confirmRegistTV);
        assertEquals("验证码不能为空", toast());
        type(register, R.id.verificationCodeET, "12345");
        tap(register, R.id.confirmRegistTV);
        assertEquals("请输入正确验证码", toast());
        // Six digits passes the code check, leaving the password checks.
        type(register, R.id.verificationCodeET, "123456");
        tap(register, R.id.confirmRegistTV);
        assertEquals("密码不能为空", toast());
        type(register, R.id.dynamicPwdET, "e1234");
        tap(register, R.id.confirmRegistTV);
        assertEquals("请输入6到16位密码", toast());
        assertNull(user(phone));
    }
}
