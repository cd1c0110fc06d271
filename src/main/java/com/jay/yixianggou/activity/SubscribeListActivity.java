/*
 * Shows a paged list of appointment records for one card and lets each row open its consumer or
 * repayment bill screen. Requests go through the presenter, which answers into getDataSuccess or
 * getDataError on this activity. Every request carries the user id read from preferences, the card
 * id taken from the launching intent, and the current pageNo and pageSize. pageNo is the shared
 * state behind paging: a refresh sets it to 1, and reaching the end of the list raises it. Its
 * value when a reply comes in decides whether the rows replace the list or are appended to it.
 * Screen density is adapted against a 732 dp height.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.QueryAppointmentBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.QueryAppointmentPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.EndlessRecyclerOnScrollListener;
import com.jay.yixianggou.view.FastScrollManger;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class SubscribeListActivity extends BaseActivity implements CustomAdapt, OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Page currently asked for. It starts at 1, onLoadMore raises it, onRefresh resets it, and
     * getDataError lowers it after a failed later page.
     */
    private int pageNo = 1;
    private QueryAppointmentPresenter mPresenter;
    private int mId;
    private int mCardId;
    private QueryAppointmentBean mBean;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private int pageSize = 10;
    /**
     * Same list instance is reused for every first-page reply; later pages are added through the
     * adapter instead of here.
     */
    private List<QueryAppointmentBean.AppointmentsBean> appointments = new ArrayList<>();
    private BaseQuickAdapter<QueryAppointmentBean.AppointmentsBean, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_list);
        ButterKnife.bind(this);
        mPresenter = new QueryAppointmentPresenter();
        mId = PreferencesUtils.getInt(this, "id");
        mCardId = getIntent().getIntExtra("cardId", 0);
        // getDataSuccess writes into mAdapter, which initAdapter creates just below, so the reply
        // has to be delivered after onCreate has returned.
        mPresenter.getData(mId, mCardId, pageNo, pageSize, this);
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        initAdapter();
    }

    private void initAdapter() {
        //设置下拉刷新进度圈的背景色
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        //设置下拉刷新进度圈的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        //设置下拉刷新进度圈的起止位置
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // One layout manager is both set on the list and given to the endless-scroll listener.
        FastScrollManger fastScrollManger = new FastScrollManger(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // Page is raised before the request. For example, if page 3 fails, getDataError
                // brings pageNo back to 2.
                pageNo++;
                LoadingDialogUtils.showProgress(SubscribeListActivity.this, "正在加载,请稍后~");
                mPresenter.getData(mId, mCardId, pageNo, pageSize, SubscribeListActivity.this);
            }
        });
        mAdapter = new BaseQuickAdapter<QueryAppointmentBean.AppointmentsBean, BaseViewHolder>(R.layout.item_recyclerview_subscribe_list) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final QueryAppointmentBean.AppointmentsBean item) {
                // Numeric values are joined with an empty string so that setText gets text and not
                // an int resource id.
                helper.setText(R.id.tv_create_time1, item.getCreateTime())
                        .setText(R.id.tv_amount_money1, item.getAmountMoney() + "")
                        .setText(R.id.tv_plan_repay_money1, item.getSumMoney() + "")
                        .setText(R.id.tv_bills_number1, item.getNumber() + "");
                // Repay state codes 0 to 3 each set a status label. Any other code sets nothing,
                // so a recycled row keeps the label it showed before.
                if (item.getRepayState().equals("0")) {
                    helper.setText(R.id.tv_state, "进行中");
                } else if (item.getRepayState().equals("1")) {
                    helper.setText(R.id.tv_state, "已结束");
                } else if (item.getRepayState().equals("2")) {
                    helper.setText(R.id.tv_state, "已失败 ");
                } else if (item.getRepayState().equals("3")) {
                    helper.setText(R.id.tv_state, "已终止");
                }
                // Listeners are set again on every bind, so a recycled view opens the bill for the
                // plan id of the row it now shows.
                helper.getView(R.id.tv_customer_bills).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SubscribeListActivity.this, ConsumerBillActivity.class);
                        intent.putExtra("planId", item.getPlanId());
                        startActivity(intent);
                    }
                });
                helper.getView(R.id.tv_repay_bill).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SubscribeListActivity.this, RepaymentBillActivity.class);
                        intent.putExtra("planId", item.getPlanId());
                        startActivity(intent);
                    }
                });
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        // Because isBaseOnWidth returns false, this value is the design height in dp that AutoSize
        // scales against.
        return 732;
    }

    @Override
    public Resources getResources() {
        // Density is converted to the 732 dp height basis on every call, before the resources are
        // returned.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @Override
    public void getDataSuccess(Object object) {
        // The spinner is stopped whether or not the reply holds any rows.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (QueryAppointmentBean) object;
        // Page 1 clears and refills the same list instance and hands it to the adapter, so earlier
        // rows are dropped; a null list leaves it empty.
        if (pageNo == 1) {
            appointments.clear();
            if (mBean.getAppointments() != null) {
                for (int i = 0; i < mBean.getAppointments().size(); i++) {
                    appointments.add(mBean.getAppointments().get(i));
                }
            }
            mAdapter.setNewData(appointments);
        } else {
            // An empty later page adds nothing and leaves pageNo raised. For example, if page 4
            // comes back empty, the next scroll to the end asks for page 5.
            if (mBean.getAppointments() == null || mBean.getAppointments().size() == 0) {
                LoadingDialogUtils.dismiss();
                return;
            } else {
                mAdapter.addData(mBean.getAppointments());
            }
        }

        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed later page is asked for again on the next scroll to the end.
        if (pageNo > 1) {
            pageNo--;
        }
        // The error payload is cast to JSONObject and its message field is shown.
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        mPresenter.getData(mId, mCardId, pageNo, pageSize, this);
        // Runs right after the request is sent, so it redraws the rows already held. The new first
        // page is applied later, in getDataSuccess.
        mAdapter.notifyDataSetChanged();
        // The pull spinner is hidden at once; the loading dialog stays up until a callback
        // dismisses it.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
