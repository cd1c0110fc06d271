/*
 * Drives quick repayment from the card list. The tests cover the one-time link code screen, the
 * plan form, and the server's plan with its fee breakdown. Submitting the plan ends with a popup
 * that leads back to the card list. The tests also cover the code refusals, the form's checks in
 * order, and a network failure while the plan is worked out. A card's first quick pay asks for the
 * SMS code; once it is linked, the same row opens the form directly.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * J24 Quick repayment: the card's link code the first time, the plan form, the server's plan with its fees,
 * and the submitted plan's popup leading back to the card list.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickRepaymentTest {

    @Test
    public void aLinkedCardsPlanIsWorkedOutShownAndSubmitted() {
        String phone = Accounts.newVerified();
        Cards.bind("6225880112345678", "招商银行", phone);
        CreditCardListActivity list = Cards.openList();
        View row = Cards.row(list.findViewById(R.id.recyclerview), 1, 0);
        TestSupport.click(row.findViewById(R.id.iv_open));
        TestSupport.click(row.findViewById(R.id.tv_quick));
        QuickVerificationCodeActivity link = Cards.next(list, QuickVerificationCodeActivity.class);
        // The real SMS code sent to this account's phone links the card.
        Cards.type(link, R.id.et_sms_code, TestSupport.smsCode(phone));
        TestSupport.click(link, R.id.btn_true);
        QuickRepaymentActivity form = Cards.next(link, QuickRepaymentActivity.class);

        Cards.type(form, R.id.et_money, "1000");
        TestSupport.click(form, R.id.tv_date);
        Cards.pickNextMonthDays(1, 2);
        String day1 = Cards.nextMonthDay(1);
        String day2 = Cards.nextMonthDay(2);
        // The chosen dates are shown as a bracketed list, comma-separated.
        assertEquals("[" + day1 + ", " + day2 + "]", Cards.text(form.findViewById(R.id.tv_date)));
        TestSupport.click(form, R.id.btn2);
        TestSupport.click(form, R.id.btn_next);

        RepaymentPlanListActivity plan = Cards.next(form, RepaymentPlanListActivity.class);
        // 1000 over four rows gives 250.0 as the largest repayment.
        assertEquals("1000", Cards.text(plan.findViewById(R.id.tv_all_money)));
        assertEquals("12.75", Cards.text(plan.findViewById(R.id.tv_fare)));
        assertEquals("250.0", Cards.text(plan.findViewById(R.id.tv_max_plan_money)));
        RecyclerView rows = plan.findViewById(R.id.recyclerview);
        // The fourth and last row is a repayment of 250 on the second day.
        assertEquals("计划还款\n" + day2 + "\n250\n", TestSupport.allText(Cards.row(rows, 4, 3)));

        TestSupport.click(plan, R.id.ll_details);
        View fees = Cards.popup();
        // The figures in order are the count, then the three fee parts, then their total and the
        // largest repayment: 4 + 7.5 + 1.25 = 12.75.
        String[] expected = {"4", "4", "7.5", "1.25", "12.75", "250.0"};
        int[] views = {R.id.tv_times, R.id.tv_price1, R.id.tv_price2, R.id.tv_price3, R.id.tv_price4, R.id.tv_price5};
        for (int i = 0; i < views.length; i++) {
            assertEquals(expected[i], Cards.text(fees.findViewById(views[i])));
        }
        assertEquals(View.VISIBLE, fees.findViewById(R.id.tv_repay_style).getVisibility());
        assertEquals(View.GONE, fees.findViewById(R.id.tv_repay_style2).getVisibility());
        TestSupport.click(fees.findViewById(R.id.iv_cha));
        assertFalse(Cards.window().isShowing());

        TestSupport.click(plan, R.id.tv_offer_plan);
        // Submitting waits for the server, so the success popup is awaited rather than checked at
        // once.
        TestSupport.waitFor(() -> Cards.window().isShowing());
        View done = Cards.popup();
        assertEquals("还款计划提交成功！\n我知道了\n", TestSupport.allText(done));
        // Acknowledging the success popup must open the card list.
        TestSupport.click(done.findViewById(R.id.tv_know));
        Cards.next(plan, CreditCardListActivity.class);
    }

    @Test
    public void theLinkCodeIsAskedOnceAndTheFormRefusesMissingOrTooSmallEntries() {
        String phone = Accounts.newVerified();
        Cards.bind("6225880112345678", "招商银行", phone);
        CreditCardListActivity list = Cards.openList();
        View row = Cards.row(list.findViewById(R.id.recyclerview), 1, 0);
        TestSupport.click(row.findViewById(R.id.tv_quick));
        QuickVerificationCodeActivity link = Cards.next(list, QuickVerificationCodeActivity.class);
        TestSupport.click(link, R.id.btn_true);
        // An empty code is refused with a toast and opens nothing.
        TestSupport.waitForToast("验证码为空，无法提交");
        String code = TestSupport.smsCode(phone);
        // Picks a code certain to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        Cards.type(link, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        TestSupport.click(link, R.id.btn_true);
        TestSupport.waitForToast("验证码错误或已失效");
        assertNull(Shadows.shadowOf(link).getNextStartedActivity());
        Cards.type(link, R.id.et_sms_code, code);
        TestSupport.click(link, R.id.btn_true);
        Cards.next(link, QuickRepaymentActivity.class);

        // linked now: the next quick pay goes straight to the form
        TestSupport.click(row.findViewById(R.id.tv_quick));
        QuickRepaymentActivity form = Cards.next(list, QuickRepaymentActivity.class);
        TestSupport.click(form, R.id.btn_next);
        assertEquals("计划还款金额不能为空", TestSupport.latestToast());
        // An amount of 1 passes the empty check but is refused as too small once dates are chosen;
        // that refusal is awaited.
        Cards.type(form, R.id.et_money, "1");
        TestSupport.click(form, R.id.btn_next);
        assertEquals("日期不能为空", TestSupport.latestToast());
        TestSupport.click(form, R.id.tv_date);
        Cards.pickNextMonthDays(1, 2);
        TestSupport.click(form, R.id.btn_next);
        TestSupport.waitForToast("计划还款金额过小");
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
        // Back from the form must start the card list.
        TestSupport.click(form, R.id.iv_back);
        Cards.started(form, CreditCardListActivity.class);
    }

    @Test
    public void aNetworkFailureWhileWorkingOutThePlanIsReported() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        // Built directly with the card id, skipping the list and the link screen.
        QuickRepaymentActivity form = Robolectric.buildActivity(QuickRepaymentActivity.class,
                new Intent().putExtra("cardId", cardId)).setup().get();
        Cards.type(form, R.id.et_money, "1000");
        TestSupport.click(form, R.id.tv_date);
        Cards.pickNextMonthDays(1, 2);
        TestSupport.offline(() -> {
            TestSupport.click(form, R.id.btn_next);
            TestSupport.waitForToast("网络异常，请稍后重试");
        });
        // A failed plan request must leave the form in place, with nothing started.
        assertNull(Shadows.shadowOf(form).getNextStartedActivity());
    }
}
