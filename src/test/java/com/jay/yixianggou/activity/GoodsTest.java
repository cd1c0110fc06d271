/*
 * Walks from the home tab through the shop grid to a goods details screen. There, a consignee
 * address is added or changed through two form screens started for result, buying is gated on the
 * stored real-name state, and an order is paid with WeChat Pay. Shared helpers read the latest
 * popup, read fields of the in-process stub server's backend by reflection, save an address
 * straight through the API, and check that a signed pay request reached the WeChat SDK. Form
 * screens hand their results back to the details screen through save(), because Robolectric builds
 * each screen separately. Network tests go offline and check the failure toast, the closed loading
 * dialog and the screens left open.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.fragment.HomeFragment2;
import com.jay.yixianggou.fragment.HomeTabTest;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * J9 Shop and J10 Goods details: goods grid, consignee address added and changed, real-name gate, WeChat Pay order.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /** From the home tab through the shop to the loaded details of the goods in this grid row. */
    static CommodityDetailsActivity details(MainActivity main, int row) {
        // iv_all on the main screen starts the shop, and the shop is built from that started
        // intent.
        TestSupport.click(main, R.id.iv_all);
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class, TestSupport.waitForStarted(main)).setup().get();
        RecyclerView grid = shop.findViewById(R.id.recyclerview);
        // The wait ends only when the grid has four children, the count the shop shows here.
        TestSupport.waitFor(() -> grid.getChildCount() == 4);
        TestSupport.click(grid.getChildAt(row));
        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class,
                TestSupport.waitForStarted(shop)).setup().get();
        // Waiting for the loading dialog to close means the details request has answered before
        // the caller reads any field.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return details;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static PopupWindow popup() {
        // The latest popup window is tracked on the application's shadow, so it finds popups shown
        // by any screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A field of an object (or a static one of a class), such as the in-process stub server's state. */
    public static Object field(Object target, String name) {
        try {
            // A Class target means a static field, read with a null receiver; any other target
            // means an instance field of the object's own class.
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            // getDeclaredField finds only fields declared on that exact class, not inherited ones.
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so callers fail the test without
            // declaring checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The newest record in one of the stub server's lists (orders, vipOrders...). */
    public static Object newest(String list) {
        // The backend is a static field of StubServer. The named list on it is read and its last
        // element returned, which throws on an empty list.
        List<?> rows = (List<?>) field(field(StubServer.class, "backend"), list);
        return rows.get(rows.size() - 1);
    }

    /** The WeChat Pay request went to the SDK with the server's prepay signature; WeChat is not installed. */
    public static void assertPayRequestSent() {
        TestSupport.waitForToast("没有安装微信");
        // reduce keeps the later of each pair, so the last log line starting with the signature
        // prefix wins. With no such line, the empty string fails the match and is shown as the
        // assertion message.
        String sign = ShadowLog.getLogsForTag("yixianggou").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("签名：")).reduce((a, b) -> b).orElse("");
        // The signature must be exactly 32 uppercase hex characters.
        assertTrue(sign, sign.matches("签名：[0-9A-F]{32}"));
        // The SDK's failed sendReq log shows the request reached the SDK.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }

    /** A consignee address saved for the logged-in user as the address screen saves it; its id. */
    static int addAddress() {
        Map<String, Object> address = new HashMap<>();
        address.put("consigneeName", "王五");
        address.put("consigneePhone", "13900001111");
        address.put("consigneeArea", "浙江省杭州市西湖区");
        address.put("consigneeStreet", "文三路90号");
        address.put("id", 0);
        // optInt gives 0 when the reply has no id.
        return Accounts.post(AppConstants.addAddress, address).optInt("id");
    }

    /** Opens the address screen behind this link, started for result with request code 100. */
    private static Activity open(CommodityDetailsActivity details, int link, Class<? extends Activity> screen) {
        TestSupport.click(details, link);
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // The two screens mark a for-result start under different extra names: result for adding,
        // isresult for changing.
        assertTrue(started.intent.getBooleanExtra(screen == AddAddressActivity.class ? "result" : "isresult", false));
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    private static void fill(Activity form, String user, String phone, String area, String place) {
        int[] ids = {R.id.et_user, R.id.et_phone_code, R.id.et_area, R.id.et_place};
        String[] values = {user, phone, area, place};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Saves the form and hands its result back to the details screen. */
    private static void save(CommodityDetailsActivity details, Activity form) {
        TestSupport.click(form, R.id.btn_true);
        TestSupport.waitFor(form::isFinishing);
        // The result is delivered with the intent the form was started with, as the details screen
        // would receive it for request code 100.
        shadowOf(details).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void shopListsServerGoodsAndOpensTheTappedOnesDetails() {
        Accounts.newLoggedIn();
        ActivityController<MainActivity> main = HomeTabTest.home();
        TestSupport.click(main.get(), R.id.iv_all);
        ShoppingActivity shop = Robolectric.buildActivity(ShoppingActivity.class, TestSupport.waitForStarted(main.get())).setup().get();
        RecyclerView grid = shop.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> grid.getChildCount() == 4);
        // The grid's text lists title, currency sign and price for each item, in order.
        assertTrue(TestSupport.allText(grid).startsWith("家用榨汁机\n¥\n199.00\n保温杯套装\n¥\n89.00\n智能手环"));

        TestSupport.click(grid.getChildAt(2));
        Intent next = TestSupport.waitForStarted(shop);
        assertEquals(CommodityDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The third cell carries goods id 3, which is also stored in preferences along with its
        // title.
        assertEquals(3, next.getIntExtra("id", 0));
        assertEquals(3, PreferencesUtils.getInt(MyApp.context, "goodId"));
        assertEquals("智能手环", PreferencesUtils.getString(MyApp.context, "title"));
        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class, next).setup().get();
        assertEquals("智能手环", text(details, R.id.tv_goods_titile));
        assertEquals("159.00", text(details, R.id.tv_price));

        TestSupport.click(shop, R.id.iv_back);
        assertTrue(shop.isFinishing());
        main.destroy();

        // After logging out on the server, a fresh shop screen is told the login has expired.
        assertEquals(200, Accounts.post(AppConstants.loginOut, new HashMap<>()).optInt("code"));
        Robolectric.buildActivity(ShoppingActivity.class).setup();
        TestSupport.waitForToast("登录已失效，请重新登录");
    }

    @Test
    public void goodsDetailsAddAndChangeTheAddressThenOrderWithWeChatPay() throws Exception {
        Accounts.newVerified();
        ActivityController<MainActivity> main = HomeTabTest.home();
        CommodityDetailsActivity details = details(main.get(), 0);
        assertEquals("家用榨汁机", text(details, R.id.tv_goods_titile));
        // The add icon's parent also holds the word 添加, which is checked through the parent's
        // text.
        View addIcon = (View) details.findViewById(R.id.iv_add_address).getParent();
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_add_address).getVisibility());
        assertEquals("添加", TestSupport.allText(addIcon).trim());
        assertEquals(View.GONE, details.findViewById(R.id.tv_change_address).getVisibility());

        Activity add = open(details, R.id.iv_add_address, AddAddressActivity.class);
        fill(add, "王五", "13900001111", "浙江省杭州市西湖区", "文三路90号");
        save(details, add);
        TestSupport.waitFor(() -> details.findViewById(R.id.tv_change_address).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.iv_add_address).getVisibility());
        // the icon's word goes with it
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, addIcon.getWidth());
        // The address line joins area and street with no separator.
        assertEquals("王五\n13900001111\n浙江省杭州市西湖区文三路90号", text(details, R.id.tv_user_name) + "\n"
                + text(details, R.id.tv_telephone) + "\n" + text(details, R.id.tv_address));

        Activity change = open(details, R.id.tv_change_address, ChangeAddressActivity.class);
        // The change form opens filled in with the saved consignee.
        assertEquals("王五", text(change, R.id.et_user));
        assertEquals("浙江省杭州市西湖区", text(change, R.id.et_area));
        fill(change, "赵六", "13900002222", "江苏省南京市鼓楼区", "中山路1号");
        save(details, change);
        // The changed consignee is stored in preferences once the details screen handles the
        // result.
        TestSupport.waitFor(() -> "赵六".equals(PreferencesUtils.getString(MyApp.context, "mConsigneeName")));
        assertEquals("江苏省南京市鼓楼区中山路1号", text(details, R.id.tv_address));
        assertEquals("江苏省南京市鼓楼区中山路1号", PreferencesUtils.getString(MyApp.context, "mConsigneeAddress"));

        TestSupport.click(details, R.id.btn_true);
        PopupWindow pay = popup();
        // The pay popup shows the price of the goods, 199.00 for the first grid item.
        assertEquals("199.00", text(pay, R.id.tv_price_j));
        TestSupport.click(pay.getContentView().findViewById(R.id.btn_pay_winxin));
        assertFalse(pay.isShowing());
        assertPayRequestSent();
        // The stub server's newest order carries the goods title and the changed consignee name.
        Object order = newest("orders");
        assertEquals("家用榨汁机", field(field(order, "goods"), "title"));
        assertEquals("赵六", field(field(order, "consignee"), "name"));
        JSONArray listed = Accounts.post(AppConstants.historicalOrder, new HashMap<>()).getJSONArray("data");
        // The historical order list for this user holds just this one order.
        assertEquals(1, listed.length());
        main.destroy();
    }

    /** Pulls the home tab to refresh until it stores this real-name state, then taps buy. */
    private static PopupWindow refreshedPopup(MainActivity main, CommodityDetailsActivity details, int state) {
        // Every HomeFragment2 on the main screen is refreshed, and the refresh fetches the
        // real-name state again.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment2) {
                ((HomeFragment2) f).onRefresh();
            }
        }
        // The wait ends once preferences hold the wanted state, so the buy tap sees that state.
        TestSupport.waitFor(() -> PreferencesUtils.getInt(MyApp.context, "realState") == state);
        TestSupport.click(details, R.id.btn_true);
        return popup();
    }

    static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void buyingAsksForRealNameUntilVerified() {
        String phone = Accounts.newLoggedIn();
        ActivityController<MainActivity> main = HomeTabTest.home();
        CommodityDetailsActivity details = details(main.get(), 1);
        TestSupport.click(details, R.id.btn_true);
        // An unverified user gets a popup whose icon leads to real-name verification.
        View ask = popup().getContentView();
        TestSupport.click(ask.findViewById(R.id.iv_real_name_authentication));
        assertEquals(RealNameAuthenticationActivity.class.getName(), TestSupport.waitForStarted(details).getComponent().getClassName());

        // A long review time keeps the submission pending, which is state 2.
        String review = System.setProperty("stubserver.reviewMillis", "600000");
        Accounts.submitRealName("钱七", "110105194912310021");
        PopupWindow info = refreshedPopup(main.get(), details, 2);
        assertEquals("您的实名认证信息正在审核中，请耐心等待！", text(info, R.id.tv_real_name_information));
        TestSupport.click(info.getContentView().findViewById(R.id.tv_true));
        assertFalse(info.isShowing());

        // A zero review time lets the review finish, after which the state for this ID number is
        // 3, failed.
        System.setProperty("stubserver.reviewMillis", "0");
        info = refreshedPopup(main.get(), details, 3);
        assertEquals("您的实名认证信息认证失败，请您重新实名认证！", text(info, R.id.tv_real_name_information));
        for (int id : new int[]{R.id.tv_true, R.id.tv_cancle}) {
            TestSupport.click(info.getContentView().findViewById(id));
            assertEquals(RealNameAuthenticationActivity.class.getName(), TestSupport.waitForStarted(details).getComponent().getClassName());
        }
        // The property is set back to its earlier value, or to 3000 when none was set.
        System.setProperty("stubserver.reviewMillis", review == null ? "3000" : review);
        main.destroy();
    }

    @Test
    public void orderNeedsAnAddressAndAddressFormsNeedEveryField() {
        Accounts.newVerified();
        ActivityController<MainActivity> main = HomeTabTest.home();
        CommodityDetailsActivity details = details(main.get(), 1);
        TestSupport.click(details, R.id.btn_true);
        TestSupport.click(popup().getContentView().findViewById(R.id.btn_pay_winxin));
        // Paying without an address is refused before any order is made.
        TestSupport.waitForToast("请先添加收货地址");

        Activity add = open(details, R.id.iv_add_address, AddAddressActivity.class);
        fill(add, "王五", "", "浙江省杭州市西湖区", "文三路90号");
        TestSupport.click(add, R.id.btn_true);
        // A form with an empty phone is refused locally and stays open.
        assertEquals("请填写完整的收货信息", TestSupport.latestToast());
        assertFalse(add.isFinishing());

        // The address is saved through the API instead, and the details screen then refreshes to
        // pick it up.
        addAddress();
        details.onRefresh();
        TestSupport.waitFor(() -> details.findViewById(R.id.tv_change_address).getVisibility() == View.VISIBLE);
        Activity change = open(details, R.id.tv_change_address, ChangeAddressActivity.class);
        ((EditText) change.findViewById(R.id.et_place)).setText("");
        TestSupport.click(change, R.id.btn_true);
        TestSupport.waitForToast("请完善收货信息");
        assertFalse(change.isFinishing());
        main.destroy();
    }

    @Test
    public void goodsDetailsTheAddressFormsAndTheOrderReportANetworkFailure() throws Exception {
        Accounts.newVerified();
        ActivityController<MainActivity> main = HomeTabTest.home();
        CommodityDetailsActivity details = details(main.get(), 0);
        TestSupport.offline(() -> {
            ShadowToast.reset();
            // A second details screen built from the same intent makes its requests while offline,
            // so it reports the failure and closes its dialog.
            Robolectric.buildActivity(CommodityDetailsActivity.class, details.getIntent()).setup();
            TestSupport.waitForToast("网络异常，请稍后重试");
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

            // Both form screens are built without the for-result extras, and on failure each one
            // refuses by staying open.
            for (Class<? extends Activity> screen : new Class[]{AddAddressActivity.class, ChangeAddressActivity.class}) {
                Activity form = Robolectric.buildActivity(screen).setup().get();
                fill(form, "王五", "13900001111", "浙江省杭州市西湖区", "文三路90号");
                // Each reset keeps an earlier failure toast from satisfying the next wait.
                ShadowToast.reset();
                TestSupport.click(form, R.id.btn_true);
                TestSupport.waitForToast("网络异常，请稍后重试");
                assertFalse(form.isFinishing());
            }

            ShadowToast.reset();
            TestSupport.click(details, R.id.btn_true);
            TestSupport.click(popup().getContentView().findViewById(R.id.btn_pay_winxin));
            TestSupport.waitForToast("网络异常，请稍后重试");
        });

        // the order is made, then the network fails before its payment request
        addAddress();
        // The refresh picks up the new address, so the change link shows and the order can be
        // placed.
        details.onRefresh();
        TestSupport.waitFor(() -> details.findViewById(R.id.tv_change_address).getVisibility() == View.VISIBLE);
        TestSupport.click(details, R.id.btn_true);
        // The backend's orders list is read live, so its size grows when the server records the
        // order.
        List<?> orders = (List<?>) field(field(StubServer.class, "backend"), "orders");
        int before = orders.size();
        ShadowToast.reset();
        // performClick is called directly, and the loop below polls the backend until the order
        // appears.
        popup().getContentView().findViewById(R.id.btn_pay_winxin).performClick();
        // Polling every 10 ms for up to 10 seconds; the assertion fails the test if no order
        // arrives in time.
        for (long end = System.currentTimeMillis() + 10000; orders.size() == before; Thread.sleep(10)) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // The toast is awaited while offline, so the request that follows the recorded order is
        // the one that fails.
        TestSupport.offline(() -> TestSupport.waitForToast("网络异常，请稍后重试"));
        main.destroy();
    }
}
