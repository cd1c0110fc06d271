/*
 * Shows a repayment plan passed in through the launching Intent and lets the user submit it.
 * onCreate reads the PerfectRepaymentBean, the total-amount string and a type flag from the
 * extras, fills the summary text views and the per-installment list, then creates the presenter
 * used only when the submit button is tapped. A tap on the details row opens a full-screen fee
 * breakdown popup. Submitting shows a loading dialog until the presenter answers through
 * setOnSuccessCallback, which opens a success popup, or setOnErroCallback, which toasts the server
 * message. Screen density is adapted by height against a 732 dp design.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.PerfectRepaymentBean;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.presenter.SubmitPlanPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.TimeUtils;
import com.jay.yixianggou.utils.ToastUtils;

import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * Implements OnBaseResultCallback so the presenter can report the submit result back to this
 * screen.
 */
public class RepaymentPlanListActivity extends BaseActivity implements CustomAdapt, OnBaseResultCallback {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_bill_reset)
    TextView tvBillReset;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.tv_offer_plan)
    TextView mTvOfferPlan;
    @BindView(R.id.tv_all_money)
    TextView mTvAllMoney;
    @BindView(R.id.tv_fare)
    TextView mTvFare;
    @BindView(R.id.tv_max_plan_money)
    TextView mTvMaxPlanMoney;
    @BindView(R.id.ll_details)
    LinearLayout mLlDetails;
    private BaseQuickAdapter<PerfectRepaymentBean.RepaymentPlanDetailsBean, BaseViewHolder> mAdapter;
    /**
     * Installment rows taken from mPerfectRepaymentBean; the adapter displays this same list
     * object.
     */
    private List<PerfectRepaymentBean.RepaymentPlanDetailsBean> mRepaymentPlanDetails;
    private PerfectRepaymentBean mPerfectRepaymentBean;
    private String mAllmoney;
    /**
     * Read from the "type" extra; it only decides which repayment-style label the details popup
     * shows.
     */
    private String mType;
    private SubmitPlanPresenter mPresenter;
    /**
     * Holds only the success popup, so onDestroy can dismiss it; the details popup is never stored
     * here.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_plan_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The bean extra must be present, because initView and initAdapter both read it straight
        // away, so a missing extra fails during onCreate.
        mPerfectRepaymentBean = (PerfectRepaymentBean) intent.getSerializableExtra("perfectRepaymentBean");
        mAllmoney = intent.getStringExtra("allmoney");
        mType = intent.getStringExtra("type");
        initView();
        initAdapter();
        // Created after the views are filled; it is first used when tv_offer_plan is tapped.
        mPresenter = new SubmitPlanPresenter();
    }

    private void initAdapter() {
        mRepaymentPlanDetails = mPerfectRepaymentBean.getRepaymentPlanDetails();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<PerfectRepaymentBean.RepaymentPlanDetailsBean, BaseViewHolder>(R.layout.item_recyclerview_consumer_bill4) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, PerfectRepaymentBean.RepaymentPlanDetailsBean item) {
                // Concatenating with an empty string turns whatever the getter returns into text
                // before it is set on the view.
                helper.setText(R.id.tv_amountMoney111, item.getAmountMoney() + "");
                //把还款时间的时间戳转化成实际时间
                helper.setText(R.id.tv_createTime, TimeUtils.getTime(item.getRepaymentTime()));
            }
        };
        mAdapter.setNewData(mRepaymentPlanDetails);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    private void initView() {
        // The total comes as a ready-made string from the launching screen, not from the bean.
        mTvAllMoney.setText(mAllmoney);
        // tv_fare shows the bean's sumMoney and tv_max_plan_money its maxMoney; the details popup
        // repeats both as its fourth and fifth prices.
        mTvFare.setText(mPerfectRepaymentBean.getSumMoney() + "");
        mTvMaxPlanMoney.setText(mPerfectRepaymentBean.getMaxMoney() + "");
    }

    /**
     * Together with getSizeInDp, tells the AndroidAutoSize library to scale this screen by height
     * against a 732 dp design rather than by width.
     */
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
        // Recomputes density on every resource lookup with the same 732 dp height-based settings,
        // so resources handed out by this activity carry the adapted scale.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732.0F, false);
        return super.getResources();
    }

    @OnClick({R.id.iv_back, R.id.tv_offer_plan, R.id.tv_bill_reset, R.id.ll_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_details:
                DetailsPopupwindow();
                break;
            case R.id.tv_offer_plan:
                LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                // Submits the three keys the plan bean carries; the loading dialog stays up until
                // one of the two callbacks dismisses it.
                mPresenter.getData(mPerfectRepaymentBean.getRepayPlanDetailsKey(), mPerfectRepaymentBean.getRepayPlansKey(), mPerfectRepaymentBean.getRepayDetailsKey(), this);
                break;
        }
    }

    private void DetailsPopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_pefect_repay_details, null);
        // Kept local and final so the close button's listener can dismiss it; because it is not
        // stored in a field, onDestroy does not touch it.
        final PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setContentView(contentView);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ImageView ivCha = contentView.findViewById(R.id.iv_cha);
        ivCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        TextView tvPrice1 = contentView.findViewById(R.id.tv_price1);
        TextView tvPrice2 = contentView.findViewById(R.id.tv_price2);
        TextView tvPrice3 = contentView.findViewById(R.id.tv_price3);
        TextView tvPrice4 = contentView.findViewById(R.id.tv_price4);
        TextView tvPrice5 = contentView.findViewById(R.id.tv_price5);
        TextView tvTimes = contentView.findViewById(R.id.tv_times);
        TextView tvRepayStyle = contentView.findViewById(R.id.tv_repay_style);
        TextView tvRepayStyle2 = contentView.findViewById(R.id.tv_repay_style2);
        // tv_times and tv_price1 both show the service charges.
        tvTimes.setText(mPerfectRepaymentBean.getServiceCharges() + "");
        tvPrice1.setText(mPerfectRepaymentBean.getServiceCharges() + "");
        tvPrice2.setText(mPerfectRepaymentBean.getPlanCharges() + "");
        tvPrice3.setText(mPerfectRepaymentBean.getRevolvingFundCharges() + "");
        tvPrice4.setText(mPerfectRepaymentBean.getSumMoney() + "");
        tvPrice5.setText(mPerfectRepaymentBean.getMaxMoney() + "");
        // Putting the constant first tolerates a null type; any value other than "perfect",
        // including null, shows the first style label.
        if ("perfect".equals(mType)) {
            tvRepayStyle.setVisibility(View.GONE);
            tvRepayStyle2.setVisibility(View.VISIBLE);
        } else {
            tvRepayStyle.setVisibility(View.VISIBLE);
            tvRepayStyle2.setVisibility(View.GONE);
        }

        // An ARGB colour with alpha 0x70 gives a translucent black dim behind the sheet.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);         //设置layout在PopupWindow中显示的位置
    }

    @Override
    public void setOnSuccessCallback(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        // The loading dialog is closed first, then the success popup takes its place.
        LoadingDialogUtils.dismiss();
        SubmitPlanSuccess();
    }

    private void SubmitPlanSuccess() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_submit_success, null);
        // Stored in the field so onDestroy can dismiss it if the activity ends while it is
        // showing.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setAnimationStyle(R.style.AnimBottom);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(false);
        TextView tvKnow = contentView.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card list on top; this activity and its popup are left as they are.
                startActivity(new Intent(RepaymentPlanListActivity.this, CreditCardListActivity.class));
            }
        });
        ColorDrawable dw = new ColorDrawable(0x70000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);         //设置layout在PopupWindow中显示的位置
    }

    @Override
    public void setOnErroCallback(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        // optString returns an empty string when the response has no message key, so the toast is
        // still shown.
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing popup before the activity's window goes away keeps Android from
        // reporting a leaked window; nulling it drops the reference.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }
}
