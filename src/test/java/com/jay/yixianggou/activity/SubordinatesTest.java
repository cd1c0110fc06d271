/*
 * Tests the subordinate bill screen with its today, tomorrow, seven-day and custom tabs, the older
 * standalone profit pages hosted in a bare screen, and the my-friends list. Helpers find a tab's
 * list once loading ends, search the calendar popup for a day cell, pick and confirm days, and
 * scroll a list to its end to ask for the next page. Subordinates are made by registering accounts
 * under the user, so row counts follow from how many were registered. Lists fill twenty rows at
 * first and a twenty-first comes only after scrolling, which the load-more tests rely on.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.SubordinateProfitCustomFragment;
import com.jay.yixianggou.fragment.SubordinateProfitCustomFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitSevenDayFragment;
import com.jay.yixianggou.fragment.SubordinateProfitSevenDayFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitTodayFragment;
import com.jay.yixianggou.fragment.SubordinateProfitTodayFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitTomorrowFragment;
import com.jay.yixianggou.fragment.SubordinateProfitTomorrowFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/**
 * J33 subordinate bills, J34 my friends.
 */
@RunWith(RobolectricTestRunner.class)
public class SubordinatesTest {

    /** The list of one period's page, once its request has been answered. */
    static RecyclerView page(LowerBillActivity bill, int tab, Class<? extends Fragment> type) {
        // Switching tab first makes that tab's fragment exist before the search.
        TestSupport.click(bill, tab);
        for (Fragment f : bill.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The loading dialog closing means the request was answered, so the list is read
                // afterwards.
                TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // No fragment of the type means the tab did not show that page; the type names the
        // failure.
        throw new AssertionError(type);
    }

    static PopupWindow calendar() {
        // Asserting that the popup is showing makes every later calendar lookup fail at once if it
        // has closed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The calendar's cell for this day of the shown month. */
    static View day(View view, int day) {
        // Only clickable text views match, so non-clickable cells with the same number are
        // skipped. The search is depth first and returns the first match, or null.
        if (view instanceof TextView && view.isClickable() && ((TextView) view).getText().toString().equals("" + day)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = day(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A profit page held on its own by a plain screen, as any screen may hold it. */
    static ActivityController<FragmentActivity> host(Fragment page) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow makes the fragment's view exist before the helper returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls the list from its top to its end, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // Going up first means the following scroll always moves, even when the list is already at
        // its end. Both offsets are far larger than the lists these tests fill.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
    }

    /** The calendar a custom page opens once its view is made (the first custom page a moment after). */
    static PopupWindow newCalendar() {
        TestSupport.waitFor(() -> {
            // Each pass advances the main looper by 20 ms of simulated time, letting a delayed
            // popup appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        return calendar();
    }

    /** Picks these days of this month on the open calendar, in this order, and confirms them. */
    static void pick(int... days) {
        // With no days given, only the confirm button is tapped, and the page keeps whatever days
        // it already has.
        for (int day : days) {
            TestSupport.click(day(calendar().getContentView(), day));
        }
        TestSupport.click(calendar().getContentView().findViewById(R.id.tv_true_date));
    }

    @Test
    public void subordinateBillsListTheProfitsOfEachPeriod() {
        String user = Accounts.newLoggedIn();
        // The bills are read as the user, who logs in again after the subordinate is registered.
        Accounts.register(WalletTest.subordinateWithPlans(user, 1));
        Accounts.login(user, Accounts.PASSWORD);
        LowerBillActivity bill = WalletTest.open(WalletTest.wallet("15.00"), R.id.ll_bill4, LowerBillActivity.class);
        // Expected text of the one row, four lines.
        String row = "李四\n15.00\n0.00\n1\n";
        RecyclerView today = page(bill, R.id.rb_today, SubordinateProfitTodayFragment2.class);
        assertEquals(row, TestSupport.allText(today.getChildAt(0)));
        // "tomorrow" asks for yesterday, before the subordinate registered
        assertEquals(0, WalletTest.rows(page(bill, R.id.rb_tomorrow, SubordinateProfitTomorrowFragment2.class)));
        RecyclerView week = page(bill, R.id.rb_seven_day, SubordinateProfitSevenDayFragment2.class);
        assertEquals(row, TestSupport.allText(week.getChildAt(0)));

        TestSupport.click(bill, R.id.rb_custom);
        // Picking today alone makes a one-day custom range that includes the registration.
        TestSupport.click(day(calendar().getContentView(), LocalDate.now().getDayOfMonth()));
        TestSupport.click(calendar().getContentView().findViewById(R.id.tv_true_date));
        // Tapping the custom tab again after confirming reads its list.
        RecyclerView custom = page(bill, R.id.rb_custom, SubordinateProfitCustomFragment2.class);
        assertEquals(1, WalletTest.rows(custom));
        assertEquals(row, TestSupport.allText(custom.getChildAt(0)));
    }

    @Test
    public void customBillsNeedDatesPickedOnTheCalendar() {
        Accounts.newLoggedIn();
        // No subordinates here; only the refusals without confirmed days are tested.
        LowerBillActivity bill = Robolectric.buildActivity(LowerBillActivity.class).setup().get();
        TestSupport.click(bill, R.id.rb_custom);
        PopupWindow popup = calendar();
        // Confirming with no day picked is refused, and the popup closes.
        TestSupport.click(popup.getContentView().findViewById(R.id.tv_true_date));
        // the toast is the code's own view, whose text ends the line
        assertEquals("请先自定义时间", TestSupport.latestToast());
        assertFalse(popup.isShowing());
        ShadowToast.reset();
        // Pulling to refresh with no days confirmed is refused the same way.
        for (Fragment f : bill.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubordinateProfitCustomFragment2) {
                ((SubordinateProfitCustomFragment2) f).onRefresh();
            }
        }
        assertEquals("请先自定义时间", TestSupport.latestToast());

        // the first custom page: no day confirmed, or the calendar closed and the list pulled to refresh
        host(new SubordinateProfitCustomFragment());
        // The hosted first page opens its own calendar after its view is made, so newCalendar
        // waits for it.
        popup = newCalendar();
        ShadowToast.reset();
        TestSupport.click(popup.getContentView().findViewById(R.id.tv_true_date));
        assertEquals("请先自定义时间", TestSupport.latestToast());
        assertFalse(popup.isShowing());
        SubordinateProfitCustomFragment closed = new SubordinateProfitCustomFragment();
        host(closed);
        popup = newCalendar();
        // Closing with the cross also dismisses the calendar without picking, and a later refresh
        // is still refused.
        TestSupport.click(popup.getContentView().findViewById(R.id.iv_cha));
        assertFalse(popup.isShowing());
        ShadowToast.reset();
        closed.onRefresh();
        assertEquals("请先自定义时间", TestSupport.latestToast());
    }

    @Test
    public void customBillsRunFromTheEarliestToTheLatestPickedDay() {
        String user = Accounts.newLoggedIn();
        Accounts.register(WalletTest.subordinateWithPlans(user, 1));
        Accounts.login(user, Accounts.PASSWORD);
        // today is picked between two days on one side of it
        int today = LocalDate.now().getDayOfMonth();
        // For today 10 the days are 9, 10, 8, so the range is 8 to 10. For today 1 they are 2, 1,
        // 3, so the range is 1 to 3. Either way today is inside and the last pick is not the
        // latest, so one row is found only if the range runs from the smallest to the largest
        // pick.
        int[] days = today > 2 ? new int[]{today - 1, today, today - 2} : new int[]{today + 1, today, today + 2};
        String row = "李四\n15.00\n0.00\n1\n";
        LowerBillActivity bill = Robolectric.buildActivity(LowerBillActivity.class).setup().get();
        TestSupport.click(bill, R.id.rb_custom);
        pick(days);
        RecyclerView custom = page(bill, R.id.rb_custom, SubordinateProfitCustomFragment2.class);
        assertEquals(1, WalletTest.rows(custom));
        assertEquals(row, TestSupport.allText(custom.getChildAt(0)));

        SubordinateProfitCustomFragment first = new SubordinateProfitCustomFragment();
        host(first);
        newCalendar();
        // The hosted first custom page is given the same days and must find the same row.
        pick(days);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, WalletTest.rows(list(first)));
        assertEquals(row, TestSupport.allText(list(first).getChildAt(0)));
    }

    @Test
    public void subordinateBillsReportANetworkFailure() {
        Accounts.newLoggedIn();
        // Created inside the offline block, so the load that opening triggers fails.
        TestSupport.offline(() -> {
            LowerBillActivity bill = Robolectric.buildActivity(LowerBillActivity.class).setup().get();
            TestSupport.waitForToast("网络异常，请稍后重试");
            // Each tab's load fails with the same toast. Clearing toasts first keeps an older
            // toast from passing the wait.
            for (int tab : new int[]{R.id.rb_tomorrow, R.id.rb_seven_day}) {
                ShadowToast.reset();
                TestSupport.click(bill, tab);
                TestSupport.waitForToast("网络异常，请稍后重试");
            }
            ShadowToast.reset();
            TestSupport.click(bill, R.id.rb_custom);
            pick(LocalDate.now().getDayOfMonth());
            TestSupport.waitForToast("网络异常，请稍后重试");
            // The loading dialog is closed after a failed custom load.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void aLoadMoreThatFailedOrFoundNothingIsAskedForAgain() {
        String user = Accounts.newLoggedIn();
        // Twenty subordinates fill exactly the first page.
        for (int i = 0; i < 20; i++) {
            Accounts.register(user);
        }
        int today = LocalDate.now().getDayOfMonth();
        LowerBillActivity bill = Robolectric.buildActivity(LowerBillActivity.class).setup().get();
        RecyclerView todays = page(bill, R.id.rb_today, SubordinateProfitTodayFragment2.class);
        RecyclerView week = page(bill, R.id.rb_seven_day, SubordinateProfitSevenDayFragment2.class);
        TestSupport.click(bill, R.id.rb_custom);
        pick(today);
        RecyclerView custom = page(bill, R.id.rb_custom, SubordinateProfitCustomFragment2.class);
        Fragment todayFirst = new SubordinateProfitTodayFragment();
        Fragment weekFirst = new SubordinateProfitSevenDayFragment();
        Fragment customFirst = new SubordinateProfitCustomFragment();
        host(todayFirst);
        host(weekFirst);
        host(customFirst);
        newCalendar();
        pick(today);
        // Six lists: the three newer tab pages and the three hosted first pages.
        RecyclerView[] lists = {todays, week, custom, list(todayFirst), list(weekFirst), list(customFirst)};
        for (RecyclerView list : lists) {
            TestSupport.waitFor(() -> WalletTest.rows(list) == 20);
        }
        // the custom page's page 2 is empty for now
        scrollToEnd(custom);
        // The empty answer for page 2 is awaited before going offline.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        TestSupport.offline(() -> {
            // Each list asks for the next page while offline, and its failure toast shows the
            // request was made.
            for (RecyclerView list : lists) {
                ShadowToast.reset();
                scrollToEnd(list);
                TestSupport.waitForToast("网络异常，请稍后重试");
            }
        });
        // A twenty-first subordinate now exists, so the next page has one row.
        Accounts.register(user);
        for (RecyclerView list : lists) {
            scrollToEnd(list);
            // Every list reaches 21, including the custom list whose earlier ask found nothing and
            // the lists whose ask failed. Neither outcome stops the next ask.
            TestSupport.waitFor(() -> WalletTest.rows(list) == 21);
        }
    }

    @Test
    public void aPageWhoseViewIsMadeAgainStartsAtPageOne() {
        String user = Accounts.newLoggedIn();
        // With 21 subordinates, the first page holds 20 and scrolling adds the 21st.
        for (int i = 0; i < 21; i++) {
            Accounts.register(user);
        }
        int today = LocalDate.now().getDayOfMonth();
        for (Fragment page : new Fragment[]{new SubordinateProfitTodayFragment(), new SubordinateProfitSevenDayFragment(),
                new SubordinateProfitCustomFragment(), new SubordinateProfitTodayFragment2(),
                new SubordinateProfitSevenDayFragment2(), new SubordinateProfitCustomFragment2()}) {
            boolean custom = page instanceof SubordinateProfitCustomFragment || page instanceof SubordinateProfitCustomFragment2;
            FragmentActivity host = host(page).get();
            if (custom) {
                newCalendar();
                pick(today);
            }
            TestSupport.waitFor(() -> WalletTest.rows(list(page)) == 20);
            scrollToEnd(list(page));
            TestSupport.waitFor(() -> WalletTest.rows(list(page)) == 21);
            // Detaching and attaching remakes the fragment's view while the fragment object lives
            // on.
            host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            if (custom) {
                // the calendar opens again, and the page keeps the days picked before
                newCalendar();
                pick();
            }
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Back to 20 rows shows the remade view loaded page one again instead of adding to the
            // old rows. The page's toString names the one that failed.
            assertEquals(page.toString(), 20, WalletTest.rows(list(page)));
        }
    }

    @Test
    public void aReplyThatComesAfterThePageClosedIsLeftAlone() {
        Accounts.newLoggedIn();
        for (Fragment page : new Fragment[]{new SubordinateProfitTodayFragment(), new SubordinateProfitTomorrowFragment(),
                new SubordinateProfitSevenDayFragment(), new SubordinateProfitCustomFragment()}) {
            // Each page's host is destroyed right after the page's request is sent.
            ActivityController<FragmentActivity> host = host(page);
            if (page instanceof SubordinateProfitCustomFragment) {
                TestSupport.click(day(newCalendar().getContentView(), LocalDate.now().getDayOfMonth()));
                // confirmed, and the screen closed before the reply can come in
                calendar().getContentView().findViewById(R.id.tv_true_date).performClick();
            }
            host.pause().stop().destroy();
            // the reply comes in meanwhile
            long end = System.currentTimeMillis() + 1000;
            // Real time passes while waitFor runs, so the reply arrives after the destroy. There
            // is no assertion; the test passes as long as nothing fails while the late reply is
            // handled.
            TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        }
    }

    @Test
    public void myFriendsAreTheCustomersTheUserInvitedTwentyAPage() {
        String user = Accounts.newLoggedIn();
        String last = null;
        // 21 invited accounts; the last one registered is kept to check the order.
        for (int i = 0; i < 21; i++) {
            last = Accounts.register(user);
        }
        Intent open = WalletTest.fromProfileTab(R.id.ll_button3);
        assertEquals(MyFriendsActivity.class.getName(), open.getComponent().getClassName());
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class, open).setup().get();
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> WalletTest.rows(list) == 20);
        String first = TestSupport.allText(list.getChildAt(0));
        // The newest invite comes first, with its phone and a time matching the pattern, which is
        // used as a regular expression.
        assertTrue(first, first.matches(last + "\n" + WalletTest.TIME + "\n"));
        // Checks the 21 rows as pages of twenty, with onRefresh as the refresh action.
        WalletTest.pagesOfTwenty(list, 21, friends::onRefresh);
    }
}
