/*
 * Drives the cash-out flow for a bound card through each screen it opens, using the Cards and
 * TestSupport helpers to tap views, follow started activities and wait on the server's
 * asynchronous replies. Each test binds a card for a fresh account. It then types amounts and
 * checks the service charge quoted after every key, the page the cashier web view loads, and the
 * toasts for refused or failed requests. The typeKeys helper clears the amount field first, so
 * each call starts from an empty amount.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * J27 Cashier: the service charge for the typed amount, the cash-out submitted to the cashier page, the
 * success screen leading to the card list, and the cashier bill listing the cash-out.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    @Test
    public void aCashOutGoesToTheCashierPageAndShowsInTheCashierBill() throws Exception {
        String phone = Accounts.newVerified();
        // The card bound here is the one whose row the list shows, and its number and bank
        // reappear on the cashier screen.
        Cards.bind("6225880112345678", "招商银行", phone);
        CreditCardListActivity list = Cards.openList();
        TestSupport.click(Cards.row(list.findViewById(R.id.recyclerview), 1, 0).findViewById(R.id.tv_casher));
        CashierActivity cashier = Cards.next(list, CashierActivity.class);
        assertEquals("6225880112345678", Cards.text(cashier.findViewById(R.id.tv_credit_number)));
        assertEquals("招商银行", Cards.text(cashier.findViewById(R.id.tv_bank)));
        // The expected charges fit two plus 0.6 percent of the amount typed so far, rounded to
        // cents: 1 gives 2.006, shown as 2.01, and 1000 gives 6 + 2 = 8.00.
        typeKeys(cashier, "1000", "2.01", "2.06", "2.60", "8.00");
        TestSupport.click(cashier, R.id.btn_next);

        CashierWebViewActivity web = Cards.next(cashier, CashierWebViewActivity.class);
        // The web view must have loaded exactly the URL passed in the urlFull extra, and fetching
        // that URL from the server yields a page that restates the amount and the charge.
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(web.getIntent().getStringExtra("urlFull"), url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("取现金额：1000.00 元，手续费：8.00 元"));
        }
        // Leaving the web view with its back button is what opens the success screen, and that
        // screen's confirm button returns to the card list.
        TestSupport.click(web, R.id.iv_back);
        CashierSubmitSuccessActivity done = Cards.next(web, CashierSubmitSuccessActivity.class);
        TestSupport.click(done, R.id.btn_true);
        Cards.next(done, CreditCardListActivity.class);

        MyCardBagActivity wallet = Robolectric.buildActivity(MyCardBagActivity.class).setup().get();
        TestSupport.click(wallet, R.id.ll_bill3);
        CashierBillActivity bill = Cards.next(wallet, CashierBillActivity.class);
        // The first bill row ends with the amount just cashed out, which shows the submission
        // reached the bill.
        assertTrue(TestSupport.allText(Cards.row(bill.findViewById(R.id.recyclerview), 1, 0)).endsWith("\n1000.00\n"));
    }

    @Test
    public void smallOrMissingAmountsAndServerErrorsAreRefused() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                new Intent().putExtra("cardId", cardId)).setup().get();
        // With the amount field empty, next is refused locally before any request.
        TestSupport.click(cashier, R.id.btn_next);
        TestSupport.waitForToast("请填写取现金额");
        // 99 is quoted (2.59 matches 2 + 0.594) but still refused on next, since the amount must
        // exceed 100.
        typeKeys(cashier, "99", "2.05", "2.59");
        TestSupport.click(cashier, R.id.btn_next);
        TestSupport.waitForToast("提现金额要大于100");
        // A plain zero shows 0.0 at once, with no wait for a quote, while 00 is refused with a
        // toast.
        Cards.type(cashier, R.id.et_get_all_money, "0");
        assertEquals("0.0", Cards.text(cashier.findViewById(R.id.tv_service_charge)));
        Cards.type(cashier, R.id.et_get_all_money, "00");
        TestSupport.waitForToast("请输入正确的金额");
        // None of the refused attempts may have started the web view.
        assertNull(Shadows.shadowOf(cashier).getNextStartedActivity());
        TestSupport.click(cashier, R.id.tv_go_to_shopping);
        Cards.started(cashier, ShoppingActivity.class);

        // Built without a cardId extra, the screen still gets quotes, but the server refuses the
        // submission because no card matches.
        cashier = Robolectric.buildActivity(CashierActivity.class).setup().get();
        typeKeys(cashier, "500", "2.03", "2.30", "5.00");
        TestSupport.click(cashier, R.id.btn_next);
        TestSupport.waitForToast("信用卡不存在");
    }

    @Test
    public void aDecimalAmountANetworkFailureAndAFailedQuoteAreHandled() throws Exception {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class,
                new Intent().putExtra("cardId", cardId)).setup().get();
        Cards.type(cashier, R.id.et_get_all_money, "150.5");
        // 150.5 gives 2 + 0.903, so the charge reads 2.90.
        TestSupport.waitFor(() -> "2.90".equals(Cards.text(cashier.findViewById(R.id.tv_service_charge))));
        TestSupport.offline(() -> {
            // the amount with a decimal point is submitted, and the failed submission reported
            TestSupport.click(cashier, R.id.btn_next);
            TestSupport.waitForToast("网络异常，请稍后重试");
            ShadowToast.reset();
        });
        // the quote for 1000 is asked, then the one for 200 fails; the reply for 1000 does not count
        Cards.type(cashier, R.id.et_get_all_money, "1000");
        TestSupport.offline(() -> Cards.type(cashier, R.id.et_get_all_money, "200"));
        TestSupport.waitForToast("网络异常，请稍后重试");
        // Waiting a second gives the late quote for 1000 time to arrive. The charge must still
        // read 2.90, so neither that reply nor the failed one for 200 replaced it.
        long replied = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > replied);
        assertEquals("2.90", Cards.text(cashier.findViewById(R.id.tv_service_charge)));
        // without the quote for 200, next sends nothing
        TestSupport.click(cashier, R.id.btn_next);
        // No loading dialog is showing and no screen started, so next was refused before any
        // request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(cashier).getNextStartedActivity());
        // typeKeys clears the field, so 200 is typed afresh and each key's quote is awaited.
        typeKeys(cashier, "200", "2.01", "2.12", "3.20");
        TestSupport.click(cashier, R.id.btn_next);
        CashierWebViewActivity web = Cards.next(cashier, CashierWebViewActivity.class);
        try (InputStream page = new URL(web.getIntent().getStringExtra("urlFull")).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("取现金额：200.00 元，手续费：3.20 元"));
        }
    }

    /** Types the amount key by key; after each key the charge the server quotes shows. */
    private static void typeKeys(CashierActivity cashier, String keys, String... charges) {
        // charges needs one entry per character of keys. Each key waits for its own quote before
        // the next is appended, so one quote never overlaps the next key.
        EditText amount = cashier.findViewById(R.id.et_get_all_money);
        // Clearing first makes the quotes follow from an empty field rather than from whatever an
        // earlier step left there.
        amount.setText("");
        for (int i = 0; i < keys.length(); i++) {
            amount.append(keys.substring(i, i + 1));
            String charge = charges[i];
            TestSupport.waitFor(() -> charge.equals(Cards.text(cashier.findViewById(R.id.tv_service_charge))));
        }
    }
}
