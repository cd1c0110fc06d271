/*
 * Drives the profile tab's log-out row under Robolectric and checks what follows: the process exit
 * status, the toast shown at exit, the cleared session preferences, another open screen finishing,
 * and the server refusing the old token afterwards. logOut opens a main screen and switches to the
 * profile tab. It lets the tab settle for half a second, then runs a caller hook, then taps the
 * row inside MainActivityTest.exitStatusOf. The tap step does not return until the stored
 * realState reads 7. After each test, close shuts the main screens logOut opened.
 */
package com.jay.yixianggou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.activity.ChangePasswordActivity;
import com.jay.yixianggou.activity.MainActivity;
import com.jay.yixianggou.activity.MainActivityTest;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * J6 Log out from the profile tab: the server is told, the session keys are cleared, the screens are
 * finished and the process ends.
 */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {
    /**
     * Application context that every preference read and write in these tests goes through.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, pass or fail, so main screens opened by logOut do not leak into the
     * next test.
     */
    @After
    public void close() {
        MainActivityTest.closeMains();
    }

    /** Taps 退出登录 on the profile tab and returns the status the process was ended with. */
    private int logOut(Runnable beforeTap) {
        MainActivity main = MainActivityTest.openMain();
        TestSupport.click(main, R.id.rb_better);
        // Entry 1 of the main screen's tab list is taken as the profile fragment, and the log-out
        // row is looked up in its view rather than the activity's.
        MyFragment3 profile = (MyFragment3) MainActivityTest.tabs(main).get(1);
        // lets the tab's level loads answer first, so their toasts come before the log-out one
        long settle = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settle);
        // The hook runs after the settle and before the tap; the refusal test uses it to end the
        // session on the server first.
        beforeTap.run();
        return MainActivityTest.exitStatusOf(() -> {
            TestSupport.click(profile.getView().findViewById(R.id.tv_login_out));
            // Waiting for realState 7 keeps the block from returning, and the exit status from
            // being read, before the log-out handling has written that value.
            TestSupport.waitFor(() -> PreferencesUtils.getInt(app, "realState", 0) == 7);
        });
    }

    private void assertSessionCleared() {
        // Each session key must read back empty: token, headUrl, loginName and userName as "", id
        // as 0.
        assertEquals("", PreferencesUtils.getString(app, "token"));
        assertEquals(0, PreferencesUtils.getInt(app, "id"));
        assertEquals("", PreferencesUtils.getString(app, "headUrl"));
        assertEquals("", PreferencesUtils.getString(app, "loginName"));
        assertEquals("", PreferencesUtils.getString(app, "userName"));
    }

    @Test
    public void logOutTellsTheServerClearsTheSessionAndExits() {
        Accounts.newLoggedIn();
        // Saved before logging out so it can be written back and sent once more.
        String token = PreferencesUtils.getString(app, "token");
        // A second screen opened before the log-out; it must be finishing afterwards.
        ChangePasswordActivity open = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertEquals(0, logOut(() -> { }));
        assertEquals("退出成功", MainActivityTest.toastAtExit);
        assertSessionCleared();
        assertTrue(open.isFinishing());
        // Putting the old token back makes the next request carry it, so the 登录已失效 reply shows the
        // server itself dropped that token.
        PreferencesUtils.putString(app, "token", token);
        assertEquals("登录已失效，请重新登录", Accounts.post(AppConstants.getLevel, new HashMap<>()).optString("message"));
    }

    @Test
    public void aRefusedLogOutStillEndsTheSession() {
        Accounts.newLoggedIn();
        // Posting loginOut in the hook ends the session on the server first, so the app's own
        // request is refused; it still exits with 0 and clears the keys.
        assertEquals(0, logOut(() -> Accounts.post(AppConstants.loginOut, new HashMap<>())));
        assertEquals("退出失败", MainActivityTest.toastAtExit);
        assertSessionCleared();
    }
}
