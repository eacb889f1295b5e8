/*
 * Tests the password reset by SMS code. A code is requested for a phone number, typed in, and then
 * a new password is set twice. The server stores the password, and login is reopened with
 * FLAG_ACTIVITY_CLEAR_TOP. The second test shows that the code screen passes any non-empty code on
 * and that the code is only judged when the new password is submitted. A password mismatch is
 * caught before anything is sent.
 */
package com.daltelin.briefstore.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.daltelin.briefstore.AppTest;
import com.daltelin.briefstore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class PwdActivityTest extends AppTest {

    @Test
    public void resetsAForgottenPasswordWithAnSmsCode() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        PwdActivity screen = launch(PwdActivity.class, nextStarted());
        type(screen, R.id.edt_phone_num, "13800000001");
        screen.findViewById(R.id.tv_get_code).performClick();
        settle();
        Map<String, Object> sms = server.records("sms").get(0);
        // Type "2" marks the SMS as a password-reset code.
        assertEquals("2", sms.get("type"));
        // The code goes in the field with id edt_pwd.
        type(screen, R.id.edt_pwd, (String) sms.get("code"));
        screen.findViewById(R.id.btn_next).performClick();
        UpdatePwdActivity update = launch(UpdatePwdActivity.class, nextStarted());
        type(update, R.id.edt_pwd, "newpw1");
        type(update, R.id.edt_pwd2, "newpw1");
        update.findViewById(R.id.btn_ok).performClick();
        settle();
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals("newpw1", server.records("users").get(1).get("password"));
        Intent back = nextStarted();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Masking the flags isolates CLEAR_TOP from any other flags on the intent.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void refusesAMissingCodeUnequalPasswordsAndAWrongCode() {
        PwdActivity screen = launch(PwdActivity.class);
        type(screen, R.id.edt_phone_num, "13800000001");
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        screen.findViewById(R.id.tv_get_code).performClick();
        settle();
        // This picks a code sure to differ from the one sent: "111111" when the sent code is
        // "000000", otherwise "000000".
        type(screen, R.id.edt_pwd, "000000".equals(server.records("sms").get(0).get("code")) ? "111111" : "000000");
        screen.findViewById(R.id.btn_next).performClick();
        // The wrong code still leads to the new-password screen.
        UpdatePwdActivity update = launch(UpdatePwdActivity.class, nextStarted());
        type(update, R.id.edt_pwd, "newpw1");
        type(update, R.id.edt_pwd2, "newpw2");
        update.findViewById(R.id.btn_ok).performClick();
        // The mismatch is caught without waiting on the server.
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        type(update, R.id.edt_pwd2, "newpw1");
        update.findViewById(R.id.btn_ok).performClick();
        settle();
        // The server rejects the code only here, when the new password is submitted.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> users = server.records("users");
        // A rejected reset leaves the stored password as it was.
        assertEquals(PASSWORD, users.get(1).get("password"));
        assertNull(nextStarted());
    }
}
