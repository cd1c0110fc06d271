/*
 * Before each test, opens the reset screen from the login screen's forgot-password link; fill()
 * then sets the phone, code and password fields. The first test resets a registered phone's
 * password with the code the server sent, and checks that only the new password logs in. The
 * second test checks the local input checks and a reset refused for a wrong code.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J4 Forgot password: reset with an SMS code, then only the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private ForgetPasswordActivity screen;
    private LoginActivity login;

    @Before
    public void open() {
        TestSupport.startServer();
        // The login screen stays referenced so the old password can be tried on it after the
        // reset.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login, R.id.tv_forgetPassword);
        Intent intent = TestSupport.waitForStarted(login);
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
    }

    private void fill(String phone, String code, String password) {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_identify_code)).setText(code);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void resetWithSmsCodeThenTheNewPasswordLogsIn() {
        String phone = Accounts.register(Accounts.ROOT_PHONE);
        fill(phone, "", "");
        TestSupport.click(screen, R.id.register_sendsms);
        // The send button is disabled as soon as it is tapped, before the server's reply arrives.
        assertFalse(screen.findViewById(R.id.register_sendsms).isEnabled());
        TestSupport.waitForToast("验证码发送成功,请注意查收!");
        // smsCode reads the code the server issued for this phone.
        fill(phone, TestSupport.smsCode(phone), "654321");
        TestSupport.click(screen, R.id.btn_true);
        TestSupport.waitForToast("密码重置成功！");
        assertTrue(screen.isFinishing());

        Accounts.login(phone, "654321");
        ((TextView) login.findViewById(R.id.et_user_name)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(Accounts.PASSWORD);
        TestSupport.click(login, R.id.btn_login);
        // The old password typed on the login screen is now refused.
        TestSupport.waitForToast("密码错误");
    }

    @Test
    public void inputChecksAndRefusedResets() {
        // 1380000000 has only ten digits, so it fails the format check.
        String[][] cases = {{"", "1", "123456", "请输入手机号"}, {"1380000000", "1", "123456", "请输入正确的手机号"},
                {Accounts.ROOT_PHONE, "", "123456", "验证码还没有获取~"}, {Accounts.ROOT_PHONE, "1", "", "密码不能为空"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            TestSupport.click(screen, R.id.btn_true);
            // All four checks are local, so the toast is read without waiting.
            assertEquals(c[3], TestSupport.latestToast());
        }
        fill("1380000000", "", "");
        TestSupport.click(screen, R.id.register_sendsms);
        assertEquals("请输入正确的手机号格式", TestSupport.latestToast());
        // A badly formed number leaves the send button enabled.
        assertTrue(screen.findViewById(R.id.register_sendsms).isEnabled());

        // 000000 is not the issued code, so the server refuses the reset and the screen stays
        // open; afterwards the old password still logs in.
        fill(Accounts.ROOT_PHONE, "000000", "654321");
        TestSupport.click(screen, R.id.btn_true);
        TestSupport.waitForToast("密码重置失败,请稍后再试！");
        assertFalse(screen.isFinishing());
        Accounts.login(Accounts.ROOT_PHONE, Accounts.PASSWORD);
    }
}
