/*
 * Feeds WeChat pay responses to the app's pay entry screen and follows the result screen it opens.
 * reply builds a PayResp and sends it through the SDK's MMessageActV2 channel. It then builds
 * WXPayEntryActivity from the intent Robolectric recorded, checks that the entry finishes, and
 * builds whichever screen it started. An extData of "goods" leads to the goods result screens and
 * null to the membership ones, with errCode 0 for success. Before a goods reply, a goods item is
 * opened from the shop or the home tab so the result screen can lead back to it.
 */
package com.jay.yixianggou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.activity.BuyErrorActivity;
import com.jay.yixianggou.activity.BuySuccessActivity;
import com.jay.yixianggou.activity.CommodityDetailsActivity;
import com.jay.yixianggou.activity.MainActivity;
import com.jay.yixianggou.activity.ShoppingActivity;
import com.jay.yixianggou.activity.WeiXinPayErrorActivity;
import com.jay.yixianggou.activity.WinXinPaySuccessActivity;
import com.jay.yixianggou.api.Constant;
import com.jay.yixianggou.fragment.HomeTabTest;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J11 Pay results: WeChat's pay response, delivered through the SDK's own channel, opens the goods or membership
 * result screen, whose buttons lead back.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    /** WeChat's reply to a pay request, sent to the app's pay entry the way the SDK's message channel sends it. */
    private static Activity reply(int errCode, String extData) {
        // Only errCode, extData and prepayId are set; toBundle writes them into the bundle the
        // message carries.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        resp.prepayId = "wx2024";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Adds the SDK's token key and message value to the bundle, as the SDK's channel does.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Constant.WECHAT_APPID;
        args.bundle = bundle;
        // send must report success; under Robolectric the target is only recorded as a started
        // intent, which is read back next.
        assertTrue(MMessageActV2.send(app, args));
        Intent delivered = shadowOf(app).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, delivered).setup().get();
        // The entry screen finishes after handling the response, and the intent it started is the
        // result screen.
        assertTrue(entry.isFinishing());
        Intent next = TestSupport.waitForStarted(entry);
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The unchecked cast is not checked here; an unknown class name becomes an
            // AssertionError, so the test fails.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The person picks the goods in this row of the shop, which keeps them for the result screens (the home tab does too). */
    private static void pickInShop(int row) {
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        RecyclerView grid = shop.findViewById(R.id.recyclerview);
        // The grid is ready once 4 item views exist; row is zero-based, so 3 picks the fourth
        // item.
        TestSupport.waitFor(() -> grid.getChildCount() == 4);
        TestSupport.click(grid.getChildAt(row));
        // Waiting for the started detail intent confirms the pick registered before the reply is
        // sent.
        TestSupport.waitForStarted(shop);
    }

    private static Intent backToGoods(Activity result) {
        // The result screen's btn_true must start CommodityDetailsActivity, and the intent is
        // returned so its extras can be checked.
        TestSupport.click(result, R.id.btn_true);
        Intent goods = TestSupport.waitForStarted(result);
        assertEquals(CommodityDetailsActivity.class.getName(), goods.getComponent().getClassName());
        return goods;
    }

    @Test
    public void paidGoodsOrderShowsSuccessAndLeadsBackToTheGoods() {
        Accounts.newLoggedIn();
        pickInShop(3);
        // errCode 0 with "goods" opens BuySuccessActivity, and its button leads back to the item
        // from row 3: id 4, 蓝牙耳机, 299.00.
        Activity success = reply(0, "goods");
        assertEquals(BuySuccessActivity.class, success.getClass());
        Intent goods = backToGoods(success);
        assertEquals(4, goods.getIntExtra("id", 0));
        assertEquals("蓝牙耳机", goods.getStringExtra("title"));
        assertEquals("299.00", goods.getStringExtra("price"));
        TestSupport.click(success, R.id.iv_back);
        assertTrue(success.isFinishing());
    }

    @Test
    public void failedAndMembershipResultsOpenTheirScreensWhoseButtonsLeadBack() {
        Accounts.newLoggedIn();
        ActivityController<MainActivity> main = HomeTabTest.home();
        RecyclerView grid = main.get().findViewById(R.id.recyclerview);
        // The first item of the home grid is picked this time, so the failure screen must lead
        // back to 家用榨汁机.
        TestSupport.click(grid.getChildAt(0));
        TestSupport.waitForStarted(main.get());
        // errCode -2 with "goods" opens BuyErrorActivity.
        Activity error = reply(-2, "goods");
        assertEquals(BuyErrorActivity.class, error.getClass());
        assertEquals("家用榨汁机", backToGoods(error).getStringExtra("title"));
        TestSupport.click(error, R.id.iv_back);
        assertTrue(error.isFinishing());

        // The open-shop tab is selected first, so the later checks can see which tab each
        // membership button leaves checked.
        TestSupport.click(main.get(), R.id.rb_open_shop);
        // errCode 0 with null opens the membership success screen; iv_I_know checks the rb_channel
        // tab and starts MainActivity.
        Activity paid = reply(0, null);
        assertEquals(WinXinPaySuccessActivity.class, paid.getClass());
        TestSupport.click(paid, R.id.iv_I_know);
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_channel)).isChecked());
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(paid).getComponent().getClassName());

        // errCode -1 with null opens the membership failure screen; iv_I_know checks rb_open_shop,
        // and tv_cancel_pay also starts MainActivity.
        Activity failed = reply(-1, null);
        assertEquals(WeiXinPayErrorActivity.class, failed.getClass());
        TestSupport.click(failed, R.id.iv_I_know);
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_open_shop)).isChecked());
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(failed).getComponent().getClassName());
        TestSupport.click(failed, R.id.tv_cancel_pay);
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(failed).getComponent().getClassName());
        main.destroy();
    }
}
