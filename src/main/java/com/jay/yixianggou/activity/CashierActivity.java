/*
 * Lets the user withdraw an amount to the credit card named by the intent extras "creditBank",
 * "creditNum" and "cardId". Each edit of the amount field asks CashRegisterChargePresenter for a
 * service-charge quote. The quote is applied only if its amount is still the one in the field, and
 * its charge is saved in preferences under "ServiceChange". Tapping next checks the amount and
 * waits for a current quote, then sends the customer id, card id, amount and saved charge to
 * CashRegisterWithdrawalPresenter. A successful reply opens CashierWebViewActivity with the
 * returned urlFull.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.CashRegisterChargeBean;
import com.jay.yixianggou.bean.CashRegisterWithdrawalBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.presenter.CashRegisterChargePresenter;
import com.jay.yixianggou.presenter.CashRegisterWithdrawalPresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.StringUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class CashierActivity extends BaseActivity implements CustomAdapt,OnBaseResultCallback,OnBaseCallback {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_credit_number)
    TextView mTvCreditNumber;
    @BindView(R.id.tv_change_card)
    TextView tvChangeCard;
    @BindView(R.id.tv_bank)
    TextView mTvBank;
    @BindView(R.id.rl_bank_info)
    RelativeLayout mRlBankInfo;
    @BindView(R.id.et_get_all_money)
    EditText mEtGetAllMoney;
    @BindView(R.id.ll_get_money)
    LinearLayout llGetMoney;
    @BindView(R.id.tv_go_to_shopping)
    TextView mTvGoToShopping;
    @BindView(R.id.tv_service_charge)
    TextView mTvServiceCharge;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.fl)
    FrameLayout mFl;
    private int mCustomerId;
    private String mCreditBank;
    private String mCreditNum;
    private int mCardId;
    private CashRegisterChargePresenter mPresenter;
    private String mGetMoney;
    private CashRegisterChargeBean mBean;
    private CashRegisterWithdrawalPresenter mWithdrawalPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        mCustomerId = PreferencesUtils.getInt(MyApp.context, "id");
        mCreditBank = getIntent().getStringExtra("creditBank");
        mCreditNum = getIntent().getStringExtra("creditNum");
        // With no "cardId" extra, the card id falls back to 0 and that value is sent with the
        // withdrawal.
        mCardId = getIntent().getIntExtra("cardId",0);
        mPresenter = new CashRegisterChargePresenter();
        mWithdrawalPresenter = new CashRegisterWithdrawalPresenter();
        initView();
    }

    private void initView() {
        mTvCreditNumber.setText(mCreditNum);
        mTvBank.setText(mCreditBank);
        mEtGetAllMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is reread on every edit, so mGetMoney always holds the latest trimmed
                // text used by btn_next; the quote of an earlier amount no longer counts.
                mGetMoney = mEtGetAllMoney.getText().toString().trim();
                // Clearing the quote on every edit keeps btn_next blocked until the reply for the
                // new amount arrives.
                mBean = null;
                // Only the exact texts "", "0" and "0.0" show a zero charge without a request;
                // "0.00" or "00" still go to the presenter.
                if (StringUtils.isEmpty(mGetMoney)){
                    mTvServiceCharge.setText("0.0");
                } else if(mGetMoney.equals("0")){
                    mTvServiceCharge.setText("0.0");
                }else if(mGetMoney.equals("0.0")){
                    mTvServiceCharge.setText("0.0");
                }else{
                    // Replies for earlier keystrokes may arrive later: a quote counts only while
                    // its amount is still the one typed.
                    final String amount = mGetMoney;
                    // The wrapper filters success replies by amount, but errors are passed on
                    // unfiltered, so a failed request for an older amount still shows its toast.
                    mPresenter.getData(mGetMoney, new OnBaseResultCallback() {
                        @Override
                        public void setOnSuccessCallback(Object response) {
                            // For example, if the user types "150" and then "1500", a late reply
                            // for "150" no longer equals mGetMoney and is dropped.
                            if (amount.equals(mGetMoney)) {
                                CashierActivity.this.setOnSuccessCallback(response);
                            }
                        }

                        @Override
                        public void setOnErroCallback(Object response) {
                            CashierActivity.this.setOnErroCallback(response);
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_change_card, R.id.tv_go_to_shopping,R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_to_shopping:
                startActivity(new Intent(this,ShoppingActivity.class));
                break;
            case R.id.btn_next:
                if (StringUtils.isEmpty(mGetMoney)){
                    CustomToast.showToast(MyApp.context,"请填写取现金额");
                }else if (Double.parseDouble(mGetMoney) <= 100&&Double.parseDouble(mGetMoney) != 100){
                    CustomToast.showToast(MyApp.context,"提现金额要大于100");
                } else{
                    // Uses the charge stored by the quote of this amount; until it has arrived
                    // (or when it failed) the tap does nothing.
                    if (mBean == null) {
                        return;
                    }
                    // This is the charge that setOnSuccessCallback stored as text for the quote
                    // now held in mBean.
                    String serviceChange = PreferencesUtils.getString(MyApp.context, "ServiceChange");
                    // The dialog is closed by getDataSuccess or getDataError.
                    LoadingDialogUtils.showProgress(this,"正在加载，请稍等");
                    mWithdrawalPresenter.getData(mCustomerId,mCardId,mGetMoney,serviceChange,this);
                }
                break;
            default:
                break;
        }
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
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @Override
    public void setOnSuccessCallback(Object object) {
        // Setting mBean is what lets the next btn_next tap go ahead.
        mBean = (CashRegisterChargeBean) object;
        mTvServiceCharge.setText("" + mBean.getServiceCharge());
        // The charge is saved so that btn_next can send it with the withdrawal.
        PreferencesUtils.putString(MyApp.context,"ServiceChange",""+mBean.getServiceCharge());
    }

    @Override
    public void setOnErroCallback(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
    }

    @Override
    public void getDataSuccess(Object object) {
        LoadingDialogUtils.dismiss();
        CashRegisterWithdrawalBean withdrawalBean = (CashRegisterWithdrawalBean) object;
        String urlFull = withdrawalBean.getUrlFull();
        Intent intent = new Intent(this, CashierWebViewActivity.class);
        // The web view reads the withdrawal page address from the "urlFull" extra.
        intent.putExtra("urlFull",urlFull);
        startActivity(intent);
    }

    @Override
    public void getDataError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }
}
