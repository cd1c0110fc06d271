package com.jay.yixianggou.fragment;

import static org.junit.Assert.assertArrayEquals;
import static com.jay.yixianggou.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.activity.AboutWeActivity;
import com.jay.yixianggou.activity.CashCardActivity;
import com.jay.yixianggou.activity.ChangePasswordActivity;
import com.jay.yixianggou.activity.ContactActivity;
import com.jay.yixianggou.activity.GoodsTest;
import com.jay.yixianggou.activity.HistoryOrderActivity;
import com.jay.yixianggou.activity.MainActivity;
import com.jay.yixianggou.activity.MyCardBagActivity;
import com.jay.yixianggou.activity.MyFriendsActivity;
import com.jay.yixianggou.activity.RealNameAuthenticationActivity;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * J14 Profile tab: stored account, level and real-name labels from the server, pull to refresh, rows, head picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void resetReview() {
        System.clearProperty("stubserver.reviewMillis");
    }

    /** MainActivity with the profile tab ("我的") selected. */
    public static ActivityController<MainActivity> profileTab() {
        ActivityController<MainActivity> main = TestSupport.openMain();
        TestSupport.click(main.get(), R.id.rb_better);
        return main;
    }


    static MyFragment3 fragment(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment3) {
                return (MyFragment3) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    /** Waits for the level reply itself: the layout already reads 未认证 before it lands, and rows need it. */
    public static void waitForLevel(MainActivity main, String label) {
        TestSupport.waitFor(() -> GoodsTest.field(fragment(main), "mLevelBean") != null
                && label.equals(text(main, R.id.tv_real_name)));
    }

    /** Pulls to refresh until the real-name label reads this (a reply to an earlier request may land late). */
    static void pullUntil(MainActivity main, String label) {
        long[] next = {0};
        TestSupport.waitFor(() -> {
            if (System.currentTimeMillis() > next[0] && !label.equals(text(main, R.id.tv_real_name))) {
                fragment(main).onRefresh();
                next[0] = System.currentTimeMillis() + 1000;
            }
            return label.equals(text(main, R.id.tv_real_name));
        });
    }

    /** Submits a real-name form directly; the review stand-in decides after stubserver.reviewMillis. */
    static void submitRealName(String idcard, String reviewMillis) {
        System.setProperty("stubserver.reviewMillis", reviewMillis);
        Accounts.submitRealName("李四", idcard);
    }

    @Test
    public void profileShowsAccountAndServerStateAndUploadsTheHeadPicture() throws Exception {
        String phone = Accounts.newLoggedIn();
        MainActivity main = profileTab().get();
        assertEquals(phone, text(main, R.id.tv_phone1));
        assertEquals("", text(main, R.id.tv_nick));
        waitForLevel(main, "未认证");
        assertEquals("普通会员", text(main, R.id.tv_member));

        // the server's state changes; a pull on the list fetches it again
        submitRealName("11010519491231002X", "60000");
        pullUntil(main, "待审核");

        // head picture: the picker is asked, the picked file is shown and uploaded
        TestSupport.click(main, R.id.iv_head);
        assertEquals(Intent.ACTION_GET_CONTENT, TestSupport.waitForStarted(main).getAction());
        ImageView head = main.findViewById(R.id.iv_head);
        TestSupport.waitFor(() -> head.getDrawable() != null);
        Drawable placeholder = head.getDrawable();
        File picked = Accounts.picture();
        fragment(main).onActivityResult(MyFragment3.CAMERA_CODE, Activity.RESULT_OK,
                new Intent().putExtra("image_Path", picked.getPath()));
        TestSupport.waitForToast("上传成功！");
        TestSupport.waitFor(() -> head.getDrawable() != placeholder);

        // once verified, the next login stores the real name and the URL the server serves the upload at
        System.setProperty("stubserver.reviewMillis", "0");
        Accounts.login(phone, Accounts.PASSWORD);
        assertEquals("李四", text(profileTab().get(), R.id.tv_nick));
        String url = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "headUrl");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void rowsOpenTheirScreensAndVerificationRowFollowsTheState() {
        Accounts.newLoggedIn();
        MainActivity main = profileTab().get();
        waitForLevel(main, "未认证");

        int[] rows = {R.id.ll_button1, R.id.ll_button2, R.id.ll_button3, R.id.ll_button6, R.id.ll_button7,
                R.id.ll_button8, R.id.ll_button9, R.id.ll_button10};
        Class<?>[] screens = {MyCardBagActivity.class, HistoryOrderActivity.class, MyFriendsActivity.class,
                RealNameAuthenticationActivity.class, CashCardActivity.class, ChangePasswordActivity.class,
                ContactActivity.class, AboutWeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.click(main, rows[i]);
            assertEquals(screens[i].getName(), TestSupport.waitForStarted(main).getComponent().getClassName());
        }
        TestSupport.click(main, R.id.ll_button5);
        assertNull(shadowOf(main).getNextStartedActivity());

        // waiting for review: nothing to do
        submitRealName("110105194912310", "60000");
        pullUntil(main, "待审核");
        TestSupport.click(main, R.id.ll_button6);
        assertNull(shadowOf(main).getNextStartedActivity());

        // a 15-digit ID passes the form but not the review: "未通过", and the row opens the form again
        System.setProperty("stubserver.reviewMillis", "0");
        pullUntil(main, "未通过");
        TestSupport.click(main, R.id.ll_button6);
        assertEquals(RealNameAuthenticationActivity.class.getName(),
                TestSupport.waitForStarted(main).getComponent().getClassName());

        // a server error shows its message: the session has ended
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", "stale");
        fragment(main).onRefresh();
        TestSupport.waitForToast("登录已失效，请重新登录");
        assertEquals("未通过", text(main, R.id.tv_real_name));
    }

    @Test
    public void aLevelArrivingAfterTheScreenClosedIsDropped() {
        Accounts.newLoggedIn();
        // the tab asks for the level as the screen closes, before the reply can land: a level, then a refusal
        ActivityController<MainActivity> closed = HomeTabTest.home();
        closed.get().findViewById(R.id.rb_better).performClick();
        closed.pause().stop().destroy();
        ActivityController<MainActivity> lapsed = HomeTabTest.home();
        String token = PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "token");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", "stale");
        lapsed.get().findViewById(R.id.rb_better).performClick();
        lapsed.pause().stop().destroy();
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", token);
        // the closed tabs' replies land while another profile tab loads the level
        MainActivity main = profileTab().get();
        waitForLevel(main, "未认证");
    }
}
