package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.SubordinateProfitCustomFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitSevenDayFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitTodayFragment2;
import com.jay.yixianggou.fragment.SubordinateProfitTomorrowFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * J33 subordinate bills, J34 my friends.
 */
@RunWith(RobolectricTestRunner.class)
public class SubordinatesTest {

    /** The list of one period's page, once its request has been answered. */
    static RecyclerView page(LowerBillActivity bill, int tab, Class<? extends Fragment> type) {
        TestSupport.click(bill, tab);
        for (Fragment f : bill.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError(type);
    }

    static PopupWindow calendar() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /** The calendar's cell for this day of the shown month. */
    static View day(View view, int day) {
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

    @Test
    public void subordinateBillsListTheProfitsOfEachPeriod() {
        String user = Accounts.newLoggedIn();
        Accounts.register(WalletTest.subordinateWithPlans(user, 1));
        Accounts.login(user, Accounts.PASSWORD);
        LowerBillActivity bill = WalletTest.open(WalletTest.wallet("15.00"), R.id.ll_bill4, LowerBillActivity.class);
        String row = "李四\n15.00\n0.00\n1\n";
        RecyclerView today = page(bill, R.id.rb_today, SubordinateProfitTodayFragment2.class);
        assertEquals(row, TestSupport.allText(today.getChildAt(0)));
        // "tomorrow" asks for yesterday, before the subordinate registered
        assertEquals(0, WalletTest.rows(page(bill, R.id.rb_tomorrow, SubordinateProfitTomorrowFragment2.class)));
        RecyclerView week = page(bill, R.id.rb_seven_day, SubordinateProfitSevenDayFragment2.class);
        assertEquals(row, TestSupport.allText(week.getChildAt(0)));

        TestSupport.click(bill, R.id.rb_custom);
        TestSupport.click(day(calendar().getContentView(), LocalDate.now().getDayOfMonth()));
        TestSupport.click(calendar().getContentView().findViewById(R.id.tv_true_date));
        RecyclerView custom = page(bill, R.id.rb_custom, SubordinateProfitCustomFragment2.class);
        assertEquals(1, WalletTest.rows(custom));
        assertEquals(row, TestSupport.allText(custom.getChildAt(0)));
    }

    @Test
    public void customBillsNeedDatesPickedOnTheCalendar() {
        Accounts.newLoggedIn();
        LowerBillActivity bill = Robolectric.buildActivity(LowerBillActivity.class).setup().get();
        TestSupport.click(bill, R.id.rb_custom);
        PopupWindow popup = calendar();
        TestSupport.click(popup.getContentView().findViewById(R.id.tv_true_date));
        // the toast is the code's own view, whose text ends the line
        assertEquals("请先自定义时间", TestSupport.latestToast());
        assertFalse(popup.isShowing());
        ShadowToast.reset();
        for (Fragment f : bill.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubordinateProfitCustomFragment2) {
                ((SubordinateProfitCustomFragment2) f).onRefresh();
            }
        }
        assertEquals("请先自定义时间", TestSupport.latestToast());
    }

    @Test
    public void myFriendsAreTheCustomersTheUserInvitedTwentyAPage() {
        String user = Accounts.newLoggedIn();
        String last = null;
        for (int i = 0; i < 21; i++) {
            last = Accounts.register(user);
        }
        Intent open = WalletTest.fromProfileTab(R.id.ll_button3);
        assertEquals(MyFriendsActivity.class.getName(), open.getComponent().getClassName());
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class, open).setup().get();
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> WalletTest.rows(list) == 20);
        String first = TestSupport.allText(list.getChildAt(0));
        assertTrue(first, first.matches(last + "\n" + WalletTest.TIME + "\n"));
        WalletTest.pagesOfTwenty(list, 21, friends::onRefresh);
    }
}
