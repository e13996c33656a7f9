package com.belmelor.axy.ui.activity.login;

import com.belmelor.axy.R;
import com.belmelor.axy.ui.activity.SeetingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Resetting a forgotten password and changing the password of a logged-in account. */
public class PasswordTest extends AccountSteps {

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        String phone = "13500000401";
        account(phone, "f123456");
        JuneLoginActivity login = start(JuneLoginActivity.class);
        tap(login, R.id.forgetTV);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        type(forget, R.id.dynamicPhoneET, phone);
        String code = smsCodeByDialog(forget, phone);
        // A six-digit code other than the issued one.
        type(forget, R.id.verificationCodeET, code.equals("000000") ? "000001" : "000000");
        type(forget, R.id.newPwdET, "g123456");
        // The mismatch is refused before the code is checked.
        type(forget, R.id.confirmPwdET, "g654321");
        tap(forget, R.id.confirmModiftTV);
        assertEquals("两次密码不一致", toast());
        type(forget, R.id.confirmPwdET, "g123456");
        tap(forget, R.id.confirmModiftTV);
        waitFor("the wrong SMS code", () -> toasted("短信验证码为空或错误"));
        // A failed reset leaves the old password in place.
        assertEquals("f123456", user(phone).pwd);

        type(forget, R.id.verificationCodeET, code);
        tap(forget, R.id.confirmModiftTV);
        waitFor("the reset", forget::isFinishing);
        assertTrue(toasted("密码设置成功"));
        assertEquals("g123456", user(phone).pwd);
        // The reset password now logs in.
        loginAs(phone, "g123456");

        // an unknown phone has no password to reset
        ForgetPwdActivity unknown = start(ForgetPwdActivity.class);
        type(unknown, R.id.dynamicPhoneET, "13500000499");
        // All fields pass the local checks, so the request is made and the server refuses the
        // phone.
        type(unknown, R.id.verificationCodeET, "123456");
        type(unknown, R.id.newPwdET, "g123456");
        type(unknown, R.id.confirmPwdET, "g123456");
        tap(unknown, R.id.confirmModiftTV);
        waitFor("the unknown phone", () -> toasted("用户不存在"));
    }

    @Test
    public void settingsChangeThePasswordWithTheCurrentOne_afterwhichOnlyTheNewOneLogsIn() {
        String phone = "13500000402";
        account(phone, "h123456");
        loginAs(phone, "h123456");
        SeetingActivity settings = start(SeetingActivity.class);
        tap(settings, R.id.mLoginExitLL);
        tapInSheet("修改密码");
        ModifyPwdActivity modify = open(ModifyPwdActivity.class);
        // The current password is wrong, but the mismatched confirmation is refused first,
        // locally.
        type(modify, R.id.oldPwdET, "x123456");
        type(modify, R.id.newPwdET, "i123456");
        type(modify, R.id.confirmPwdET, "i1234567");
        tap(modify, R.id.confirmModiftTV);
        assertEquals("两次密码不一致", toast());
        type(modify, R.id.confirmPwdET, "i123456");
        tap(modify, R.id.confirmModiftTV);
        // Only once the fields agree does the server check the current password; the stored one is
        // unchanged.
        waitFor("the wrong current password", () -> toasted("当前密码错误"));
        assertEquals("h123456", user(phone).pwd);

        type(modify, R.id.oldPwdET, "h123456");
        tap(modify, R.id.confirmModiftTV);
        waitFor("the change", modify::isFinishing);
        assertTrue(toasted("密码修改成功"));
        JuneLoginActivity login = start(JuneLoginActivity.class);
        // Switches to the password tab.
        tap(login, R.id.accountpwdTV);
        type(login, R.id.phoneInputET, phone);
        type(login, R.id.pwdInputET, "h123456");
        tap(login, R.id.commitLogin);
        // The old password no longer logs in.
        waitFor("the old password refused", () -> toasted("登录失败"));
        type(login, R.id.pwdInputET, "i123456");
        tap(login, R.id.commitLogin);
        waitFor("the new password's login", login::isFinishing);
    }
}
