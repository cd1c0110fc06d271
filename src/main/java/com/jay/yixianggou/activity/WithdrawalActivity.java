/*
 * Shows the destination debit card passed in by the caller and the balance saved in preferences,
 * then submits a withdrawal amount through ConfirmWithdrawalPresenter. onCreate reads the card
 * extras. The confirm button validates the input, shows a loading dialog and starts the request.
 * The presenter answers through setOnSuccessCallback or setOnErroCallback, and both dismiss the
 * dialog. On success the page opens CashWithdrawalSuccessActivity and closes. On failure it shows
 * the server message and keeps the form for another try.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.presenter.ConfirmWithdrawalPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * ================================================
 * 功能：提现，显示到账储蓄卡，输入金额后确认提现
 * ================================================
 */
public class WithdrawalActivity extends BaseActivity implements CustomAdapt, OnBaseResultCallback {

    @BindView(R.id.iv_bank_logo)
    ImageView mIvBankLogo;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.tv_idcard)
    TextView mTvIdcard;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    /**
     * Taken from the "realNameId" extra, and 0 when the extra is missing. It is the only card
     * reference sent with the request.
     */
    private int mRealNameId;
    /**
     * Kept as the raw preference string and displayed unchanged. For example, "88.50" is shown as
     * 可提现余额：88.50元.
     */
    private String mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mRealNameId = intent.getIntExtra("realNameId", 0);
        mTvBankName.setText(intent.getStringExtra("debitBank"));
        mTvIdcard.setText(intent.getStringExtra("idcard"));
        // Glide loads the icon URL into the logo asynchronously and ties the load to this
        // activity's lifecycle.
        Glide.with(this).load(intent.getStringExtra("cardIcon")).into(mIvBankLogo);
        // 余额由钱包页存入
        mBalance = PreferencesUtils.getString(MyApp.context, "balance");
        mTvBalance.setText("可提现余额：" + mBalance + "元");
    }

    @OnClick({R.id.iv_back, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                String money = mEtMoney.getText().toString().trim();
                if (money.isEmpty()) {
                    ToastUtils.makeToastShort("请输入提现金额");
                    return;
                }
                int amount = Integer.parseInt(money);
                // Zero and negative amounts are rejected before any dialog or request. For
                // example, input "0" stops here with a toast.
                if (amount <= 0) {
                    ToastUtils.makeToastShort("提现金额必须大于0");
                    return;
                }
                // The dialog is shown before the request, so both callbacks must dismiss it, or it
                // would stay on screen.
                LoadingDialogUtils.showProgress(this, "正在提交,请稍后~");
                // type 1 = 余额提现到实名储蓄卡；amount 为整数元；huginCode 为实名记录 id
                // （即到账储蓄卡）；提现人由 Authorization 中的 token 确定
                new ConfirmWithdrawalPresenter().getData(1, amount, String.valueOf(mRealNameId), this);
                break;
        }
    }

    @Override
    public void setOnSuccessCallback(Object object) {
        LoadingDialogUtils.dismiss();
        // The success page is started before finish(), so the back key from there does not return
        // to this form.
        startActivity(new Intent(this, CashWithdrawalSuccessActivity.class));
        finish();
    }

    @Override
    public void setOnErroCallback(Object object) {
        LoadingDialogUtils.dismiss();
        // Error payloads are expected to be a JSONObject, and the toast shows its "message" field.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }
}
