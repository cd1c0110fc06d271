/*
 * Drives a card's plan list and its two bill screens under Robolectric, with the plans first
 * created on the stub server through the Cards helpers. The first test goes from the card list's
 * reserve button to the plan row, and from that row to the consumption and repayment bills. The
 * second checks paging: ten plans a page, twenty bills a page, and a refresh going back to page
 * one. The third starts each screen offline, then checks that a bill page that failed offline is
 * fetched again on the next scroll to the end.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

/**
 * J26 Appointments of a card: the submitted plans ten a page, each with its consumption and repayment bills
 * twenty a page.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeListTest {

    @Test
    public void aCardsPlanShowsWithItsConsumptionAndRepaymentBills() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        // One plan of 1000 over two consecutive days next month at frequency 1, so the plan row
        // below expects a bill count of 2 and each bill list expects two rows.
        int planId = Cards.plan(cardId, 1000, Cards.nextMonthDay(1) + "," + Cards.nextMonthDay(2), 1);
        CreditCardListActivity list = Cards.openList();
        // The reserve button of the only card row opens that card's plans.
        TestSupport.click(Cards.row(list.findViewById(R.id.recyclerview), 1, 0).findViewById(R.id.tv_reserve));
        SubscribeListActivity plans = Cards.next(list, SubscribeListActivity.class);
        View row = Cards.row(plans.findViewById(R.id.recycler_view), 1, 0);
        // Only this run of texts, in layout order, is checked, so other text in the row does not
        // affect the result.
        assertTrue(TestSupport.allText(row).contains("进行中\n1000.00\n还款金额\n12.00\n计划总额\n2\n账单笔数\n"));

        TestSupport.click(row.findViewById(R.id.tv_customer_bills));
        ConsumerBillActivity consumed = Cards.next(plans, ConsumerBillActivity.class);
        // The plan's id reaches the bill screen as the "planId" int extra.
        assertEquals(planId, consumed.getIntent().getIntExtra("planId", 0));
        // The second of the two consumption rows falls on day 2 at 12:30:00 and shows 506.00.
        assertEquals("计划消费\n" + Cards.nextMonthDay(2) + " 12:30:00\n506.00\n",
                TestSupport.allText(Cards.row(consumed.findViewById(R.id.recyclerView), 2, 1)));
        TestSupport.click(row.findViewById(R.id.tv_repay_bill));
        RepaymentBillActivity repaid = Cards.next(plans, RepaymentBillActivity.class);
        // The first repayment row is day 1, with 500.00, half of the 1000 plan.
        assertEquals("还款\n" + Cards.nextMonthDay(1) + "\n500.00\n",
                TestSupport.allText(Cards.row(repaid.findViewById(R.id.recyclerView), 2, 0)));
    }

    @Test
    public void plansPageByTenAndBillsByTwenty() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        // A second card with its own plan; if that plan leaked into the first card's list, page
        // two would hold two rows instead of one.
        int other = Cards.bind("4392250012344321", "中国银行", phone);
        Cards.plan(other, 100, Cards.nextMonthDay(1), 1);
        StringBuilder days = new StringBuilder(Cards.nextMonthDay(1));
        // Eleven dates, days 1 to 11; at frequency 2 the bill screens below expect 22 rows, one
        // full page of 20 and two more.
        for (int d = 2; d <= 11; d++) {
            days.append(',').append(Cards.nextMonthDay(d));
        }
        int planId = Cards.plan(cardId, 2200, days.toString(), 2);
        // Ten more plans give the card eleven in all: ten on the first page and one on the second.
        for (int i = 0; i < 10; i++) {
            Cards.plan(cardId, 100 + i, Cards.nextMonthDay(1), 1);
        }
        // The plan list is opened straight from a "cardId" extra, without going through the card
        // list.
        SubscribeListActivity plans = Robolectric.buildActivity(SubscribeListActivity.class,
                new Intent().putExtra("cardId", cardId)).setup().get();
        RecyclerView rows = plans.findViewById(R.id.recycler_view);
        Cards.rows(rows, 10);
        // Scrolling far past the end is what asks for the next page.
        rows.scrollBy(0, 100000);
        // The 2200 plan, created before the ten small ones, shows up as the eleventh row (index
        // 10), so newer plans come first.
        assertTrue(TestSupport.allText(Cards.row(rows, 11, 10)).contains("2200.00"));
        // A refresh drops back to the first page of ten rows.
        plans.onRefresh();
        Cards.row(rows, 10, 0);

        for (Class<? extends android.app.Activity> bill : new Class[]{RepaymentBillActivity.class, ConsumerBillActivity.class}) {
            android.app.Activity shown = Robolectric.buildActivity(bill, new Intent().putExtra("planId", planId)).setup().get();
            RecyclerView billRows = shown.findViewById(R.id.recyclerView);
            // First page of 20 bills; the scroll below brings in the last two, and row index 21 is
            // the day 11 bill.
            Cards.rows(billRows, 20);
            billRows.scrollBy(0, 100000);
            assertTrue(TestSupport.allText(Cards.row(billRows, 22, 21)).contains(Cards.nextMonthDay(11)));
        }

        // The stub server answers plan id 1 with "还款计划不存在", which the repayment screen shows as a
        // toast.
        Robolectric.buildActivity(RepaymentBillActivity.class, new Intent().putExtra("planId", 1)).setup();
        TestSupport.waitForToast("还款计划不存在");
    }

    @Test
    public void aNetworkFailureIsReportedAndAFailedBillPageIsAskedForAgain() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        StringBuilder days = new StringBuilder(Cards.nextMonthDay(1));
        for (int d = 2; d <= 11; d++) {
            days.append(',').append(Cards.nextMonthDay(d));
        }
        int planId = Cards.plan(cardId, 2200, days.toString(), 2);
        Intent open = new Intent().putExtra("cardId", cardId).putExtra("planId", planId);
        // All three screens start while offline, so their first load fails.
        TestSupport.offline(() -> {
            for (Class<? extends android.app.Activity> screen : new Class[]{SubscribeListActivity.class,
                    ConsumerBillActivity.class, RepaymentBillActivity.class}) {
                // Cleared before each screen so that the toast from the previous screen cannot
                // satisfy the wait.
                ShadowToast.reset();
                Robolectric.buildActivity(screen, open).setup();
                TestSupport.waitForToast("网络异常，请稍后重试");
            }
        });

        for (Class<? extends android.app.Activity> bill : new Class[]{ConsumerBillActivity.class, RepaymentBillActivity.class}) {
            // Started online, so the first page of 20 loads normally.
            RecyclerView rows = Robolectric.buildActivity(bill, open).setup().get().findViewById(R.id.recyclerView);
            Cards.rows(rows, 20);
            // Only the scroll runs offline, so only the request for page two fails.
            TestSupport.offline(() -> {
                ShadowToast.reset();
                rows.scrollBy(0, 100000);
                TestSupport.waitForToast("网络异常，请稍后重试");
            });
            // back up and down to the end again: the second page is asked for once more
            rows.scrollBy(0, -100000);
            rows.scrollBy(0, 100000);
            // After the retry all 22 bills are present, with day 11 last.
            assertTrue(TestSupport.allText(Cards.row(rows, 22, 21)).contains(Cards.nextMonthDay(11)));
        }
    }
}
