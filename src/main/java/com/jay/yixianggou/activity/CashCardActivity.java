/*
 * Shows the signed-in user's debit card. onCreate reads the customer id from preferences, shows a
 * loading dialog and asks GetCreditCardInformationPresenter for the card, with this activity as
 * the OnBaseCallback. A reply with data fills in the bank name, logo, last four digits and card
 * background. A reply without data, or an error, hides the card frame instead. Both callbacks
 * close the loading dialog, and the layout is scaled against a 732dp screen height.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.DebitCardBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.GetCreditCardInformationPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class CashCardActivity extends BaseActivity implements CustomAdapt,OnBaseCallback {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_bank_logo)
    ImageView mIvBankLogo;
    @BindView(R.id.tv_bank_name)
    TextView mTvBankName;
    @BindView(R.id.tv_bank_number2)
    TextView mTvBankNumber2;
    @BindView(R.id.fl2)
    FrameLayout mFl2;
    @BindView(R.id.iv_bank_background2)
    ImageView mIvBankBackground2;
    @BindView(R.id.tv_bank_number1)
    TextView mTvBankNumber1;
    @BindView(R.id.iv_open2)
    ImageView mIvOpen2;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.tv1)
    TextView mTv1;
    @BindView(R.id.tv2)
    TextView mTv2;
    @BindView(R.id.tv3)
    TextView mTv3;
    @BindView(R.id.rl_1)
    LinearLayout mRl1;

    private BaseQuickAdapter<DebitCardBean,BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private GetCreditCardInformationPresenter presenter;
    private DebitCardBean mBean;
    private static String mBgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_card);
        int customerId = PreferencesUtils.getInt(MyApp.context,"id");
        presenter = new GetCreditCardInformationPresenter();
        LoadingDialogUtils.showProgress(this,"正在加载,请稍后~");
        // The request goes out before init() binds the views that both callbacks write to, so its
        // reply must arrive after onCreate returns.
        presenter.getData(customerId,this);
        init();
    }

    private void init() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean isBaseOnWidth() {
        // false tells AndroidAutoSize to scale by screen height rather than width, matching the
        // 732 from getSizeInDp.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        // The 732dp height-based density is reapplied every time resources are requested, so every
        // caller sees the adapted density.
        AutoSizeCompat.autoConvertDensity(super.getResources(),732,false);
        return super.getResources();
    }

    @Override
    public void getDataSuccess(Object object) {
        mBean = (DebitCardBean) object;
        if (mBean.getData() != null){
            mTvBankName.setText(mBean.getData().getDebitBank());
            Glide.with(this)
                    .load(mBean.getData().getCardIcon())
                    .into(mIvBankLogo);
            // The last four digits of the card, whatever its length.
            String debitCard = mBean.getData().getDebitCard();
            // The string needs at least four characters, because a shorter one gives a negative
            // index and substring throws; for example "123456789012" gives "9012".
            String lastFour = debitCard.substring(debitCard.length() - 4);
            mTvBankNumber1.setText(lastFour);

            // Both number views show the same four digits.
            mTvBankNumber2.setText(lastFour);
            Glide.with(this)
                    .load(mBean.getData().getCardBackl())
                    .into(mIvBankBackground2);
        } else{
            // With no card data, the whole card frame is removed from layout rather than showing
            // empty fields.
            mFl2.setVisibility(View.GONE);
        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
        mFl2.setVisibility(View.GONE);
    }
}
