/*
 * Exercises the open-shop tab of the main screen against the stub server: tier prices and labels,
 * the agreement page, the agreement checkbox, the real-name popup, refusals for users who already
 * hold a tier, and the membership order sent for WeChat Pay. openShop selects the tab, finds its
 * fragment and waits for both the 399元 price text and the fragment's loaded level. payAndExpect
 * then taps the pay button and compares the newest toast. setLevel edits the stub server's
 * customer list by reflection, so it must run before a new main screen loads the level. Each test
 * destroys its main screens when done.
 */
package com.jay.yixianggou.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.activity.AgreementWebViewActivity;
import com.jay.yixianggou.activity.GoodsTest;
import com.jay.yixianggou.activity.MainActivity;
import com.jay.yixianggou.activity.RealNameAuthenticationActivity;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

/**
 * J12 Open shop: membership tiers and level, agreement page, checkbox and real-name gates, WeChat Pay order.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    /** The open-shop tab of a new main screen, with the tier prices and the user's level loaded. */
    private static OpenShopFragment openShop(ActivityController<MainActivity> main) {
        TestSupport.click(main.get(), R.id.rb_open_shop);
        OpenShopFragment tab = null;
        // The fragment is found by type among those the manager holds; if several matched, the
        // last one is kept.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenShopFragment) {
                tab = (OpenShopFragment) f;
            }
        }
        // Copied into an effectively final local so the lambda below can read it.
        OpenShopFragment shown = tab;
        // Both conditions are needed: the price text can appear before the level reply, and paying
        // without a loaded level behaves differently, as the last test shows.
        TestSupport.waitFor(() -> "399元".equals(text(main.get(), R.id.btn1))
                && GoodsTest.field(shown, "mLevelBean") != null);
        return shown;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The member level the stub server keeps for this phone: only a paid membership order sets it. */
    private static void setLevel(String phone, int level) throws Exception {
        // Walks the backend's customers by reflection and sets level on each whose phone matches;
        // an unknown phone changes nothing.
        for (Object c : (List<?>) GoodsTest.field(GoodsTest.field(StubServer.class, "backend"), "customers")) {
            if (phone.equals(GoodsTest.field(c, "phone"))) {
                java.lang.reflect.Field f = c.getClass().getDeclaredField("level");
                f.setAccessible(true);
                // setInt requires level to be a primitive int field; setAccessible lets it be
                // written even if it is private.
                f.setInt(c, level);
            }
        }
    }

    private static void payAndExpect(ActivityController<MainActivity> main, int tier, String toast) {
        // A tier of 0 clicks no button and keeps the tier already selected; any other value is a
        // button id.
        if (tier > 0) {
            TestSupport.click(main.get(), tier);
        }
        // Clears earlier toasts, so the toast compared is one raised by this tap and not one left
        // over, such as the checkbox warning.
        ShadowToast.reset();
        TestSupport.click(main.get(), R.id.btn_true);
        assertEquals(toast, TestSupport.latestToast());
    }

    @Test
    public void verifiedUserOrdersTheChosenTierWithWeChatPay() {
        Accounts.newVerified();
        ActivityController<MainActivity> main = HomeTabTest.home();
        openShop(main);
        // The prices arrive from the server: 399元 on the first tier button, 999元 on the second.
        assertEquals("999元", text(main.get(), R.id.btn2));
        assertEquals("开通一级会员", text(main.get(), R.id.tv_vip_info1));
        assertEquals("开通二级会员", text(main.get(), R.id.tv_vip_info2));

        TestSupport.click(main.get(), R.id.tv_agreements);
        // The agreement screen is built from the intent the tap started, because Robolectric
        // records started activities instead of launching them.
        Activity agreement = Robolectric.buildActivity(AgreementWebViewActivity.class,
                TestSupport.waitForStarted(main.get())).setup().get();
        TestSupport.click(agreement, R.id.iv_back);
        assertTrue(agreement.isFinishing());

        // With the second tier chosen, the stub server's newest membership order must carry vipId
        // 2 and the stored user id.
        TestSupport.click(main.get(), R.id.btn2);
        TestSupport.click(main.get(), R.id.btn_true);
        GoodsTest.assertPayRequestSent();
        Object order = GoodsTest.newest("vipOrders");
        assertEquals(2, GoodsTest.field(order, "vipId"));
        assertEquals(PreferencesUtils.getInt(MyApp.context, "id"), GoodsTest.field(order, "customerId"));
        main.destroy();
    }

    @Test
    public void agreementRealNameAndMemberLevelStopThePayment() throws Exception {
        Accounts.newLoggedIn();
        ActivityController<MainActivity> main = HomeTabTest.home();
        openShop(main);
        // Unticking the box warns at once, and the pay button repeats the same warning while it
        // stays unticked.
        TestSupport.click(main.get(), R.id.checkbox);
        assertEquals("请选中，否则无法支付", TestSupport.latestToast());
        payAndExpect(main, 0, "请选中，否则无法支付");
        TestSupport.click(main.get(), R.id.checkbox);
        // With the box ticked again, a user without real-name verification gets a popup instead of
        // a payment.
        TestSupport.click(main.get(), R.id.btn_true);
        PopupWindow ask = GoodsTest.popup();
        TestSupport.click(ask.getContentView().findViewById(R.id.iv_real_name_authentication));
        assertEquals(RealNameAuthenticationActivity.class.getName(),
                TestSupport.waitForStarted(main.get()).getComponent().getClassName());
        // Tapping the popup's cl view dismisses it.
        TestSupport.click(ask.getContentView().findViewById(R.id.cl));
        assertFalse(ask.isShowing());
        main.destroy();

        // A verified account whose stored level is raised step by step; each step needs a fresh
        // main screen because the tab reads the level when it loads.
        String verified = Accounts.newVerified();
        setLevel(verified, 1);
        main = HomeTabTest.home();
        openShop(main);
        payAndExpect(main, 0, "您当前已经是一级会员，请勿重新购买");
        main.destroy();
        setLevel(verified, 2);
        main = HomeTabTest.home();
        openShop(main);
        payAndExpect(main, 0, "您当前已经是二级会员，请勿重新购买");
        // A level-2 user is refused whether the default tier or the second tier is chosen.
        payAndExpect(main, R.id.btn2, "您当前已经是二级会员，请勿重新购买");
        main.destroy();
        setLevel(verified, 3);
        main = HomeTabTest.home();
        openShop(main);
        // Level 3 gets its own wording, above the second tier.
        payAndExpect(main, 0, "您当前已经高于二级会员，请勿购买");
        main.destroy();
    }

    @Test
    public void payBeforeTheLevelAndPricesLoadDoesNothing() {
        Accounts.newVerified();
        ActivityController<MainActivity> main = HomeTabTest.home();
        TestSupport.offline(() -> {
            ShadowToast.reset();
            TestSupport.click(main.get(), R.id.rb_open_shop);
            // Offline, opening the tab yields two toasts, the last one a network error, and the
            // prices and level stay unloaded.
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("网络异常，请稍后重试", TestSupport.latestToast());
            ShadowToast.reset();
            // Paying with nothing loaded raises no toast and opens no popup.
            TestSupport.click(main.get(), R.id.btn_true);
            assertEquals(null, TestSupport.latestToast());
            assertEquals(null, GoodsTest.popup());
        });
        main.destroy();
    }
}
