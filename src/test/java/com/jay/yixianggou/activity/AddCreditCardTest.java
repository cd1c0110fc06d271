/*
 * Three tests of binding a credit card, each with a fresh verified account from
 * Accounts.newVerified. The first runs the whole path: from the card list to the form, then the
 * SMS code screen, then the list again showing the card. The second checks that the form refuses
 * each empty field in turn and that a wrong code brings the server's message. The third checks
 * that a day out of range and an unreachable server each keep the user where they are. The
 * account's own phone is used on the card, so TestSupport.smsCode can find the code the stub
 * server logged for it.
 */
package com.jay.yixianggou.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jay.yixianggou.Accounts;
import com.jay.yixianggou.R;
import com.jay.yixianggou.TestSupport;
import com.jay.yixianggou.presenter.AddCreditCardPresenter;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * J23 Bind a card: the form's checks, the SMS code, confirming with the code, and the list showing the card.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCreditCardTest {

    /**
     * These are the form's seven field ids, in the order the screen checks them. The values and
     * refusals arrays and the fill helper all index in step with this order, so reordering it
     * breaks those tests.
     */
    private static final int[] FIELDS = {R.id.et_credit_card_number, R.id.et_opened_bank, R.id.et_phone_number,
            R.id.et_deffective_date, R.id.et_cvn2, R.id.et_repay_date, R.id.et_bill_date};

    @Test
    public void aCardBoundWithItsSmsCodeShowsInTheList() {
        String phone = Accounts.newVerified();
        CreditCardListActivity list = Cards.openList();
        TestSupport.click(list, R.id.tv_add_card);
        AddCreditCardActivity add = Cards.next(list, AddCreditCardActivity.class);
        // The values are, in order: card number, bank, phone, validity 1228, cvn2 123, repay day
        // 20 and bill day 5.
        fill(add, "6225880112345678", "招商银行", phone, "1228", "123", "20", "5");
        TestSupport.click(add, R.id.btn_true);
        CreditCardVerificationCodeActivity confirm = Cards.next(add, CreditCardVerificationCodeActivity.class);
        assertEquals("6225880112345678", confirm.getIntent().getStringExtra("cardnum"));
        // The code is the latest one the stub server logged for this phone, sent by the click on
        // btn_true before the code screen opened.
        Cards.type(confirm, R.id.et_sms_code, TestSupport.smsCode(phone));
        TestSupport.click(confirm, R.id.btn_true);
        list = Cards.next(confirm, CreditCardListActivity.class);
        // There is one row, at index 0, and allText joins each TextView with a newline, so the
        // expected text is the bank, the mask and the last four digits 5678 of 6225880112345678.
        assertTrue(TestSupport.allText(Cards.row(list.findViewById(R.id.recyclerview), 1, 0)).contains("招商银行\n**** **** **** \n5678"));
    }

    @Test
    public void theFormIsCheckedInOrderAndAWrongCodeGetsTheServersMessage() {
        String phone = Accounts.newVerified();
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class).setup().get();
        String[] values = {"6225880112345678", "招商银行", phone, "1228", "123", "20", "5"};
        String[] refusals = {"信用卡号不能为空~", "开户行不能为空~", "请输入手机号", "有效期不能为空~", "cvn2不能为空~",
                "还款日不能为空~", "账单日不能为空~"};
        // At step i, fields 0 to i-1 are already filled, so the toast is the refusal for field i.
        // For example, at i = 0 every field is empty and the card-number refusal shows. Field i is
        // then typed so the next click moves on.
        for (int i = 0; i < FIELDS.length; i++) {
            TestSupport.click(add, R.id.btn_true);
            assertEquals(refusals[i], TestSupport.latestToast());
            // At the phone step, an 11-digit number that the screen still refuses gets its own
            // message before the real phone is typed.
            if (i == 2) {
                Cards.type(add, R.id.et_phone_number, "12345678901");
                TestSupport.click(add, R.id.btn_true);
                assertEquals("请输入正确的手机号", TestSupport.latestToast());
            }
            Cards.type(add, FIELDS[i], values[i]);
        }
        // Reading the next started activity here also takes it off the queue; it must be null,
        // because no refusal opens a screen.
        assertNull(Shadows.shadowOf(add).getNextStartedActivity());
        TestSupport.click(add, R.id.tv_add);
        // Cards.started takes the real-name screen's intent off the queue, so the waitForStarted
        // below sees only the code screen's intent.
        Cards.started(add, RealNameAuthenticationActivity.class);

        TestSupport.click(add, R.id.btn_true);
        Intent next = TestSupport.waitForStarted(add);
        CreditCardVerificationCodeActivity confirm = Robolectric.buildActivity(CreditCardVerificationCodeActivity.class, next).setup().get();
        String code = TestSupport.smsCode(phone);
        // This picks a code that is sure to differ from the real one: 000000, unless that is the
        // real code, in which case 111111.
        Cards.type(confirm, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        TestSupport.click(confirm, R.id.btn_true);
        TestSupport.waitForToast("验证码错误或已失效");
        assertNull(Shadows.shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void aDayOver31OrANetworkFailureKeepsTheForm() {
        String phone = Accounts.newVerified();
        AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class).setup().get();
        // the repay day field takes 1 to 31 only, so 35 never reaches the first confirm
        fill(add, "6225880112345678", "招商银行", phone, "1228", "123", "35", "5");
        TestSupport.click(add, R.id.btn_true);
        // The out-of-range day gets the same toast text as an empty repay day.
        assertEquals("还款日不能为空~", TestSupport.latestToast());
        assertNull(Shadows.shadowOf(add).getNextStartedActivity());

        Cards.type(add, R.id.et_repay_date, "20");
        TestSupport.offline(() -> {
            // the SMS code can't be sent: the form stays, the code screen does not open
            ShadowToast.reset();
            TestSupport.click(add, R.id.btn_true);
            TestSupport.waitForToast("网络异常，请稍后重试");
            assertNull(Shadows.shadowOf(add).getNextStartedActivity());

            // adding the card without a code, the form as the caller
            ShadowToast.reset();
            // The customer id comes from the preferences that the login stored. The form activity
            // is passed as the presenter's caller, so its toast shows the failure.
            new AddCreditCardPresenter().getData("招商银行", "5", "6225880112345678", "123",
                    PreferencesUtils.getInt(RuntimeEnvironment.getApplication(), "id"), "20", phone, "1228", add);
            TestSupport.waitForToast("网络异常，请稍后重试");

            // confirming with the code
            CreditCardVerificationCodeActivity confirm = Robolectric.buildActivity(CreditCardVerificationCodeActivity.class,
                    new Intent().putExtra("cardnum", "6225880112345678").putExtra("bank", "招商银行").putExtra("phone", phone)
                            .putExtra("validay", "1228").putExtra("cvn2", "123").putExtra("billday", "5")
                            .putExtra("payday", "20")).setup().get();
            // Any code will do here, because the request never reaches the server.
            Cards.type(confirm, R.id.et_sms_code, "123456");
            ShadowToast.reset();
            TestSupport.click(confirm, R.id.btn_true);
            TestSupport.waitForToast("网络异常，请稍后重试");
            assertNull(Shadows.shadowOf(confirm).getNextStartedActivity());
        });
    }

    /**
     * values must give at least one entry per field, in FIELDS order.
     */
    private static void fill(AddCreditCardActivity add, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            Cards.type(add, FIELDS[i], values[i]);
        }
    }
}
