/*
 * Covers the wallet screen and the screens it opens (withdrawal, income records, withdrawal bills
 * and cashier bills) against the stub server. The static helpers build data over the API:
 * subordinateWithPlans registers a user under an inviter and submits plans, each earning the
 * inviter 15.00, and bindCard adds a credit card. Tests log the inviter back in afterwards,
 * because the helper leaves the subordinate logged in. Screens are reached as a user would reach
 * them, from MainActivity's profile tab through wallet() and open(). Both check the started class
 * and then build the screen from that same intent. pagesOfTwenty holds the paging checks shared by
 * the lists.
 */
package com.jay.yixianggou.activity;

import static com.jay.yixianggou.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * J29 wallet, J30 withdrawal, J31 income records, J32 withdrawal and cashier bills.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Regex for a "yyyy-MM-dd HH:mm:ss" timestamp, matched inside the bill rows' text.
     */
    static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    /**
     * Setup: a subordinate of the inviter, verified with a bound card, submits plans of 10000 yuan
     * (the inviter earns 15.00 each). The subordinate stays logged in.
     */
    static String subordinateWithPlans(String inviter, int plans) {
        // The value login returns is used as the subordinate's phone when binding the card below.
        String sub = Accounts.login(Accounts.register(inviter), Accounts.PASSWORD);
        // A zero review time for the stub server, set before the real-name submission that
        // follows.
        System.setProperty("stubserver.reviewMillis", "0");
        Accounts.submitRealName("李四", "11010519491231002X");
        int card = bindCard(sub);
        Map<String, Object> form = new HashMap<>();
        for (int i = 0; i < plans; i++) {
            // Cleared each round because the submit step below puts different keys into the same
            // map.
            form.clear();
            form.put("creditCardId", card);
            form.put("type", "0");
            form.put("amount", "10000");
            form.put("frequency", "1");
            // One date, today, at frequency 1, so each plan is a single one-day plan.
            form.put("dates", LocalDate.now().toString());
            form.put("area", "北京");
            JSONObject plan = Accounts.post(AppConstants.formulatePlan, form);
            form.clear();
            // The three keys from formulatePlan's reply identify the drafted plan to submitPlan; a
            // missing key comes back as an empty string, and the code check then fails.
            for (String k : new String[]{"repayPlanDetailsKey", "repayPlansKey", "repayDetailsKey"}) {
                form.put(k, plan.optString(k));
            }
            assertEquals(200, Accounts.post(AppConstants.submitPlan, form).optInt("code"));
        }
        return sub;
    }

    /** Setup: binds a credit card to the logged-in account; returns its id. */
    static int bindCard(String phone) {
        Map<String, Object> form = new HashMap<>();
        form.put("phone", phone);
        // The code is requested first so that the stub server holds an SMS code that smsCode can
        // read back.
        Accounts.post(AppConstants.sendCode, form);
        form.put("cardnum", "6225880112345678");
        form.put("sendCode", TestSupport.smsCode(phone));
        form.put("bank", "招商银行");
        form.put("validay", "1228");
        form.put("cvn2", "123");
        form.put("billday", "5");
        form.put("payday", "25");
        JSONObject reply = Accounts.post(AppConstants.addCard, form);
        // The reply's text is the assertion message, so a failure shows the server's answer.
        assertEquals(reply.toString(), 200, reply.optInt("code"));
        return reply.optInt("id");
    }


    /** The screen a row of the profile tab ("我的") opens. */
    static Intent fromProfileTab(int row) {
        // Each call opens a new MainActivity.
        MainActivity main = TestSupport.openMain().get();
        TestSupport.click(main, R.id.rb_better);
        TestSupport.click(main, row);
        // Returns the started intent, not an activity; callers build the screen from it.
        return TestSupport.waitForStarted(main);
    }

    /** The wallet, opened from the profile tab, once it shows this balance. */
    static MyCardBagActivity wallet(String balance) {
        Intent open = fromProfileTab(R.id.ll_button1);
        assertEquals(MyCardBagActivity.class.getName(), open.getComponent().getClassName());
        MyCardBagActivity wallet = Robolectric.buildActivity(MyCardBagActivity.class, open).setup().get();
        // Waiting for the balance text also waits for the load; a different balance never
        // satisfies the wait.
        TestSupport.waitFor(() -> text(wallet, R.id.tv_all_money).equals(balance));
        return wallet;
    }

    /** The screen the wallet's row opens, started with the wallet's intent. */
    static <T extends Activity> T open(MyCardBagActivity wallet, int row, Class<T> screen) {
        TestSupport.click(wallet, row);
        Intent intent = TestSupport.waitForStarted(wallet);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the clicked intent, so any extras the wallet set reach the screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Twenty rows a page: scrolling to the end appends the next page, a refresh shows page 1 again. A next page that
     * fails to load is asked for again when the list is next scrolled to its end.
     */
    static void pagesOfTwenty(RecyclerView list, int total, Runnable refresh) {
        // Steps: page one holds 20 rows, then an offline scroll to the end fails with a toast,
        // then scrolling up and back down online asks for the page again until total rows are
        // shown, then a refresh returns to 20.
        TestSupport.waitFor(() -> rows(list) == 20);
        TestSupport.offline(() -> {
            ShadowToast.reset();
            list.scrollBy(0, 100000);
            TestSupport.waitForToast("网络异常，请稍后重试");
        });
        // Up and back down is what triggers the retry; a second scroll down alone from the end
        // would not move the list.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        TestSupport.waitFor(() -> rows(list) == total);
        refresh.run();
        TestSupport.waitFor(() -> rows(list) == 20);
    }

    @Test
    public void walletShowsTheEarningsFromTheServerAndItsRowsOpenTheBills() {
        String user = Accounts.newVerified();
        // One subordinate plan gives the inviter a balance of 15.00 and cumulative earnings of
        // 15.00.
        subordinateWithPlans(user, 1);
        Accounts.login(user, Accounts.PASSWORD);
        MyCardBagActivity wallet = wallet("15.00");
        assertEquals("0.00", text(wallet, R.id.tv_yesterday_earnings));
        assertEquals("15.00", text(wallet, R.id.tv_cumulative_earnings));
        // Rows and expected screens are paired by index; each waitForStarted takes the intent the
        // click just started.
        int[] rows = {R.id.ll_bill1, R.id.ll_bill2, R.id.ll_bill3, R.id.ll_bill4, R.id.ll_bill5};
        Class<?>[] screens = {IncomeStatementActivity.class, WithdrawalBillActivity.class, CashierBillActivity.class,
                LowerBillActivity.class, CreditCardListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            TestSupport.click(wallet, rows[i]);
            assertEquals(screens[i].getName(), TestSupport.waitForStarted(wallet).getComponent().getClassName());
        }
    }

    @Test
    public void withdrawalTakesAnAmountOfTheBalanceToTheDebitCard() {
        String user = Accounts.newVerified();
        subordinateWithPlans(user, 1);
        Accounts.login(user, Accounts.PASSWORD);
        WithdrawalActivity form = open(wallet("15.00"), R.id.tv_withdraw, WithdrawalActivity.class);
        assertEquals("工商银行", text(form, R.id.tv_bank_name));
        assertEquals("11010519491231002X", text(form, R.id.tv_idcard));
        // The form shows the whole 15.00 balance as available.
        assertEquals("可提现余额：15.00元", text(form, R.id.tv_balance));
        ((EditText) form.findViewById(R.id.et_money)).setText("5");
        TestSupport.click(form, R.id.btn_true);
        assertEquals(CashWithdrawalSuccessActivity.class.getName(),
                TestSupport.waitForStarted(form).getComponent().getClassName());
        // A successful withdrawal starts the success screen and finishes the form.
        assertTrue(form.isFinishing());

        // 15.00 − 5 = 10.00, which the reopened wallet has to show before its bill list is
        // checked.
        WithdrawalBillActivity bill = open(wallet("10.00"), R.id.ll_bill2, WithdrawalBillActivity.class);
        RecyclerView list = bill.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows(list) == 1);
        assertTrue(TestSupport.allText(list).matches("提现\n" + TIME + "\n5.00\n"));
    }

    @Test
    public void withdrawalNeedsABalanceARealNameAndAnAmountTheServerAccepts() {
        Accounts.newVerified();
        // This account has no subordinates and so no earnings.
        MyCardBagActivity empty = wallet("0.00");
        TestSupport.click(empty, R.id.tv_withdraw);
        // latestToast, with no wait: the zero-balance check shows its toast before any request.
        assertEquals("账户余额为0.00元，无法提现！", TestSupport.latestToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // newLoggedIn gives an account without real-name verification.
        String user = Accounts.newLoggedIn();
        subordinateWithPlans(user, 1);
        Accounts.login(user, Accounts.PASSWORD);
        MyCardBagActivity wallet = wallet("15.00");
        TestSupport.offline(() -> {
            // This tap goes to the server first, so offline it only reports the network failure
            // and opens nothing.
            TestSupport.click(wallet, R.id.tv_withdraw);
            TestSupport.waitForToast("网络异常，请稍后重试");
        });
        TestSupport.click(wallet, R.id.tv_withdraw);
        // Online, the server's answer for an unverified account blocks the withdrawal.
        TestSupport.waitForToast("请先完成实名认证");
        assertNull(shadowOf(wallet).getNextStartedActivity());

        Accounts.submitRealName("张三", "11010519491231002X");
        WithdrawalActivity form = open(wallet, R.id.tv_withdraw, WithdrawalActivity.class);
        EditText money = form.findViewById(R.id.et_money);
        // Empty amount; this check and the zero check below are local and show their toasts at
        // once.
        TestSupport.click(form, R.id.btn_true);
        assertEquals("请输入提现金额", TestSupport.latestToast());
        money.setText("0");
        TestSupport.click(form, R.id.btn_true);
        assertEquals("提现金额必须大于0", TestSupport.latestToast());
        // 16 is more than the 15.00 balance; this refusal arrives asynchronously, hence
        // waitForToast.
        money.setText("16");
        TestSupport.click(form, R.id.btn_true);
        TestSupport.waitForToast("提现金额超过账户余额");
        assertNull(shadowOf(form).getNextStartedActivity());
        // The refused withdrawal leaves the balance at 15.00.
        wallet("15.00");
    }

    @Test
    public void incomeRecordsListTheProfitsWithStateAndTypeTwentyAPage() {
        String user = Accounts.newLoggedIn();
        // 21 plans × 15.00 = 315.00, one income row each: 20 on the first page and one on the
        // second.
        subordinateWithPlans(user, 21);
        Accounts.login(user, Accounts.PASSWORD);
        IncomeStatementActivity income = open(wallet("315.00"), R.id.ll_bill1, IncomeStatementActivity.class);
        RecyclerView list = income.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows(list) == 20);
        // The first laid-out row.
        String first = TestSupport.allText(list.getChildAt(0));
        assertTrue(first, first.matches("VIP收益\n" + TIME + "\n15.00\n已到账\n"));
        pagesOfTwenty(list, 21, income::onRefresh);
    }

    @Test
    public void withdrawalAndCashierBillsPageByTwentyWithRefreshAndLoadMore() {
        String user = Accounts.newVerified();
        subordinateWithPlans(user, 1);
        Accounts.login(user, Accounts.PASSWORD);
        int card = bindCard(user);
        Map<String, Object> form = new HashMap<>();
        // The same two fields are put each round; 21 × 0.01 taken from 15.00 leaves 14.79.
        for (int i = 0; i < 21; i++) {
            form.put("amount", "0.01");
            form.put("type", "1");
            assertEquals(200, Accounts.post(AppConstants.confirmWithdrawal, form).optInt("code"));
        }
        // Cleared so that amount and type do not travel with the cashier requests.
        form.clear();
        for (int i = 0; i < 21; i++) {
            form.put("creditCardId", card);
            // Amounts 100 to 120 yuan, one per request.
            form.put("extractAmount", "" + (100 + i));
            assertEquals(200, Accounts.post(AppConstants.cashRegisterWithdrawal, form).optInt("code"));
        }
        // The cashier withdrawals against the card leave the wallet balance at 14.79.
        MyCardBagActivity wallet = wallet("14.79");
        WithdrawalBillActivity withdrawals = open(wallet, R.id.ll_bill2, WithdrawalBillActivity.class);
        RecyclerView list = withdrawals.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows(list) == 20);
        assertTrue(TestSupport.allText(list.getChildAt(0)).matches("提现\n" + TIME + "\n0.01\n"));
        pagesOfTwenty(list, 21, withdrawals::onRefresh);

        CashierBillActivity cashier = open(wallet, R.id.ll_bill3, CashierBillActivity.class);
        RecyclerView cash = cashier.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> rows(cash) == 20);
        // 120.00, the last cashier amount submitted, is the top row.
        assertTrue(TestSupport.allText(cash.getChildAt(0)).matches("收银台\n" + TIME + "\n120.00\n"));
        pagesOfTwenty(cash, 21, cashier::onRefresh);
    }

    @Test
    public void theWalletAndItsListsShowTheServersMessageWhenTheLoginHasLapsed() {
        Accounts.newLoggedIn();
        // Overwrites the stored token with a value the server does not accept.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "token", "lapsed");
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(MyCardBagActivity.class,
                IncomeStatementActivity.class, WithdrawalBillActivity.class, CashierBillActivity.class, MyFriendsActivity.class)) {
            ShadowToast.reset();
            // Each screen loads on setup and shows the server's lapsed-login message.
            Robolectric.buildActivity(screen).setup();
            TestSupport.waitForToast("登录已失效，请重新登录");
        }
    }

    @Test
    public void theWalletAndItsListsReportANetworkFailure() {
        Accounts.newLoggedIn();
        TestSupport.offline(() -> {
            MyCardBagActivity wallet = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
            TestSupport.waitForToast("网络异常，请稍后重试");
            // The wallet never loaded: withdrawing does nothing.
            TestSupport.click(wallet, R.id.tv_withdraw);
            assertNull(shadowOf(wallet).getNextStartedActivity());
            for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(IncomeStatementActivity.class,
                    WithdrawalBillActivity.class, CashierBillActivity.class, MyFriendsActivity.class)) {
                // Cleared per screen so that one screen's toast cannot stand in for the next.
                ShadowToast.reset();
                Robolectric.buildActivity(screen).setup();
                TestSupport.waitForToast("网络异常，请稍后重试");
            }
        });
    }
}
