/*
 * Collects the SMS code that confirms a new credit card and submits it together with card details
 * passed in by the previous screen. onCreate reads the customer id from preferences and the card
 * fields from intent extras. The confirm button sends everything through ConfirmCardPresenter
 * behind a loading dialog. Success opens CreditCardListActivity, and an error shows the server's
 * message.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.ConfirmCardPresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONObject;

public class CreditCardVerificationCodeActivity extends BaseActivity implements OnBaseCallback {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_sms_code)
    EditText mEtSmsCode;
    @BindView(R.id.btn_true)
    Button mBtnTrue;


    /**
     * These fields are copied from intent extras once, in onCreate. A missing extra leaves its
     * field null, and it is sent as null.
     */
    private int mCustomerId;
    private String mCardnum;
    private String mBank;
    private String mPhone;
    private String mValiday;
    private String mCvn2;
    private String mBillday;
    private String mPayday;
    private String mSmsCode;

    private ConfirmCardPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_verification_code);
        ButterKnife.bind(this);
        mPresenter = new ConfirmCardPresenter();
        mCustomerId = PreferencesUtils.getInt(MyApp.context, "id");
        mCardnum = getIntent().getStringExtra("cardnum");
        mBank = getIntent().getStringExtra("bank");
        mPhone = getIntent().getStringExtra("phone");
        mValiday = getIntent().getStringExtra("validay");
        mCvn2 = getIntent().getStringExtra("cvn2");
        mBillday = getIntent().getStringExtra("billday");
        mPayday = getIntent().getStringExtra("payday");
    }


    @OnClick({R.id.iv_back, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                // The code is read and trimmed again on every tap, so edits after a failed attempt
                // are the ones sent.
                mSmsCode = mEtSmsCode.getText().toString().trim();
                LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                // The argument order must follow ConfirmCardPresenter.getData: customer id,
                // number, bank, phone, validity, CVN2, bill day, pay day, SMS code.
                mPresenter.getData(mCustomerId, mCardnum, mBank, mPhone, mValiday, mCvn2, mBillday, mPayday, mSmsCode, this);
                break;
        }
    }

    @Override
    public void getDataSuccess(Object object) {
        LoadingDialogUtils.dismiss();
        // This activity is not finished here, so it stays beneath the card list.
        startActivity(new Intent(this, CreditCardListActivity.class));

    }

    @Override
    public void getDataError(Object object) {
        LoadingDialogUtils.dismiss();
        // The dialog closes first. The entered code stays in the field for another try.
        JSONObject jsonObject = (JSONObject) object;
        CustomToast.showToast(this, jsonObject.optString("message"));
    }
}
