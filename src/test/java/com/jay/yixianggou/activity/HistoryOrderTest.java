/*
 * Checks the order history screen against the test server. Orders are placed through the server's
 * pay endpoint before the screen opens, and the screen loads them asynchronously, so every check
 * waits for the row count first. The first test reaches the screen through the profile tab and
 * checks each row's text and the copy button. The second test places a later order and refreshes,
 * then logs out on the server and refreshes again. The third test runs while offline.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.fragment.HomeTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * J13 Order history: the user's goods orders with their details; copy the courier number.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryOrderTest {

    /** A goods order as the goods details screen makes it (J10), to the address added before; its order number. */
    private static String order(int goodsId) {
        // The body uses a new address from GoodsTest.addAddress and the given goods id, as the
        // goods details screen does. The order number is read from the response's "orderNo" field.
        Map<String, Object> order = new HashMap<>();
        order.put("consigneeId", GoodsTest.addAddress());
        order.put("goodsId", goodsId);
        return Accounts.post(AppConstants.orderPay, order).optString("orderNo");
    }

    @Test
    public void profileOpensTheOrdersAndCopyTakesTheCourierNumber() {
        Accounts.newVerified();
        order(1);
        // The newest order's number is kept because the newest order is expected in the first row.
        String newest = order(3);
        ActivityController<MainActivity> main = HomeTabTest.home();
        // Opening history through the profile tab and its button checks the navigation itself; the
        // activity is then built from the intent MainActivity started.
        TestSupport.click(main.get(), R.id.rb_better);
        TestSupport.click(main.get(), R.id.ll_button2);
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class,
                TestSupport.waitForStarted(main.get())).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerview);
        // Waits for two rows, since the list fills only after the server answers.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // The courier number is the order number with its first two characters replaced by "YT",
        // so an order number "XX123" gives "YT123".
        String express = "YT" + newest.substring(2);
        String shown = TestSupport.allText(list);
        // The text of all rows begins with the newest order's courier block, which places that
        // order at index 0.
        assertTrue(shown, shown.startsWith("快递单号：\n" + express + "\n复制\n"));
        assertTrue(shown, shown.contains("智能手环\n159.00\n待支付") && shown.contains("家用榨汁机\n199.00\n待支付"));

        // Copying from row 0 must put the newest order's courier number on the clipboard.
        TestSupport.click(list.getChildAt(0).findViewById(R.id.tv_copy));
        assertEquals("已复制", TestSupport.latestToast());
        ClipboardManager clip = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(express, clip.getText().toString());
        // Destroys the main screen so that its state does not carry into later tests.
        main.destroy();
    }

    @Test
    public void refreshShowsNewOrdersAndServerErrors() {
        Accounts.newVerified();
        order(2);
        HistoryOrderActivity history = Robolectric.buildActivity(HistoryOrderActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // The order is placed after the first load, so only a refresh can show it.
        order(4);
        // Calls the refresh callback directly, as a swipe would.
        history.onRefresh();
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertTrue(TestSupport.allText(list).contains("蓝牙耳机"));

        // Logging out on the server invalidates the session, so the next refresh is refused with
        // the expired-login toast.
        assertEquals(200, Accounts.post(AppConstants.loginOut, new HashMap<>()).optInt("code"));
        history.onRefresh();
        TestSupport.waitForToast("登录已失效，请重新登录");
        TestSupport.click(history, R.id.iv_back);
        assertTrue(history.isFinishing());
    }

    @Test
    public void ordersReportANetworkFailure() {
        Accounts.newVerified();
        TestSupport.offline(() -> {
            Robolectric.buildActivity(HistoryOrderActivity.class).setup();
            TestSupport.waitForToast("网络异常，请稍后重试");
            // After the failure the loading dialog must also be dismissed, not only the toast
            // shown.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
    }
}
