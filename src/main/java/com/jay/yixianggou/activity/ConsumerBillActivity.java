/*
 * Lists consumption bill rows, each an amount and an execution time, for the repayment plan id
 * passed in as "planId", fetching 20 rows per page. The first page loads in onCreate, pulling to
 * refresh starts again at page 1, and scrolling to the end asks for the next page. getDataSuccess
 * replaces the list for page 1 and appends later pages. pageNo is stepped back when a later page
 * comes back empty or fails, so the next scroll asks for the same page again. A loading dialog
 * opens before each request and both callbacks close it.
 */
package com.jay.yixianggou.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.bean.ConsumeBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.QueryConsumeBillPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.EndlessRecyclerOnScrollListener;
import com.jay.yixianggou.view.FastScrollManger;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * 消费账单
 */
public class ConsumerBillActivity extends Activity implements CustomAdapt, SwipeRefreshLayout.OnRefreshListener, OnBaseCallback {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<ConsumeBillBean.RepaymentDetailsBean, BaseViewHolder> mAdapter;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows per page, sent with every request.
     */
    private int pageSize = 20;
    /**
     * 1-based page number; page 1 means replace, any higher page means append.
     */
    private int pageNo = 1;
    private QueryConsumeBillPresenter mPresenter;
    private int mPlanId;
    private ConsumeBillBean mBean;
    /**
     * Rebuilt from each page-1 response and handed to the adapter with setNewData.
     */
    private List<ConsumeBillBean.RepaymentDetailsBean> repaymentDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_bill);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_white));
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        // Plan id from the intent, 0 when the extra is absent.
        mPlanId = getIntent().getIntExtra("planId", 0);
        mPresenter = new QueryConsumeBillPresenter();
        mPresenter.getData(mPlanId, pageNo, pageSize, this);
        initView();
    }

    private void initView() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //刷新颜色
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        final FastScrollManger fastScrollManger = new FastScrollManger(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        // Moves pageNo forward before the request, so the callbacks see the page that was asked
        // for; a failed or empty page is rolled back there.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                pageNo++;
                LoadingDialogUtils.showProgress(ConsumerBillActivity.this, "正在加载,请稍后~");
                mPresenter.getData(mPlanId, pageNo, pageSize, ConsumerBillActivity.this);
            }
        });

        mAdapter = new BaseQuickAdapter<ConsumeBillBean.RepaymentDetailsBean, BaseViewHolder>(R.layout
                .item_recyclerview_consumer_bill2) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ConsumeBillBean.RepaymentDetailsBean item) {
                // The amount is joined with an empty string to turn the number into text for the
                // view.
                helper.setText(R.id.tv_amountMoney111, item.getAmountMoney() + "")
                        .setText(R.id.tv_createTime, item.getExecuteTime());
            }
        };
        mRecyclerView.setAdapter(mAdapter);


    }

    /**
     * 以设备的宽度为基准
     * 否则高度做基准
     *
     * @return false
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 指定设计图尺寸
     *
     * @return 732
     */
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
    public void onRefresh() {
        // Resetting to 1 makes getDataSuccess clear and replace the rows instead of appending.
        pageNo = 1;
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        mPresenter.getData(mPlanId, pageNo, pageSize, this);
        // Redraws the rows already shown; the new rows arrive later in getDataSuccess.
        mAdapter.notifyDataSetChanged();
        // The spinner is stopped as soon as the request starts; the callbacks check it again.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getDataSuccess(Object object) {
        // Stops the pull-to-refresh spinner when this answer comes from onRefresh.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (ConsumeBillBean) object;
        // Page 1 copies the rows into the activity-owned list and hands it to the adapter. Later
        // pages are appended, and an empty later page rolls pageNo back and closes the dialog.
        if (pageNo == 1) {
            repaymentDetails.clear();
            for (int i = 0; i < mBean.getRepaymentDetails().size(); i++) {
                repaymentDetails.add(mBean.getRepaymentDetails().get(i));
            }
            mAdapter.setNewData(repaymentDetails);
        } else {
            if (mBean.getRepaymentDetails().size() == 0) {
                if (pageNo > 1) {
                    pageNo--;
                }
                LoadingDialogUtils.dismiss();
                return;
            }
            mAdapter.addData(mBean.getRepaymentDetails());
        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        // Stops the pull-to-refresh spinner when this answer comes from onRefresh.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed later page is asked for again on the next scroll to the end.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        LoadingDialogUtils.dismiss();
    }
}
