/*
 * Covers the card list screen reached from the home tab: rows built from the cards bound on the
 * server, the expandable actions on each row, pull to refresh, and add buttons whose outcome
 * depends on the real-name state. The real-name states come from Accounts and from a stub-server
 * system property that keeps a review pending, which is restored afterwards. Network tests either
 * go offline or point AppConstants.testUrl at a socket that never answers, then check that the
 * loading dialog closes.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.api.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

/**
 * J22 Card list: the user's cards from the server, pull to refresh, row actions, and adding gated on the
 * real-name state.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditCardListTest {

    @Test
    public void homeTabOpensTheCardsOfTheUserWithTheirActions() {
        String phone = Accounts.newVerified();
        int cardId = Cards.bind("6225880112345678", "招商银行", phone);
        MainActivity main = Cards.main();
        TestSupport.click(main, R.id.iv_tab1);
        CreditCardListActivity list = Cards.next(main, CreditCardListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        View row = Cards.row(rows, 1, 0);
        // A row shows the bank, a masked number and only the last four digits.
        assertTrue(TestSupport.allText(row).contains("招商银行\n**** **** **** \n5678"));

        // Opening a row swaps its two frames, bringing its action buttons into view.
        TestSupport.click(row.findViewById(R.id.iv_open));
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.fl1).getVisibility());
        Class<?>[] screens = {PerfectRepaymentActivity.class, SubscribeListActivity.class, CashierActivity.class};
        int[] actions = {R.id.tv_perfect, R.id.tv_reserve, R.id.tv_casher};
        for (int i = 0; i < actions.length; i++) {
            TestSupport.click(row.findViewById(actions[i]));
            Intent next = TestSupport.waitForStarted(list);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Every action passes the row's card id on as the cardId extra; 0 would mean the extra
            // was missing.
            assertEquals(cardId, next.getIntExtra("cardId", 0));
        }
        Cards.bind("6217003810024681358", "中国银行", phone);
        // The list shows the second card only after a refresh fetches the cards again.
        list.onRefresh();
        assertTrue(TestSupport.allText(Cards.row(rows, 2, 1)).contains("中国银行\n**** **** **** \n1358"));
        TestSupport.click(list, R.id.iv_back);
        // The back button returns to the main screen.
        Cards.started(list, MainActivity.class);
    }

    @Test
    public void addingACardIsGatedOnTheRealNameState() {
        // 0: not verified; the empty list's add button and the title's both show the prompt
        Accounts.newLoggedIn();
        CreditCardListActivity list = Cards.openList();
        RecyclerView cards = list.findViewById(R.id.recyclerview);
        // With no cards, the list holds one child: the empty row with its own add button.
        TestSupport.waitFor(() -> cards.getChildCount() == 1);
        View empty = cards.getChildAt(0);
        assertTrue(TestSupport.allText(empty).contains("您还没有添加信用卡"));
        TestSupport.click(empty.findViewById(R.id.iv_go_add));
        TestSupport.click(Cards.popup().findViewById(R.id.iv_real_name_authentication));
        Cards.started(list, RealNameAuthenticationActivity.class);
        // Tapping the popup's outer layout dismisses it, so the title's add button can open a
        // fresh one.
        TestSupport.click(Cards.popup().findViewById(R.id.cl));
        TestSupport.click(list, R.id.tv_add_card);
        assertTrue(TestSupport.allText(Cards.popup()).contains("您还未实名认证"));

        // 2: under review
        String review = System.setProperty("stubserver.reviewMillis", "600000");
        // The finally block puts back the value setProperty returned, or clears the property when
        // that value was null, so the long review time does not reach later tests.
        try {
            Accounts.newLoggedIn();
            Accounts.submitRealName("李四", "11010519491231002X");
            list = Cards.openList();
            TestSupport.click(list, R.id.tv_add_card);
            View info = Cards.popup();
            assertEquals("您的实名认证信息正在审核中，请耐心等待！", Cards.text(info.findViewById(R.id.tv_real_name_information)));
            TestSupport.click(info.findViewById(R.id.tv_true));
            // While the review is pending, the popup's confirm button only closes it.
            assertFalse(Cards.window().isShowing());
        } finally {
            if (review == null) {
                System.clearProperty("stubserver.reviewMillis");
            } else {
                System.setProperty("stubserver.reviewMillis", review);
            }
        }

        // 3: failed (bad ID number); both buttons lead to verification again
        Accounts.newLoggedIn();
        Accounts.submitRealName("李四", "110105194912310021");
        list = Cards.openList();
        TestSupport.click(list, R.id.tv_add_card);
        View info = Cards.popup();
        assertEquals("您的实名认证信息认证失败，请您重新实名认证！", Cards.text(info.findViewById(R.id.tv_real_name_information)));
        TestSupport.click(info.findViewById(R.id.tv_true));
        Cards.started(list, RealNameAuthenticationActivity.class);
        TestSupport.click(info.findViewById(R.id.tv_cancle));
        Cards.started(list, RealNameAuthenticationActivity.class);

        // 1: verified
        Accounts.newVerified();
        list = Cards.openList();
        TestSupport.click(list, R.id.tv_add_card);
        // A verified user goes straight to the add-card screen, with no popup.
        Cards.started(list, AddCreditCardActivity.class);
    }

    @Test
    public void aNetworkFailureClosesTheLoadingDialogAndAddingACardWaitsForTheLevel() {
        Accounts.newVerified();
        TestSupport.offline(() -> {
            CreditCardListActivity list = Robolectric.buildActivity(CreditCardListActivity.class).setup().get();
            // the level request's message; the card list's failure closes the loading dialog
            TestSupport.waitForToast("网络异常，请稍后重试");
            // The dialog check waits separately because the card list request fails apart from the
            // level request.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // no level yet: neither add button opens anything
            RecyclerView cards = list.findViewById(R.id.recyclerview);
            TestSupport.waitFor(() -> cards.getChildCount() == 1);
            TestSupport.click(list, R.id.tv_add_card);
            TestSupport.click(cards.getChildAt(0).findViewById(R.id.iv_go_add));
            // No activity started and no popup appeared: with the level unknown, both taps are
            // ignored.
            assertNull(Shadows.shadowOf(list).getNextStartedActivity());
            assertNull(Cards.window());
        });
    }

    @Test
    public void aScreenMadeAgainWhileLoadingShowsItsOwnLoadingDialog() throws Exception {
        Accounts.newVerified();
        String url = AppConstants.testUrl;
        // a server that takes the requests and does not answer yet
        try (ServerSocket slow = new ServerSocket(0)) {
            // Port 0 lets the system pick a free port. Connections are accepted into the backlog,
            // but nothing is read or answered, so the screen's requests stay pending.
            AppConstants.testUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/";
            ActivityController<CreditCardListActivity> list = Robolectric.buildActivity(CreditCardListActivity.class).setup();
            Dialog first = ShadowDialog.getLatestDialog();
            // turned while loading: the screen is made again and shows its own dialog
            list.recreate();
            // The dialog after recreate is a new one and is showing, so the new screen does not
            // depend on the first screen's dialog.
            assertNotSame(first, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restoring testUrl in finally keeps later requests and tests aimed at the stub
            // server.
            AppConstants.testUrl = url;
        }
        // the requests fail and close the dialog
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
