/*
 * Two tests of the debit-card screen. The first uses a verified account, whose real-name form gave
 * a debit card ending 0128 at the bank checked below. It opens the screen from MainActivity's
 * profile entries and waits for the reply to fill the bank name, both last-four fields and the
 * card picture. The second opens the screen three times in a row: with an unverified login, after
 * that login's token is logged out, and with the server unreachable. Each time the card frame fl2
 * must end up hidden, and the two failures must also show their toasts.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.api.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * J28 Debit card: the bank, the last four of its 19 digits and the picture of the card given in real-name verification.
 */
@RunWith(RobolectricTestRunner.class)
public class CashCardTest {

    @Test
    public void theProfileOpensTheVerifiedUsersDebitCard() {
        Accounts.newVerified();
        MainActivity main = Cards.main();
        // The tab is switched first so that the debit-card entry is on screen to be clicked.
        TestSupport.click(main, R.id.rb_better);
        TestSupport.click(main, R.id.ll_button7);
        CashCardActivity card = Cards.next(main, CashCardActivity.class);
        TestSupport.waitFor(() -> "工商银行".equals(Cards.text(card.findViewById(R.id.tv_bank_name))));
        // The digits 0128 are the last four of the debit card number that Accounts.submitRealName
        // posts.
        assertEquals("0128", Cards.text(card.findViewById(R.id.tv_bank_number1)));
        assertEquals("0128", Cards.text(card.findViewById(R.id.tv_bank_number2)));
        // the card picture replaces the layout's plain colour
        TestSupport.waitFor(() -> !(((ImageView) card.findViewById(R.id.iv_bank_background2)).getDrawable() instanceof ColorDrawable));
    }

    @Test
    public void noVerifiedCardAnExpiredLoginOrANetworkFailureHidesTheCard() {
        Accounts.newLoggedIn();
        CashCardActivity card = Robolectric.buildActivity(CashCardActivity.class).setup().get();
        // The reply arrives on the main looper after setup, so the test waits for the frame to be
        // hidden rather than asserting at once.
        TestSupport.waitFor(() -> card.findViewById(R.id.fl2).getVisibility() == View.GONE);

        // Logging out on the server ends the token while preferences still hold it, so the next
        // screen's request gets the expired-login answer.
        Accounts.post(AppConstants.loginOut, new HashMap<>());
        CashCardActivity expired = Robolectric.buildActivity(CashCardActivity.class).setup().get();
        TestSupport.waitForToast("登录已失效，请重新登录");
        assertEquals(View.GONE, expired.findViewById(R.id.fl2).getVisibility());

        // offline puts the server URL back even when an assertion inside fails.
        TestSupport.offline(() -> {
            CashCardActivity offline = Robolectric.buildActivity(CashCardActivity.class).setup().get();
            TestSupport.waitForToast("网络异常，请稍后重试");
            assertEquals(View.GONE, offline.findViewById(R.id.fl2).getVisibility());
        });
    }
}
