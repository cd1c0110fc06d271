/*
 * Both tests register a fresh account and log it in, then open the profile tab of MainActivity
 * through ProfileTest. Each click there starts a screen, and the test checks the intent it
 * produced. Robolectric does not open started activities by itself, so each test builds the next
 * screen from that intent.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.ProfileTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J21 About us, and member upgrade with its popup.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAndUpgradeTest {

    @Test
    public void aboutUsOpensFromTheProfileTab() {
        Accounts.newLoggedIn();
        MainActivity main = ProfileTest.profileTab().get();
        TestSupport.click(main, R.id.ll_button10);
        // The intent is handed to buildActivity so that AboutWeActivity gets the same extras it
        // would get when Android opens it.
        Activity about = Robolectric.buildActivity(AboutWeActivity.class, TestSupport.waitForStarted(main)).setup().get();
        assertTrue(TestSupport.allText(about.getWindow().getDecorView()).contains("关于我们"));
        TestSupport.click(about, R.id.iv_back);
        // The back button must finish the screen, and isFinishing shows that it did.
        assertTrue(about.isFinishing());
    }

    @Test
    public void upgradeOpensFromTheProfileTabAndItsPopupShowsOnceLaidOutAndEitherButtonClosesIt() {
        Accounts.newLoggedIn();
        MainActivity main = ProfileTest.profileTab().get();
        TestSupport.click(main, R.id.ll_upgrade);
        Intent open = TestSupport.waitForStarted(main);
        assertEquals(MemberUpgradeActivity.class.getName(), open.getComponent().getClassName());
        // Clicking a button closes the popup, so each button gets a fresh activity built from the
        // same intent.
        for (int button : new int[]{R.id.tv_true, R.id.tv_cancle}) {
            Robolectric.buildActivity(MemberUpgradeActivity.class, open).setup();
            // The popup shows only after layout, so the main looper is idled until it appears. On
            // the second pass the latest popup is at first the closed one from the first pass, so
            // the isShowing check waits for the new one.
            TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            TestSupport.click(popup.getContentView().findViewById(button));
            // TestSupport.click idles the looper after the click, so the popup must already be
            // closed here.
            assertFalse(popup.isShowing());
        }
    }
}
