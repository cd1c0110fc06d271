/*
 * Shows a paged list of subordinate profit rows from the presenter in a pull-to-refresh
 * RecyclerView. onCreateView binds the views, reads the user id from preferences and asks for page
 * 1; scrolling near the end asks for the next page, and a pull asks for page 1 again. Every
 * request goes through the same presenter call and returns through getDataSuccess or getDataError.
 * Both callbacks read the shared pageNo to decide whether to replace the list, append to it or
 * step the page back. Each request shows the loading dialog, and each reply that reaches the views
 * dismisses it.
 */
package com.jay.yixianggou.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.SubordinateProfitBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.SubordinateProfitPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.EndlessRecyclerOnScrollListener;
import com.jay.yixianggou.view.FastScrollManger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分润明细
 */
public class SubordinateProfitTomorrowFragment extends Fragment implements OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * pageSize rows are asked for per request. pageNo is the 1-based page of the request sent
     * last, and the callbacks read it to choose between replacing and appending.
     */
    private int pageSize = 20;
    private int pageNo = 1;
    private int mId;
    private SubordinateProfitPresenter mPresenter;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder> mAdapter;
    /**
     * Sent unchanged as the date argument of every request.
     */
    private String dateState = "1";
    private SubordinateProfitBean mBean;
    /**
     * Page-1 rows are copied here and handed to the adapter by setNewData; later pages go through
     * addData.
     */
    private List<SubordinateProfitBean.SubordinateProfitsBean> subordinateProfits = new ArrayList<>();
    private Unbinder mUnbinder;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subordinate_profit, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mPresenter = new SubordinateProfitPresenter();
        // The stored "id" value is sent as the first argument of every request.
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        // The request is sent before initData runs, but getDataSuccess and getDataError use
        // mAdapter and mSwipeRefreshLayout. Those are set up in initData, so it must run before
        // any callback arrives. A view made again starts at page 1, as its list is new.
        pageNo = 1;
        // This first request passes empty strings for the two middle arguments, while refresh and
        // load-more pass null.
        mPresenter.getData(mId, "", "", dateState, pageNo, pageSize, SubordinateProfitTomorrowFragment.this);
        initData();
        return view;
    }

    private void initData() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // The refresh spinner scales in and moves between offsets -20 and 100.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // vertical orientation, not reversed
        FastScrollManger fastScrollManger = new FastScrollManger(MyApp.context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // The page is raised before sending so that the reply sees pageNo > 1 and appends.
                // For example, after page 1 a scroll makes it 2; if that request fails,
                // getDataError sets it back to 1.
                pageNo++;
                LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
                mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitTomorrowFragment.this);
            }
        });
        // Each row shows the customer name and three numeric fields, turned into text by appending
        // "".
        mAdapter = new BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder>(R.layout.item_recyclerview_subordinate_profit) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SubordinateProfitBean.SubordinateProfitsBean item) {
                helper.setText(R.id.tv_customer_name, item.getCustomerName());
                helper.setText(R.id.tv_share_profit, item.getShareProfit() + "");
                helper.setText(R.id.tv_member_profit, item.getMemberProfit() + "");
                helper.setText(R.id.tv_register_number, item.getRegisterNumber() + "");
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply replace the list instead of appending to it.
        pageNo = 1;
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitTomorrowFragment.this);
        mAdapter.notifyDataSetChanged();
        // The pull spinner is hidden as soon as the request is sent, so only the loading dialog
        // marks the pending reply.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataSuccess(Object object) {
        // A reply that arrives after onDestroy has unbound the views is dropped.
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (SubordinateProfitBean) object;
        // Page 1 replaces everything: after three pages of 20 rows, a refresh that returns 20 rows
        // leaves 20 rows, not 60.
        if (pageNo == 1) {
            subordinateProfits.clear();
            for (int i = 0; i < mBean.getSubordinateProfits().size(); i++) {
                subordinateProfits.add(mBean.getSubordinateProfits().get(i));
            }
            mAdapter.setNewData(subordinateProfits);
        } else {
            // An empty later page leaves the adapter unchanged and keeps pageNo at that page, so
            // the next scroll asks for the page after it.
            if (mBean.getSubordinateProfits().size() == 0) {
                LoadingDialogUtils.dismiss();
                return;
            }
            mAdapter.addData(mBean.getSubordinateProfits());
        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed load-more is asked for again on the next scroll.
        if (pageNo > 1) {
            pageNo--;
        }
        // The error object is expected to be a JSONObject; optString gives "" when it has no
        // "message" field.
        JSONObject json = (JSONObject) object;
        ToastUtils.makeToastShort(json.optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ButterKnife's unbind sets the bound view fields to null, which is what the null check in
        // both callbacks tests.
        mUnbinder.unbind();
    }
}
