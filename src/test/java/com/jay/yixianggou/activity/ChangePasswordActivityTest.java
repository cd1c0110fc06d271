/*
 * Opens the change-password screen the way a user does, from the profile tab of the main screen,
 * and fills its three fields through change(), which also taps confirm. The tests check the local
 * input checks, the server's refusal of a wrong current password, and the popup after success that
 * leads to login.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.MyFragment3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J5 Change password from the profile tab: the input checks, the server's refusal, the popup that leads to login.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private String phone;
    private ChangePasswordActivity screen;

    @Before
    public void open() {
        phone = Accounts.newLoggedIn();
        MainActivity main = MainActivityTest.openMain();
        TestSupport.click(main, R.id.rb_better);
        // The profile fragment is the second tab, reached after tapping its radio button.
        MyFragment3 profile = (MyFragment3) MainActivityTest.tabs(main).get(1);
        TestSupport.click(profile.getView().findViewById(R.id.ll_button8));
        Intent intent = TestSupport.waitForStarted(main);
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent the profile row started, so it gets whatever extras
        // that row passes.
        screen = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
    }

    @After
    public void close() {
        MainActivityTest.closeMains();
    }

    private void change(String current, String next, String confirm) {
        ((TextView) screen.findViewById(R.id.et_current_password)).setText(current);
        ((TextView) screen.findViewById(R.id.et_new_password)).setText(next);
        ((TextView) screen.findViewById(R.id.et_confirm_password)).setText(confirm);
        TestSupport.click(screen, R.id.btn_true);
    }

    @Test
    public void changeThenThePopupLeadsToLoginWithTheNewPassword() {
        change(Accounts.PASSWORD, "abcdef", "abcdef");
        TestSupport.waitForToast("密码修改成功！");
        TextView know = (TextView) RegisterActivityTest.popupView(R.id.tv_know);
        assertTrue(TestSupport.allText(know.getRootView()).contains("我知道了"));
        TestSupport.click(know);
        // Logging in with the new password afterwards proves the server stored it.
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());
        Accounts.login(phone, "abcdef");
    }

    @Test
    public void checksAndTheServersRefusal() {
        String[][] cases = {{"", "abcdef", "abcdef", "请填写完整"}, {Accounts.PASSWORD, "abcdef", "abcdeg", "两次密码输入不一致"},
                {Accounts.PASSWORD, Accounts.PASSWORD, Accounts.PASSWORD, "新密码不能和原密码相同"}};
        for (String[] c : cases) {
            change(c[0], c[1], c[2]);
            // These checks run locally: the toast is already there after the tap, with no wait.
            assertEquals(c[3], TestSupport.latestToast());
        }
        // A wrong current password passes the local checks and is refused only by the server, so
        // its toast is awaited.
        change("000000", "abcdef", "abcdef");
        TestSupport.waitForToast("原密码错误");
        // The old password still logs in, so the refused attempt changed nothing.
        Accounts.login(phone, Accounts.PASSWORD);
    }
}
