/*
 * Drives the perfect repayment form, from the card list through to the plan list. The tests enter
 * an amount, choose dates from the date popup and choose a city by turning the two wheels of the
 * province/city dialog. The plan screen then has to show the server's figures and the
 * perfect-repayment label. The other tests cover the refusals in check order and the network
 * failures while offline. The wheels and turn helpers find the dialog's number pickers and move
 * them as a drag would.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J25 Perfect repayment: amount, dates, the city from the province/city picker, and the server's plan (type "0",
 * no quick-pay link needed) labelled as a perfect repayment; submitting it is the same screen as in J24.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectRepaymentTest {

    @Test
    public void aPlanWithItsCityIsWorkedOutAndSubmitted() {
        String phone = Accounts.newVerified();
        // Binds a card to the new account; the first test then opens the form from that card's
        // list row.
        Cards.bind("6225880112345678", "招商银行", phone);
        CreditCardListActivity list = Cards.openList();
        View row = Cards.row(list.findViewById(R.id.recyclerview), 1, 0);
        TestSupport.click(row.findViewById(R.id.tv_perfect));
        PerfectRepaymentActivity form = Cards.next(list, PerfectRepaymentActivity.class);

        Cards.type(form, R.id.et_money, "1000");
        TestSupport.click(form, R.id.tv_choose_date);
        // Picks the first and second days of next month.
        Cards.pickNextMonthDays(1, 2);
        TestSupport.click(form, R.id.ll_location);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(TestSupport.allText(picker.getWindow().getDecorView()).startsWith("城市选择\n"));
        List<NumberPicker> wheels = new ArrayList<>();
        // The pickers are collected depth first in view order, so index 0 is the province wheel
        // and index 1 is the city wheel.
        wheels(picker.getWindow().getDecorView(), wheels);
        // Moving the province wheel two items and the city wheel one item reaches the province and
        // city checked below.
        turn(wheels.get(0), 2);
        turn(wheels.get(1), 1);
        assertEquals("广东省", wheels.get(0).getDisplayedValues()[wheels.get(0).getValue()]);
        assertEquals("深圳市", wheels.get(1).getDisplayedValues()[wheels.get(1).getValue()]);
        TestSupport.click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming writes the province and city joined together, with no separator.
        assertEquals("广东省深圳市", Cards.text(form.findViewById(R.id.tv_location)));
        TestSupport.click(form, R.id.btn_next);

        RepaymentPlanListActivity plan = Cards.next(form, RepaymentPlanListActivity.class);
        // The 1000 amount spread over two days gives 500.0 as the largest single repayment, with a
        // fee of 12.0.
        assertEquals("12.0", Cards.text(plan.findViewById(R.id.tv_fare)));
        assertEquals("500.0", Cards.text(plan.findViewById(R.id.tv_max_plan_money)));
        // The second row of the two-row plan is the repayment on the second chosen day, for 500.
        assertEquals("计划还款\n" + Cards.nextMonthDay(2) + "\n500\n", TestSupport.allText(Cards.row(plan.findViewById(R.id.recyclerview), 2, 1)));
        TestSupport.click(plan, R.id.ll_details);
        View fees = Cards.popup();
        // The fee popup shows the perfect-repayment label and hides the quick-repayment one, the
        // opposite of the quick repayment test.
        assertEquals(View.VISIBLE, fees.findViewById(R.id.tv_repay_style2).getVisibility());
        assertEquals(View.GONE, fees.findViewById(R.id.tv_repay_style).getVisibility());
    }

    @Test
    public void missingAmountDatesOrCityAndABadAmountAreRefused() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        PerfectRepaymentActivity form = Robolectric.buildActivity(PerfectRepaymentActivity.class,
                new Intent().putExtra("cardId", cardId)).setup().get();
        // The checks come in a fixed order: amount, then dates, then city. Each is read at once
        // because it runs locally.
        TestSupport.click(form, R.id.btn_next);
        assertEquals("计划还款金额不能为空", TestSupport.latestToast());
        // "100.5" passes the empty check here and is refused only at the end, after the dates and
        // city are set.
        Cards.type(form, R.id.et_money, "100.5");
        TestSupport.click(form, R.id.tv_choose_date);
        // Closing the date popup without choosing leaves the dates empty.
        TestSupport.click(Cards.popup().findViewById(R.id.iv_cha));
        TestSupport.click(form, R.id.btn_next);
        assertEquals("日期不能为空", TestSupport.latestToast());
        TestSupport.click(form, R.id.tv_choose_date);
        Cards.pickNextMonthDays(3);
        TestSupport.click(form, R.id.btn_next);
        assertEquals("请选择城市", TestSupport.latestToast());
        TestSupport.click(form, R.id.ll_location);
        // Confirming the picker without turning it keeps the first province and city.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("北京市北京市", Cards.text(form.findViewById(R.id.tv_location)));
        TestSupport.click(form, R.id.btn_next);
        // This refusal is awaited rather than read at once, because it arrives only after the
        // local checks pass.
        TestSupport.waitForToast("计划还款金额须为正整数");
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aNetworkFailureWhileWorkingOutOrSubmittingThePlanIsReported() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        PerfectRepaymentActivity form = Robolectric.buildActivity(PerfectRepaymentActivity.class,
                new Intent().putExtra("cardId", cardId)).setup().get();
        Cards.type(form, R.id.et_money, "1000");
        TestSupport.click(form, R.id.tv_choose_date);
        Cards.pickNextMonthDays(1, 2);
        TestSupport.click(form, R.id.ll_location);
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The plan request fails while offline and must show the network toast without starting
        // the plan screen.
        TestSupport.offline(() -> {
            TestSupport.click(form, R.id.btn_next);
            TestSupport.waitForToast("网络异常，请稍后重试");
        });
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());

        // Back online, the same form must now reach the plan screen, which shows the failure left
        // no lasting state.
        TestSupport.click(form, R.id.btn_next);
        RepaymentPlanListActivity plan = Cards.next(form, RepaymentPlanListActivity.class);
        TestSupport.offline(() -> {
            // Clears the earlier network toast, so the wait can only pass on a new toast from the
            // submit.
            ShadowToast.reset();
            TestSupport.click(plan, R.id.tv_offer_plan);
            TestSupport.waitForToast("网络异常，请稍后重试");
        });
    }

    /**
     * Walks the view tree recursively and collects each NumberPicker in order, without looking
     * inside the pickers themselves.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns a wheel on by this many items, as a drag does (the wheel reports each change). */
    private static void turn(NumberPicker wheel, int items) {
        // Each step scrolls by a third of the wheel's height and waits until the value is exactly
        // one higher, so turning a wheel at 0 by 2 ends at 2.
        for (int i = 0; i < items; i++) {
            int before = wheel.getValue();
            wheel.scrollBy(0, -wheel.getHeight() / 3);
            TestSupport.waitFor(() -> wheel.getValue() == before + 1);
        }
    }
}
