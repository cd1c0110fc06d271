/*
 * Drives the login screen against the test server. A correct login must store the session in
 * preferences and open the main screen. Wrong credentials must show the server's own message, with
 * no screen started. Malformed input must be refused locally before any request is made. A fresh
 * screen and server are prepared before each test.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * J3 Log in: the session kept in preferences, the server's refusals and the checks made before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity screen;

    @Before
    public void open() {
        // The server must be running before the screen is built, because the login click sends its
        // request straight to it.
        TestSupport.startServer();
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and presses login, as a user would; the result arrives through toasts or a
     * started activity.
     */
    private void login(String phone, String password) {
        ((TextView) screen.findViewById(R.id.et_user_name)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
        TestSupport.click(screen, R.id.btn_login);
    }

    @Test
    public void loginKeepsTheSessionAndOpensMain() {
        String phone = Accounts.register(Accounts.ROOT_PHONE);
        login(phone, Accounts.PASSWORD);
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());
        Context c = RuntimeEnvironment.getApplication();
        // The stored token is 32 characters long. A newly registered account has an empty user
        // name and avatar URL.
        assertEquals(32, PreferencesUtils.getString(c, "token").length());
        assertEquals(phone, PreferencesUtils.getString(c, "loginName"));
        assertEquals("", PreferencesUtils.getString(c, "userName"));
        assertEquals("", PreferencesUtils.getString(c, "headUrl"));
        // A request made after login must succeed, which shows the session is live on the server.
        assertEquals(200, Accounts.post("customer/getLevel", new java.util.HashMap<>()).optInt("code"));
        // The loading dialog shown during the request must be closed once the login succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void serverRefusalsShowItsMessage() {
        // A wrong password for an existing number, then an unregistered number; each refusal must
        // show the server's message.
        login(Accounts.ROOT_PHONE, "654321");
        TestSupport.waitForToast("密码错误");
        login(Accounts.newPhone(), Accounts.PASSWORD);
        TestSupport.waitForToast("该手机号未注册");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void inputChecksComeBeforeAnyRequest() {
        // Each case holds a phone, a password and the expected toast: a blank phone, a ten-digit
        // phone, a blank password and a five-character password.
        String[][] cases = {{" ", "123456", "请输入手机号"}, {"1380000000", "123456", "请输入正确的手机号"},
                {Accounts.ROOT_PHONE, " ", "密码不能为空"}, {Accounts.ROOT_PHONE, "12345", "密码格式不正确（密码长度必须大于6位）"}};
        for (String[] c : cases) {
            login(c[0], c[1]);
            // The toast is read at once without waiting, because these checks run synchronously in
            // the click.
            assertEquals(c[2], TestSupport.latestToast());
        }
        // No dialog was ever created, so no request started for any case.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
