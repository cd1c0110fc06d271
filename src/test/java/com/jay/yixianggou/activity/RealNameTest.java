/*
 * Drives real-name verification end to end under Robolectric. Each test logs a fresh account in,
 * fills the form through the helpers and hands picked photos back directly through
 * onActivityResult. It then reads the outcome from toasts, started intents and other screens. The
 * first test follows a successful submission through the success screen, back to the profile tab
 * and on to the debit card screen. The others cover the form's refusals and a network failure.
 * Some tests set a review delay system property, which is JVM-wide state, so it is cleared after
 * every test.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.fragment.ProfileTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15 Real-name verification: the form's checks, the two ID photos, upload, success screen back to the
 * profile tab, and the debit card screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * An ID number the form accepts. The test's copy that differs only in the last character is
     * refused, so the final character matters to the check.
     */
    private static final String ID = "11010519491231002X";
    /**
     * A card number the form accepts. Changing only its last digit gets it refused, and its last
     * four digits are what the debit card screen must show.
     */
    private static final String CARD = "6222021234567890128";

    @After
    public void resetReview() {
        // System properties outlive the test instance, so without clearing, a delay set by one
        // test would carry into the next.
        System.clearProperty("stubserver.reviewMillis");
    }

    /**
     * Sets all four text fields on every call, so each call replaces whatever an earlier one left.
     * That lets one form be reused for a sequence of cases.
     */
    private static void fill(Activity form, String name, String id, String card, String phone) {
        ((EditText) form.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_idcard)).setText(id);
        ((EditText) form.findViewById(R.id.et_debitCard)).setText(card);
        ((EditText) form.findViewById(R.id.et_reserve_phone)).setText(phone);
    }

    /** Taps a photo and hands back the picked file as the picture picker does. */
    private static void pick(RealNameAuthenticationActivity form, int id, int requestCode) {
        // The tap must start a content-picking intent. No picker runs, so its result is then
        // delivered by hand. The call sites use request code 1 for the emblem side and 2 for the
        // portrait side.
        TestSupport.click(form, id);
        assertEquals(Intent.ACTION_GET_CONTENT, TestSupport.waitForStarted(form).getAction());
        form.onActivityResult(requestCode, Activity.RESULT_OK,
                new Intent().putExtra("image_Path", Accounts.picture().getPath()));
    }

    private static String submit(Activity form) {
        // Returns whatever toast is latest right after the tap. It only fits checks that answer at
        // once, without a request.
        TestSupport.click(form, R.id.btn_true);
        return TestSupport.latestToast();
    }

    @Test
    public void verifiedFormLeadsBackToTheProfileAndTheDebitCardShows() throws Exception {
        // A fresh logged-in account. Its phone number is reused as the reserved phone, so the
        // phone check passes.
        String phone = Accounts.newLoggedIn();
        // A zero review delay lets the submission count as verified by the time the profile
        // reloads its level.
        System.setProperty("stubserver.reviewMillis", "0");
        ActivityController<MainActivity> main = ProfileTest.profileTab();
        // Starts from the unverified level, so the later switch to the verified label is a real
        // change.
        ProfileTest.waitForLevel(main.get(), "未认证");
        TestSupport.click(main.get(), R.id.ll_button6);
        Intent open = TestSupport.waitForStarted(main.get());
        // Sends the main screen into the background while the form is on top, so that restart and
        // resume later make it reload the level.
        main.pause().stop();

        RealNameAuthenticationActivity form = Robolectric.buildActivity(RealNameAuthenticationActivity.class, open)
                .setup().get();
        fill(form, "张三", ID, CARD, phone);
        ((EditText) form.findViewById(R.id.et_open_bank)).setText("招商银行");
        pick(form, R.id.national_emblem, 1);
        pick(form, R.id.head_portrait, 2);
        // Both image views hold a drawable, which shows each returned file was loaded into its own
        // slot.
        assertNotNull(((ImageView) form.findViewById(R.id.national_emblem)).getDrawable());
        assertNotNull(((ImageView) form.findViewById(R.id.head_portrait)).getDrawable());
        TestSupport.click(form, R.id.btn_true);
        // The first intent started after submission must be the success screen.
        Intent done = TestSupport.waitForStarted(form);
        assertEquals(RealNameAuthenticationSuccessActivity.class.getName(), done.getComponent().getClassName());

        // the success screen switches the running main screen to the profile tab and brings it back
        Activity success = Robolectric.buildActivity(RealNameAuthenticationSuccessActivity.class, done).setup().get();
        TestSupport.click(success, R.id.btn_true);
        // This check runs before the returning intent is inspected. The profile tab button is
        // already checked on the existing main instance, not on a new one.
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_better)).isChecked());
        Intent back = TestSupport.waitForStarted(success);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // With single-task launch, the intent to MainActivity brings the existing instance forward
        // instead of creating another. That is why the test resumes the same controller.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, success.getPackageManager().getActivityInfo(new ComponentName(success, MainActivity.class), 0).launchMode);
        main.restart().resume();
        // The level label is reloaded on resume, so the test waits for it to change.
        TestSupport.waitFor(() -> "已认证".equals(TestSupport.text(main.get(), R.id.tv_real_name)));

        TestSupport.click(main.get(), R.id.ll_button7);
        Activity cash = Robolectric.buildActivity(CashCardActivity.class, TestSupport.waitForStarted(main.get()))
                .setup().get();
        // The bank name typed on the form comes back on the debit card screen.
        TestSupport.waitFor(() -> "招商银行".equals(TestSupport.text(cash, R.id.tv_bank_name)));
        // Both number labels show the last four digits. CARD has 19 characters, so substring(15)
        // gives 0128.
        assertEquals(CARD.substring(CARD.length() - 4), TestSupport.text(cash, R.id.tv_bank_number1));
        assertEquals(CARD.substring(CARD.length() - 4), TestSupport.text(cash, R.id.tv_bank_number2));
        // The card frame is visible once a card exists. Compare the GONE check in the next test.
        assertEquals(View.VISIBLE, cash.findViewById(R.id.fl2).getVisibility());
    }

    @Test
    public void formRefusesBadInputAndMissingPhotosAndShowsServerErrors() {
        String phone = Accounts.newLoggedIn();
        // Opened without an intent; the form relies only on the logged-in session.
        RealNameAuthenticationActivity form = Robolectric.buildActivity(RealNameAuthenticationActivity.class)
                .setup().get();
        // Each call below changes one field from an otherwise valid set, so each toast names the
        // one check that failed.
        fill(form, "", ID, CARD, phone);
        assertEquals("用户名不能为空", submit(form));
        fill(form, "张三", "", CARD, phone);
        assertEquals("身份证号不能为空", submit(form));
        fill(form, "张三", "110105194912310021", CARD, phone);
        assertEquals("请输入正确的身份证号", submit(form));
        fill(form, "张三", ID, "", phone);
        assertEquals("储蓄卡号不能为空", submit(form));
        fill(form, "张三", ID, "6222021234567890123", phone);
        assertEquals("请输入正确的储蓄卡号", submit(form));
        fill(form, "张三", ID, CARD, "");
        assertEquals("请输入手机号", submit(form));
        fill(form, "张三", ID, CARD, "12345678901");
        assertEquals("请输入正确的手机号", submit(form));
        fill(form, "张三", ID, CARD, phone);
        // With all text valid, the missing emblem photo is refused first. The portrait photo is
        // refused once the emblem is given.
        assertEquals("请上传身份证国徽面照片", submit(form));
        pick(form, R.id.national_emblem, 1);
        assertEquals("请上传身份证头像面照片", submit(form));
        // None of the refusals left the form.
        assertNull(shadowOf(form).getNextStartedActivity());

        // the debit card screen has no card before verification
        Activity cash = Robolectric.buildActivity(CashCardActivity.class).setup().get();
        // For an account that has not verified, the card frame is hidden.
        TestSupport.waitFor(() -> cash.findViewById(R.id.fl2).getVisibility() == View.GONE);

        // a second submission while the first is under review: the server's message
        System.setProperty("stubserver.reviewMillis", "60000");
        // The emblem picked earlier is still set, so picking the portrait completes the form.
        pick(form, R.id.head_portrait, 2);
        TestSupport.click(form, R.id.btn_true);
        assertEquals(RealNameAuthenticationSuccessActivity.class.getName(),
                TestSupport.waitForStarted(form).getComponent().getClassName());
        // The form stays open after the first success, so this tap submits again while the first
        // submission is under review. The server's answer comes as a toast after the request
        // returns, hence the wait.
        TestSupport.click(form, R.id.btn_true);
        TestSupport.waitFor(() -> "实名信息审核中".equals(TestSupport.latestToast()));
        // The refused second submission opens no success screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aNetworkFailureOfTheUploadIsReported() {
        String phone = Accounts.newLoggedIn();
        RealNameAuthenticationActivity form = Robolectric.buildActivity(RealNameAuthenticationActivity.class)
                .setup().get();
        fill(form, "张三", ID, CARD, phone);
        pick(form, R.id.national_emblem, 1);
        pick(form, R.id.head_portrait, 2);
        // Both the tap and the wait for the failure toast run inside the offline block, so the
        // request is made and answered while offline.
        TestSupport.offline(() -> {
            TestSupport.click(form, R.id.btn_true);
            TestSupport.waitForToast("网络异常，请稍后重试");
        });
        // After the failure the latest dialog is no longer showing, and no screen opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
