/*
 * Collects a credit card's number, issuing bank, phone, validity, CVN2, bill day and repayment
 * day, checks them, and asks SendCodePresenter to send a code to the phone with this activity as
 * the callback. The field values are copied into members when confirm is clicked.
 * setOnSuccessCallback later forwards exactly those values, not whatever the form shows when the
 * reply arrives. On success all seven go as extras to CreditCardVerificationCodeActivity. On error
 * the server message is shown and the form stays. The CustomAdapt overrides make AutoSize scale
 * this screen by its height.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.presenter.RegisterPresenter;
import com.jay.yixianggou.presenter.SendCodePresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.RegexUtils;
import com.jay.yixianggou.utils.StringUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * 绑卡
 */

public class AddCreditCardActivity extends BaseActivity implements CustomAdapt, OnBaseResultCallback {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_credit_card_number)
    LinearLayout llCreditCardNumber;
    @BindView(R.id.et_opened_bank)
    EditText etOpenedBank;
    @BindView(R.id.ll_opened_bank)
    LinearLayout llOpenedBank;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.ll_phone_number)
    LinearLayout llPhoneNumber;
    @BindView(R.id.et_deffective_date)
    EditText etDeffectiveDate;
    @BindView(R.id.ll_effective_date)
    LinearLayout llEffectiveDate;
    @BindView(R.id.et_cvn2)
    EditText etCvn2;
    @BindView(R.id.ll_cvn2)
    LinearLayout llCvn2;
    @BindView(R.id.et_bill_date)
    EditText etBillDate;
    @BindView(R.id.ll_bill_date)
    LinearLayout llBillDate;
    @BindView(R.id.et_repay_date)
    EditText etRepayDate;
    @BindView(R.id.ll_repay_date)
    LinearLayout llRepayDate;
    @BindView(R.id.btn_true)
    Button btnTrue;
    @BindView(R.id.et_credit_card_number)
    EditText etCreditCardNumber;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    /**
     * Created in onCreate; its getData call on confirm is the request this screen sends, and the
     * reply comes back through setOnSuccessCallback or setOnErroCallback below.
     */
    private SendCodePresenter mSendCodePresenter;
    private RegisterPresenter mRegisterPresenter;
    /**
     * These members hold the trimmed field text captured on the confirm click; the strings stay
     * null until the first click, and setOnSuccessCallback reads them again after the reply.
     */
    private String bank;
    private String billDay;
    private String mCardnum;
    private String payday;
    private String mCvn2;
    private String mPhone;
    private String mValiday;
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit_card);
        ButterKnife.bind(this);
        // These filters act on all typing in the two day fields, limiting each result to 1 to 31.
        etBillDate.setFilters(new InputFilter[]{new InputFilterMinMax(1, 31)});
        etRepayDate.setFilters(new InputFilter[]{new InputFilterMinMax(1, 31)});
        mSendCodePresenter = new SendCodePresenter();
    }


    @OnClick({R.id.iv_back, R.id.btn_true, R.id.ll_bill_date, R.id.tv_add, R.id.et_repay_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                // Every field is read and trimmed before any check, so leading and trailing spaces
                // are dropped both for the checks and for the values forwarded later.
                bank = etOpenedBank.getText().toString().trim();
                billDay = etBillDate.getText().toString().trim();
                mCardnum = etCreditCardNumber.getText().toString().trim();
                mCvn2 = etCvn2.getText().toString().trim();
                mId = PreferencesUtils.getInt(AddCreditCardActivity.this, "id");
                payday = etRepayDate.getText().toString().trim();
                mPhone = etPhoneNumber.getText().toString().trim();
                mValiday = etDeffectiveDate.getText().toString().trim();
                // Checks run in a fixed order: card number, bank, phone present, phone format,
                // validity, CVN2, repayment day, bill day. The first that fails shows its toast
                // and returns, so no dialog appears and no request is sent.
                if (StringUtils.isEmpty(mCardnum)) {
                    ShowToast("信用卡号不能为空~");
                    return;
                }
                if (StringUtils.isEmpty(bank)) {
                    ShowToast("开户行不能为空~");
                    return;
                }

                if (StringUtils.isEmpty(mPhone)) {
                    ShowToast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobilePhoneNumber(mPhone)) {
                    ShowToast("请输入正确的手机号");
                    return;
                }
                if (StringUtils.isEmpty(mValiday)) {
                    ShowToast("有效期不能为空~");
                    return;
                }
                if (StringUtils.isEmpty(mCvn2)) {
                    ShowToast("cvn2不能为空~");
                    return;
                }
                if (StringUtils.isEmpty(payday)) {
                    ShowToast("还款日不能为空~");
                    return;
                }
                if (StringUtils.isEmpty(billDay)) {
                    ShowToast("账单日不能为空~");
                    return;
                }
                // Shown before the request so it covers the wait; both callbacks dismiss it.
                LoadingDialogUtils.showProgress(this, "正在加载,请稍后");
                // Only the phone number goes out here; the card details stay in members until the
                // code request succeeds.
                mSendCodePresenter.getData(mPhone, this);
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Rejects any edit whose resulting value is outside the bounds or not a number; returning null
     * from filter keeps the typed text, returning "" drops it.
     */
    public class InputFilterMinMax implements InputFilter {
        private float min, max;

        public InputFilterMinMax(float min, float max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Float.valueOf throws NumberFormatException if either bound is not a number.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Float.valueOf(min);
            this.max = Float.valueOf(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int
                dstart, int dend) {
            // Any exception, such as Float.valueOf failing on a non-numeric candidate, lands in
            // the empty catch and the edit is rejected by the final return.
            try {
                // A lone "." typed into an empty field becomes "0.", which skips the range check
                // below.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // The substring starts at the dot, so length 3 means two decimals already exist;
                // for example "1.25" gives ".25" and further input is dropped.
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String substring = dest.toString().substring(index);
                    if (substring.length() == 3) {
                        return "";
                    }
                }
                // The candidate is the current text with the new characters appended at the end,
                // whatever the cursor position; "3" then "2" gives 32, outside 1 to 31, so the "2"
                // is dropped, while "3" then "1" gives 31 and is kept.
                float input = Float.valueOf(dest.toString() + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (Exception e) {
            }
            return "";
        }

        /**
         * Bounds may come in either order and both ends count, so (1, 31) and (31, 1) both accept
         * 1 and 31.
         */
        private boolean isInRange(float min, float max, float value) {
            if (max > min)
                return value >= min && value <= max;
            else
                return value >= max && value <= min;
        }
    }

    /**
     * With isBaseOnWidth false, AutoSize treats the screen height as the 732 dp from getSizeInDp
     * and scales sizes from that.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    /**
     * Re-applies the height-based 732 dp density every time resources are fetched, so each caller
     * of getResources gets adapted sizes.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    /**
     * Runs when the code request succeeds; these extras keys are what the next screen must read,
     * and this screen stays underneath since finish is not called.
     */
    @Override
    public void setOnSuccessCallback(Object object) {
        LoadingDialogUtils.dismiss();
        Intent intent = new Intent(this, CreditCardVerificationCodeActivity.class);
        intent.putExtra("cardnum", mCardnum);
        intent.putExtra("bank", bank);
        intent.putExtra("phone", mPhone);
        intent.putExtra("validay", mValiday);
        intent.putExtra("cvn2", mCvn2);
        intent.putExtra("billday", billDay);
        intent.putExtra("payday", payday);
        startActivity(intent);
    }

    /**
     * object must be a JSONObject or the cast throws before the dialog is dismissed; its message
     * is shown and the form stays open.
     */
    @Override
    public void setOnErroCallback(Object object) {
        JSONObject json = (JSONObject) object;
        LoadingDialogUtils.dismiss();
        ShowToast(json.optString("message"));
    }
}
