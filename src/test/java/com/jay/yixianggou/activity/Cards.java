package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.api.AppConstants;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared by the credit-card job tests (J22-J28): state set up on the stub server, and small steps on screens.
 */
final class Cards {
    private Cards() {
    }

    /** Binds a credit card for the logged-in user with an SMS code, as the bind screens post it; returns its id. */
    static int bind(String num, String bank, String phone) {
        Map<String, Object> form = new HashMap<>();
        form.put("phone", phone);
        assertEquals(200, Accounts.post(AppConstants.sendCode, form).optInt("code"));
        form.put("cardnum", num);
        form.put("bank", bank);
        form.put("validay", "1228");
        form.put("cvn2", "123");
        form.put("billday", "5");
        form.put("payday", "20");
        form.put("sendCode", TestSupport.smsCode(phone));
        JSONObject reply = Accounts.post(AppConstants.addCard, form);
        assertEquals(reply.toString(), 200, reply.optInt("code"));
        return reply.optInt("id");
    }

    /** A submitted perfect-repayment plan on a card; returns its id. */
    static int plan(int cardId, int amount, String dates, int frequency) {
        Map<String, Object> form = new HashMap<>();
        form.put("amount", amount);
        form.put("area", "3");
        form.put("dates", dates);
        form.put("frequency", frequency);
        form.put("creditCardId", cardId);
        form.put("type", "0");
        JSONObject p = Accounts.post(AppConstants.formulatePlan, form);
        assertEquals(p.toString(), 200, p.optInt("code"));
        form.clear();
        for (String key : new String[]{"repayPlanDetailsKey", "repayPlansKey", "repayDetailsKey"}) {
            form.put(key, p.optString(key));
        }
        return Accounts.post(AppConstants.submitPlan, form).optInt("planId");
    }

    static MainActivity main() {
        return TestSupport.openMain().get();
    }

    /** The card list, once its level request has answered. */
    static CreditCardListActivity openList() {
        CreditCardListActivity list = Robolectric.buildActivity(CreditCardListActivity.class).setup().get();
        TestSupport.waitFor(() -> {
            try {
                Field level = CreditCardListActivity.class.getDeclaredField("mLevelBean");
                level.setAccessible(true);
                return level.get(list) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return list;
    }

    /** The screen the activity started, opened with its intent as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = TestSupport.waitForStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void started(Activity from, Class<?> type) {
        assertEquals(type.getName(), TestSupport.waitForStarted(from).getComponent().getClassName());
    }

    /** The content of the popup window shown last; it must still be showing. */
    static View popup() {
        assertTrue(window().isShowing());
        return window().getContentView();
    }

    static PopupWindow window() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Waits until the list has this many rows of data (the card list's empty view is a row of its own). */
    static void rows(RecyclerView list, int count) {
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count
                && (list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.iv_go_add) == null));
    }

    /** Waits until the list has this many rows and returns row i, scrolled into view. */
    static View row(RecyclerView list, int count, int i) {
        rows(list, count);
        list.scrollToPosition(i);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A day of next month as the date screens write it, yyyy-MM-dd. */
    static String nextMonthDay(int day) {
        return LocalDate.now().plusMonths(1).withDayOfMonth(day).toString();
    }

    /** In the date popup: the next month, then the given days picked, then confirmed. */
    static void pickNextMonthDays(int... days) {
        View popup = popup();
        TestSupport.click(popup.findViewById(R.id.iv_nextMonth));
        ViewGroup calendar = popup.findViewById(R.id.calendarView);
        for (int day : days) {
            for (int r = 1; r < calendar.getChildCount(); r++) {
                ViewGroup week = (ViewGroup) calendar.getChildAt(r);
                for (int c = 0; c < week.getChildCount(); c++) {
                    if (String.valueOf(day).equals(text(week.getChildAt(c)))) {
                        TestSupport.click(week.getChildAt(c));
                    }
                }
            }
        }
        TestSupport.click(popup.findViewById(R.id.tv_true_date));
    }
}
