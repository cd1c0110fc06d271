/*
 * Checks startup: the application class and its static context, that the launcher intent opens the
 * login screen, that the agreement and privacy links open their screens, and that an empty login
 * is refused. It also opens both text screens directly and requires more than 20 characters of
 * text on each.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.application.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1 Start: the application and the launcher screen, its links and its first input check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIsTheLoginScreenWithItsLinksAndChecks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // The static context must be the application context once the app has started.
        assertEquals(RuntimeEnvironment.getApplication().getApplicationContext(), MyApp.context);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        TestSupport.click(login, R.id.tv_agreement);
        assertEquals(ProtocolActivity.class.getName(), TestSupport.waitForStarted(login).getComponent().getClassName());
        TestSupport.click(login, R.id.tv_user_privacy);
        assertEquals(UserPrivacyActivity.class.getName(), TestSupport.waitForStarted(login).getComponent().getClassName());

        TestSupport.click(login, R.id.btn_login);
        // With no phone entered, the login is refused at once.
        assertEquals("请输入手机号", TestSupport.latestToast());

        for (Class<? extends Activity> page : new Class[]{ProtocolActivity.class, UserPrivacyActivity.class}) {
            Activity shown = Robolectric.buildActivity(page).setup().get();
            // The class name is the failure message, so a failure shows which page lacked text.
            assertTrue(page.getSimpleName(), TestSupport.allText(shown.getWindow().getDecorView()).length() > 20);
        }
    }
}
