/*
 * Tests the main screen's four tabs. It covers which fragment each tab shows, that revisiting a
 * tab keeps the same fragment, the tab switches caused by EventBus events, and the back-twice
 * exit. Each opened MainActivity is kept in a static list and unregistered from the default
 * EventBus after each test, because events from a later test would otherwise also reach older
 * activities. System.exit is captured through a temporary SecurityManager, so the exit can be
 * checked without stopping the JVM.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.bean.MessageEvent;
import com.jay.yixianggou.fragment.HomeFragment2;
import com.jay.yixianggou.fragment.MyFragment3;
import com.jay.yixianggou.fragment.OpenShopFragment;
import com.jay.yixianggou.fragment.ShareFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J7 Main tabs: the four tab fragments, kept while switching; the EventBus tab switches; back twice exits.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Shared across tests and cleared by closeMains(); holds every activity opened through
     * openMain().
     */
    private static final List<MainActivity> OPENED = new ArrayList<>();

    /**
     * Opens MainActivity. Call
     * closeMains() after the test, so later tests' events reach only their own MainActivity.
     */
    public static MainActivity openMain() {
        MainActivity main = TestSupport.openMain().get();
        OPENED.add(main);
        return main;
    }

    @After
    public void close() {
        closeMains();
    }

    public static void closeMains() {
        for (MainActivity main : OPENED) {
            // Only subscribers still registered are unregistered; the others are skipped.
            if (EventBus.getDefault().isRegistered(main)) {
                EventBus.getDefault().unregister(main);
            }
        }
        OPENED.clear();
    }

    /** The toast shown when the app first called System.exit in exitStatusOf: the last one a person sees. */
    public static String toastAtExit;

    /**
     * Runs the action and returns the status System.exit was first called with there, stopping it. The stop is an
     * exception that the app's callbacks may catch, so what runs after it is no longer what a person sees.
     */
    public static int exitStatusOf(Runnable action) {
        // Integer.MIN_VALUE means exit was never called, because it cannot be a real status in
        // these tests.
        int[] status = {Integer.MIN_VALUE};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Permitting every other check keeps the action working and allows the previous
            // manager to be restored in the finally block.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                // Only the first exit is recorded, with the toast visible at that moment. Later
                // calls made from the app's own catch blocks still throw but change nothing.
                if (status[0] == Integer.MIN_VALUE) {
                    status[0] = code;
                    toastAtExit = TestSupport.latestToast();
                }
                // Throwing here is what keeps System.exit from ending the test run.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // System.exit stopped
        } finally {
            // The previous manager is restored even when the action fails, so no later test runs
            // under this one.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    /** The app's tab fragments the activity holds (Glide adds one of its own). */
    public static List<Fragment> tabs(MainActivity main) {
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps only this app's fragments; the package prefix filters out the fragment Glide
            // adds.
            if (f.getClass().getName().startsWith("com.jay.")) {
                tabs.add(f);
            }
        }
        return tabs;
    }

    private static Fragment shown(MainActivity main) {
        Fragment visible = null;
        for (Fragment f : tabs(main)) {
            if (!f.isHidden()) {
                // At most one tab may be visible; a second visible fragment fails here.
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void tabsShowTheirFragmentsAndKeepThem() {
        Accounts.newLoggedIn();
        MainActivity main = openMain();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_channel)).isChecked());
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment2);
        // These parallel arrays pair each tab button with the fragment class it must show.
        int[] tabs = {R.id.rb_open_shop, R.id.rb_message, R.id.rb_better};
        Class<?>[] kinds = {OpenShopFragment.class, ShareFragment.class, MyFragment3.class};
        Fragment[] made = new Fragment[3];
        for (int i = 0; i < 3; i++) {
            TestSupport.click(main, tabs[i]);
            made[i] = shown(main);
            assertTrue(kinds[i].isInstance(made[i]));
        }
        // Going back to earlier tabs must return the same fragment instances, not new ones.
        TestSupport.click(main, R.id.rb_channel);
        assertSame(home, shown(main));
        TestSupport.click(main, R.id.rb_open_shop);
        assertSame(made[0], shown(main));
        // After all four tabs have been visited there are exactly four fragments, so none was
        // created twice.
        assertEquals(4, tabs(main).size());
    }

    @Test
    public void eventsSwitchTabs() {
        Accounts.newLoggedIn();
        MainActivity main = openMain();
        // Each event name goes with a tab and a fragment class at the same index: "refresh2"
        // selects the profile tab, "refresh3" the open-shop tab and "refresh" the home tab.
        String[] events = {"refresh2", "refresh3", "refresh", "refresh3"};
        int[] tabs = {R.id.rb_better, R.id.rb_open_shop, R.id.rb_channel, R.id.rb_open_shop};
        Class<?>[] kinds = {MyFragment3.class, OpenShopFragment.class, HomeFragment2.class, OpenShopFragment.class};
        for (int i = 0; i < events.length; i++) {
            EventBus.getDefault().post(new MessageEvent(events[i]));
            // The main looper is idled so the event's handling on the main thread completes before
            // the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
            assertTrue(kinds[i].isInstance(shown(main)));
        }
        // Three fragments, because the message tab was never shown and its fragment was not made.
        assertEquals(3, tabs(main).size());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // Only the server is needed; no account is logged in.
        TestSupport.startServer();
        MainActivity main = openMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed, shows the press-again toast and does not exit.
        assertEquals(Integer.MIN_VALUE, exitStatusOf(() -> assertTrue(main.dispatchKeyEvent(back))));
        assertEquals("再按一次退出程序", TestSupport.latestToast());
        // Waiting 2.1 seconds passes the two-second window, so the next press counts as a first
        // press again.
        Thread.sleep(2100);
        assertEquals(Integer.MIN_VALUE, exitStatusOf(() -> main.dispatchKeyEvent(back)));
        assertFalse(main.isFinishing());
        // A third press inside the window exits with status 0 and leaves the activity finishing.
        assertEquals(0, exitStatusOf(() -> main.dispatchKeyEvent(back)));
        assertTrue(main.isFinishing());
    }
}
