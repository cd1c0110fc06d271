/*
 * Exercises MainActivity's home tab against the stub server: what home() loads, where each tap
 * leads, and what a pull to refresh stores. The first test checks the banner, the goods grid and
 * the two state preferences, then each icon and a grid item. The second changes the account on the
 * server behind the tab and refreshes to pick up the new states. It then logs out on the server
 * and refreshes again to get the lapsed-login toast. Each test destroys its controller at the end,
 * as home() requires.
 */
package com.jay.yixianggou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.activity.CommodityDetailsActivity;
import com.jay.yixianggou.activity.CreditCardListActivity;
import com.jay.yixianggou.activity.FeedbackActivity;
import com.jay.yixianggou.activity.GoodsTest;
import com.jay.yixianggou.activity.MainActivity;
import com.jay.yixianggou.activity.ShoppingActivity;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * J8 Home tab: banner and goods grid from the server, pull to refresh, the tab icons, realState/posterState.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * The main screen with the home tab loaded: the goods grid holds the
     * server's four goods. Callers destroy it, so that it leaves the event bus.
     */
    public static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> main = TestSupport.openMain();
        RecyclerView grid = main.get().findViewById(R.id.recyclerview);
        // Waits for both the adapter count and the laid-out children to reach 4, so that
        // getChildAt on the grid finds real rows.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() == 4);
        return main;
    }

    /**
     * Returns the class name of the activity a tap starts; waitForStarted takes that intent, so
     * the next call sees only what comes after it.
     */
    private static String started(MainActivity main, int id) {
        TestSupport.click(main, id);
        return TestSupport.waitForStarted(main).getComponent().getClassName();
    }

    @Test
    public void homeTabShowsServerGoodsAndItsIconsOpenTheirScreens() {
        Accounts.newLoggedIn();
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        ViewGroup banner = main.findViewById(R.id.flyBanner);
        // The banner's first child is its ViewPager, and it holds 3 pages.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        String shown = TestSupport.allText(grid);
        assertTrue(shown, shown.contains("家用榨汁机\n¥\n199.00") && shown.contains("蓝牙耳机\n¥\n299.00"));
        // A fresh account stores 0 for both states; the default of -1 would show that the key was
        // never written.
        assertEquals(0, PreferencesUtils.getInt(MyApp.context, "realState", -1));
        assertEquals(0, PreferencesUtils.getInt(MyApp.context, "posterState", -1));

        // The second grid item opens the details screen with its id, title, price and image URLs
        // as extras.
        TestSupport.click(grid.getChildAt(1));
        Intent details = TestSupport.waitForStarted(main);
        assertEquals(CommodityDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("id", 0));
        assertEquals("保温杯套装", details.getStringExtra("title"));
        assertEquals("89.00", details.getStringExtra("price"));
        assertTrue(details.getStringExtra("coverUrl").contains("/img/4682b4.png"));
        assertTrue(details.getStringExtra("detailUrl").contains("/img/4682b4.png"));

        assertEquals(CreditCardListActivity.class.getName(), started(main, R.id.iv_tab1));
        // These three controls all lead to the shopping screen.
        for (int id : new int[]{R.id.iv_tab2, R.id.iv_all, R.id.tv_see_all}) {
            assertEquals(ShoppingActivity.class.getName(), started(main, id));
        }
        assertEquals(FeedbackActivity.class.getName(), started(main, R.id.iv_tab4));
        TestSupport.click(main, R.id.iv_tab3);
        assertEquals("功能开发中，暂不可用", TestSupport.latestToast().trim());
        // iv_tab3 only shows a toast; the earlier intents were already taken by started(), so null
        // means nothing new was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void pullToRefreshReloadsStatesAndShowsServerErrors() {
        String phone = Accounts.newLoggedIn();
        ActivityController<MainActivity> controller = home();
        MainActivity main = controller.get();
        HomeFragment2 tab = null;
        // Keeps the last HomeFragment2 among the main screen's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment2) {
                tab = (HomeFragment2) f;
            }
        }
        // setProperty returns the previous value, kept for the restore below; a review time of
        // 600000 ms keeps the real-name review from finishing during the test.
        String review = System.setProperty("stubserver.reviewMillis", "600000");
        Accounts.submitRealName("钱七", "11010519491231002X");
        Map<String, Object> poster = new HashMap<>();
        poster.put("file", Accounts.picture());
        assertEquals(200, Accounts.post(AppConstants.upPoster, poster).optInt("code"));

        // The refresh reloads both states into the preferences; the test waits until they read 2
        // and 1.
        tab.onRefresh();
        TestSupport.waitFor(() -> PreferencesUtils.getInt(MyApp.context, "realState") == 2
                && PreferencesUtils.getInt(MyApp.context, "posterState") == 1);

        // Logging out on the server makes the token the app holds stale, so the next refresh gets
        // the lapsed-login message.
        assertEquals(200, Accounts.post(AppConstants.loginOut, new HashMap<>()).optInt("code"));
        tab.onRefresh();
        TestSupport.waitForToast("登录已失效，请重新登录");
        // Puts back the previous review time, or 3000 when none was set.
        System.setProperty("stubserver.reviewMillis", review == null ? "3000" : review);
        controller.destroy();
    }
}
