/*
 * Lists the repayment entries of one plan, whose id comes from the "planId" intent extra, fetched
 * 20 at a time through QueryRepaymentBillPresenter with this activity as callback. pageNo is
 * shared state: pull-to-refresh resets it to 1, scrolling to the end increments it, and
 * getDataSuccess reads it to decide between replacing and appending rows. A loading dialog is
 * shown before every request and dismissed in both result callbacks. A failed later page rolls
 * pageNo back.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.RepaymentBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.QueryRepaymentBillPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.TimeUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.EndlessRecyclerOnScrollListener;
import com.jay.yixianggou.view.FastScrollManger;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class RepaymentBillActivity extends BaseActivity implements CustomAdapt, SwipeRefreshLayout.OnRefreshListener, OnBaseCallback {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Binds each RepaymentPlanDetailsBean to one row showing its amount and repayment date.
     */
    private BaseQuickAdapter<RepaymentBillBean.RepaymentPlanDetailsBean, BaseViewHolder> mAdapter;

    private QueryRepaymentBillPresenter mPresenter;
    private RepaymentBillBean mBean;
    /**
     * The plan id comes from the intent and defaults to 0 when the extra is missing.
     */
    private int mPlanId;
    /**
     * pageNo is 1-based, and page 1 is the only one that replaces the list instead of appending.
     */
    private int pageSize=20;
    private int pageNo=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_bill);
        ButterKnife.bind(this);

        mPlanId = getIntent().getIntExtra("planId", 0);
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        mPresenter = new QueryRepaymentBillPresenter();
        // The first page is requested before initAdapter runs. getDataSuccess uses mAdapter, which
        // initAdapter creates right after this call.
        mPresenter.getData(mPlanId, pageNo, pageSize, this);
        initAdapter();
    }

    /**
     * Holds the copied rows of page 1, which are handed to the adapter through setNewData.
     */
    private List<RepaymentBillBean.RepaymentPlanDetailsBean> repaymentPlanDetails = new ArrayList<>();

    private void initAdapter() {
        // 设置刷新时动画的颜色，可以设置4个
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        //设置向下拉多少出现刷新
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        final FastScrollManger fastScrollManger = new FastScrollManger(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // pageNo is incremented before the request, so the callback sees the new page and
                // appends. For example, a third scroll to the end asks for page 4.
                pageNo++;
                //加载更多
                LoadingDialogUtils.showProgress(RepaymentBillActivity.this, "正在加载,请稍后~");
                // 获取list数据 更新ondapter数据
                mPresenter.getData(mPlanId, pageNo, pageSize, RepaymentBillActivity.this);
            }
        });
        mAdapter = new BaseQuickAdapter<RepaymentBillBean.RepaymentPlanDetailsBean, BaseViewHolder>(R.layout.item_recyclerview_repayment_bill) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, RepaymentBillBean.RepaymentPlanDetailsBean item) {
                // The empty-string prefix turns the numeric amount into the text the view needs.
                helper.setText(R.id.tv_price, "" + item.getAmountMoney());
                // The repayment time is formatted by TimeUtils.getTime before display.
                helper.setText(R.id.tv_date, TimeUtils.getTime(item.getRepaymentTime()));
            }
        };
        mRecyclerView.setAdapter(mAdapter);

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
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
    public void onRefresh() {
        // Resetting to page 1 makes the next success clear the rows and replace them, instead of
        // appending.
        pageNo = 1;
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        mPresenter.getData(mPlanId, pageNo, pageSize, this);
        mAdapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout.isRefreshing()) {
            // The spinner is stopped right after the request is issued, not when the reply
            // arrives.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void getDataSuccess(Object object) {
        // The refresh spinner is cleared on success too, in case it is still running.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (RepaymentBillBean) object;
        // Page 1 empties repaymentPlanDetails and refills it with every returned row. This keeps a
        // refresh from duplicating earlier pages.
        if (pageNo == 1) {
            repaymentPlanDetails.clear();
            for (int i = 0; i < mBean.getRepaymentPlanDetails().size(); i++) {
                repaymentPlanDetails.add(mBean.getRepaymentPlanDetails().get(i));
            }
            mAdapter.setNewData(repaymentPlanDetails);
        } else {
            // An empty later page leaves the list unchanged. The dialog still has to be dismissed
            // before returning.
            if (mBean.getRepaymentPlanDetails().size() == 0) {
                LoadingDialogUtils.dismiss();
                return;
            }
            // The rows of a later page are added after the existing ones.
            mAdapter.addData(mBean.getRepaymentPlanDetails());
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
        // The error object is cast to JSONObject, and its "message" field is shown. optString
        // gives an empty string when the field is absent.
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        LoadingDialogUtils.dismiss();
    }
}
