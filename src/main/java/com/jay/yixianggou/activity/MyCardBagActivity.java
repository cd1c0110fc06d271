/*
 * Shows the user's wallet (balance, yesterday's and cumulative earnings) plus links to five bill
 * and card screens. onCreate reads the stored user id, asks MyWalletPresenter for the wallet with
 * this activity as OnBaseCallback, and shows a loading dialog that getDataSuccess or getDataError
 * closes. Tapping withdraw asks CashWithdrawalPresenter for the real-name card data through the
 * OnBaseResultCallback methods, and on success opens WithdrawalActivity with it. The loaded wallet
 * held in mBean is the state that gates withdrawal.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.CashWithdrawalBean;
import com.jay.yixianggou.bean.MyWalletBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.presenter.CashWithdrawalPresenter;
import com.jay.yixianggou.presenter.MyWalletPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class MyCardBagActivity extends AppCompatActivity implements CustomAdapt, OnBaseCallback, OnBaseResultCallback {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_all_money)
    TextView mTvAllMoney;
    @BindView(R.id.tv_withdraw)
    TextView mTvWithdraw;
    @BindView(R.id.iv_bill1)
    ImageView mIvBill1;
    @BindView(R.id.ll_bill1)
    LinearLayout mLlBill1;
    @BindView(R.id.iv_bill2)
    ImageView mIvBill2;
    @BindView(R.id.ll_bill2)
    LinearLayout mLlBill2;
    @BindView(R.id.iv_bill3)
    ImageView mIvBill3;
    @BindView(R.id.ll_bill3)
    LinearLayout mLlBill3;
    @BindView(R.id.iv_bill4)
    ImageView mIvBill4;
    @BindView(R.id.ll_bill4)
    LinearLayout mLlBill4;
    @BindView(R.id.iv_bill5)
    ImageView mIvBill5;
    @BindView(R.id.ll_bill5)
    LinearLayout mLlBill5;
    @BindView(R.id.tv_yesterday_earnings)
    TextView mTvYesterdayEarnings;
    @BindView(R.id.tv_cumulative_earnings)
    TextView mTvCumulativeEarnings;
    private MyWalletPresenter mMyWalletPresenter;
    /**
     * User id read from preferences in onCreate and reused for both the wallet request and the
     * withdrawal request.
     */
    private int mId;
    private MyWalletBean mBean;
    private CashWithdrawalPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_bag);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.background));
        mMyWalletPresenter = new MyWalletPresenter();
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        // The request goes out before ButterKnife.bind below, while getDataSuccess writes to bound
        // views, so the response must not be delivered before onCreate finishes binding.
        mMyWalletPresenter.getData(mId, this);
        LoadingDialogUtils.showProgress(MyCardBagActivity.this, "正在加载中，请稍等");
        mPresenter = new CashWithdrawalPresenter();
        ButterKnife.bind(this);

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

    /**
     * One handler for all seven clickable views, dispatched on the view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_withdraw, R.id.ll_bill1, R.id.ll_bill2, R.id.ll_bill3, R.id.ll_bill4,R.id.ll_bill5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_withdraw:
                // mBean is assigned only in getDataSuccess: before the wallet has loaded, or after
                // the load failed, the tap does nothing. Only the exact text "0.00" blocks the
                // request; a balance written as "0" goes on to the withdrawal request.
                if (mBean == null) {
                    break;
                }
                if (mBean.getBalance().equals("0.00")) {
                    ToastUtils.makeToastShort("账户余额为0.00元，无法提现！");
                } else {
                    LoadingDialogUtils.showProgress(MyCardBagActivity.this, "正在加载中，请稍等");
                    // The loading dialog shown just above is closed by setOnSuccessCallback or
                    // setOnErroCallback.
                    mPresenter.getData(mId, this);
                }
                break;
            case R.id.ll_bill1:
                startActivity(new Intent(MyCardBagActivity.this, IncomeStatementActivity.class));
                break;
            case R.id.ll_bill2:
                Intent intent = new Intent(MyCardBagActivity.this, WithdrawalBillActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bill3:
                startActivity(new Intent(MyCardBagActivity.this, CashierBillActivity.class));
                break;
            case R.id.ll_bill4:
                startActivity(new Intent(MyCardBagActivity.this, LowerBillActivity.class));
                break;
            case R.id.ll_bill5:
                startActivity(new Intent(MyCardBagActivity.this, CreditCardListActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void getDataSuccess(Object object) {
        // Closes the dialog opened in onCreate.
        LoadingDialogUtils.dismiss();
        mBean = (MyWalletBean) object;
        // Null earnings fall back to the text "0.00"; the balance has no fallback and is shown and
        // stored exactly as received.
        if (mBean.getYesterdayEarnings() != null) {
            mTvYesterdayEarnings.setText(mBean.getYesterdayEarnings());
        } else {
            mTvYesterdayEarnings.setText("0.00");
        }
        if (mBean.getCumulativeEarnings() != null) {
            mTvCumulativeEarnings.setText(mBean.getCumulativeEarnings());
        } else {
            mTvCumulativeEarnings.setText("0.00");
        }
        mTvAllMoney.setText(mBean.getBalance());
        // Stores the balance in preferences under the key "balance".
        PreferencesUtils.putString(MyApp.context, "balance", mBean.getBalance());
    }

    @Override
    public void getDataError(Object object) {
        // The error payload is cast to JSONObject and its "message" field shown; optString gives
        // an empty string rather than null when the field is absent.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();

    }

    @Override
    public void setOnSuccessCallback(Object object) {
        LoadingDialogUtils.dismiss();
        // Reads id, card icon, debit bank and ID card from the result's real-name record and
        // passes them as extras under realNameId, cardIcon, debitBank and idcard.
        CashWithdrawalBean bean  = (CashWithdrawalBean) object;
        Intent intent  = new Intent(MyCardBagActivity.this,WithdrawalActivity.class);
        intent.putExtra("realNameId",bean.getRealName().getId());
        intent.putExtra("cardIcon",bean.getRealName().getCardIcon());
        intent.putExtra("debitBank",bean.getRealName().getDebitBank());
        intent.putExtra("idcard",bean.getRealName().getIdcard());
        startActivity(intent);
    }

    @Override
    public void setOnErroCallback(Object object) {
        // Same handling as getDataError, for the withdrawal request.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();

    }
}
