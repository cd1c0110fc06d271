/*
 * Covers registration: the SMS code button and its 60-second count-down, the local input checks
 * that answer before any request, the server's refusals and a network failure. Each test starts
 * the server and reaches the register screen through the login screen's link, so that link is
 * checked every time. The popupView helper reads the topmost window to find views inside a popup,
 * which the success message uses.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * J2 Register: SMS code with its count-down, the input checks and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Recreated before every test from the intent the login screen started.
     */
    private RegisterActivity screen;

    @Before
    public void open() {
        TestSupport.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login, R.id.tv_goto_register);
        Intent intent = TestSupport.waitForStarted(login);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    private void fill(String phone, String code, String password, String inviter) {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_identify_code)).setText(code);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
        ((TextView) screen.findViewById(R.id.et_invite_code)).setText(inviter);
    }

    /** Waits for a popup window showing a view with this id, and returns that view. */
    static View popupView(int id) {
        // A one-element array, because the lambda can't assign a local. It carries the found view
        // out of waitFor.
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
            // Only the most recently added window is checked. Its root's class name marks it as a
            // popup, and the id is looked up inside it, so waiting ends once a popup showing that
            // id is on top.
            View root = views.get(views.size() - 1);
            found[0] = root.getClass().getName().contains("PopupWindow") ? root.findViewById(id) : null;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void registerWithSmsCodeThenGoToLogin() {
        String phone = Accounts.newPhone();
        fill(phone, "", "", "");
        TextView send = screen.findViewById(R.id.register_sendsms);
        TestSupport.click(send);
        // The tap disables the button and shows the full 60 seconds at once, before the server
        // replies.
        assertFalse(send.isEnabled());
        assertEquals("60秒", send.getText().toString());
        TestSupport.waitForToast("验证码发送成功,请注意查收!");

        // The code is read back for this phone. The root account serves as an existing inviter.
        fill(phone, TestSupport.smsCode(phone), Accounts.PASSWORD, Accounts.ROOT_PHONE);
        TestSupport.click(screen, R.id.btn_true);
        assertTrue(TestSupport.allText(popupView(R.id.tv_know).getRootView()).contains("注册成功！"));
        // Closing the success popup leads to the login screen.
        TestSupport.click(popupView(R.id.tv_know));
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());
        // Logging in with the new phone and password confirms the account was created.
        Accounts.login(phone, Accounts.PASSWORD);
    }

    @Test
    public void countDownEndsWithRetry() {
        fill(Accounts.newPhone(), "", "", "");
        TextView send = screen.findViewById(R.id.register_sendsms);
        TestSupport.click(send);
        // Advancing the main looper's clock by 30 of the 60 seconds leaves 30 on the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒", send.getText().toString());
        // Another 31 seconds brings the total to 61, past the end of the count-down, so the button
        // is enabled again with the retry label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
    }

    @Test
    public void inputChecksComeBeforeAnyRequest() {
        // Each row holds phone, code, password, invite code and the expected toast, with one wrong
        // field per row. The code "1" passes the local check, so only emptiness is refused there.
        // The last row shows the invite code is checked with the phone format rule.
        String[][] cases = {
                {"", "1", "123456", Accounts.ROOT_PHONE, "请输入手机号"},
                {"12345", "1", "123456", Accounts.ROOT_PHONE, "请输入正确的手机号格式"},
                {Accounts.newPhone(), "", "123456", Accounts.ROOT_PHONE, "验证码还没有获取~"},
                {Accounts.newPhone(), "1", "", Accounts.ROOT_PHONE, "密码不能为空~"},
                {Accounts.newPhone(), "1", "12345", Accounts.ROOT_PHONE, "密码格式不正确（密码长度必须大于6位）"},
                {Accounts.newPhone(), "1", "123456", "", "请输入邀请码"},
                {Accounts.newPhone(), "1", "123456", "12345", "请输入正确的手机号格式"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2], c[3]);
            TestSupport.click(screen, R.id.btn_true);
            // The toast is read right after the tap, without waiting, which shows these refusals
            // come before any request.
            assertEquals(c[4], TestSupport.latestToast());
        }
        fill("", "", "", "");
        TestSupport.click(screen, R.id.register_sendsms);
        assertEquals("请输入手机号", TestSupport.latestToast());
        // An 11-digit number that the format check still refuses.
        fill("23800000000", "", "", "");
        TestSupport.click(screen, R.id.register_sendsms);
        assertEquals("请输入正确的手机号格式", TestSupport.latestToast());
        // Neither refusal started the count-down.
        assertTrue(screen.findViewById(R.id.register_sendsms).isEnabled());
    }

    @Test
    public void serverRefusalsShowItsMessage() {
        String phone = Accounts.newPhone();
        // The same wrong code is sent in all three cases, so each answer shows which server check
        // comes first.
        fill(phone, "000000", Accounts.PASSWORD, Accounts.ROOT_PHONE);
        TestSupport.click(screen, R.id.btn_true);
        TestSupport.waitForToast("验证码错误或已失效");
        // The root phone is already registered, and that is reported instead of the wrong code.
        fill(Accounts.ROOT_PHONE, "000000", Accounts.PASSWORD, Accounts.ROOT_PHONE);
        TestSupport.click(screen, R.id.btn_true);
        TestSupport.waitForToast("该手机号已注册");
        // A new, unregistered phone given as inviter is reported as a missing inviter instead of
        // the wrong code.
        fill(phone, "000000", Accounts.PASSWORD, Accounts.newPhone());
        TestSupport.click(screen, R.id.btn_true);
        TestSupport.waitForToast("邀请人不存在");
    }

    @Test
    public void aNetworkFailureIsReported() {
        fill(Accounts.newPhone(), "000000", Accounts.PASSWORD, Accounts.ROOT_PHONE);
        TestSupport.offline(() -> {
            // Cleared inside the block, so an earlier toast cannot satisfy the wait.
            ShadowToast.reset();
            TestSupport.click(screen, R.id.btn_true);
            TestSupport.waitFor(() -> TestSupport.latestToast() != null);
        });
        // The toast carries the raw failure text rather than a fixed message, so only part of it
        // is matched.
        assertTrue(TestSupport.latestToast().contains("127.0.0.1:1"));
    }
}
