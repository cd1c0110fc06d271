/*
 * Shows a paged list of subordinate profit rows fetched with dateState "0", loading page 1 every
 * time onCreateView builds the view. ButterKnife binds the two views before initData sets them up.
 * Replies come back through getDataSuccess or getDataError: page 1 replaces the list and later
 * pages are appended. pageNo is shared state: onRefresh resets it to 1, the load-more listener
 * raises it, and a failed later page lowers it. onDestroy unbinds the views, and both callbacks
 * return early once the views are null.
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

public class SubordinateProfitTodayFragment extends Fragment implements OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    private int mId;
    /**
     * Filled by ButterKnife.bind in onCreateView.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Handle returned by bind, kept so onDestroy can release the bindings.
     */
    private Unbinder mUnbinder;
    private SubordinateProfitPresenter mPresenter;
    private SubordinateProfitBean mBean;
    private BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder> mAdapter;
    private int pageSize = 20;
    /**
     * 1-based page counter. getDataSuccess reads it when the reply arrives to pick replace or
     * append, so it must hold the requested page before each request.
     */
    private int pageNo = 1;
    /**
     * Fixed filter value sent unchanged with every request from this fragment.
     */
    private String dateState = "0";
    /**
     * Rows of the latest page-1 reply, cleared and refilled there before being handed to the
     * adapter.
     */
    private List<SubordinateProfitBean.SubordinateProfitsBean> subordinateProfits = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subordinate_profit, container, false);
        // Binding has to come before initData, which uses both views straight away.
        mUnbinder = ButterKnife.bind(this, view);

        mPresenter = new SubordinateProfitPresenter();
        // User id read from preferences and sent with every request.
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        // The first request passes "" for the two string arguments, later ones pass null.
        // getDataSuccess uses mAdapter, so the response must arrive after initData has run. A
        // view made again starts at page 1, as its list is new.
        pageNo = 1;
        mPresenter.getData(mId, "", "", dateState, pageNo, pageSize, this);

        initData();
        return view;
    }

    private void initData() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);//设置背景色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);//设置刷新圈颜色
        // The spinner scales in while moving from -20 px to 100 px from the top as the list is
        // pulled.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);//设置刷新圈度（隐藏顶部空白）
        mSwipeRefreshLayout.setOnRefreshListener(this);

        FastScrollManger fastScrollManger = new FastScrollManger(MyApp.context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {

            @Override
            public void onLoadMore() {
                //加载更多
                pageNo++;
                LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
                // pageNo has already moved on, so the reply takes the append branch of
                // getDataSuccess; getDataError moves it back on failure.
                mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitTodayFragment.this);
            }
        });

        // Each row shows one SubordinateProfitsBean, and appending "" turns the numeric fields
        // into text for setText.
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
        // Back to page 1 so the reply replaces the whole list instead of being appended.
        pageNo = 1;
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitTodayFragment.this);
        // Redraws the rows already held; the new page appears only once getDataSuccess runs.
        mAdapter.notifyDataSetChanged();
        // The swipe spinner is hidden at once, and the loading dialog marks the pending request
        // instead.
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
        // The branch follows pageNo as it stands when the reply arrives. Example with pageSize 20:
        // a page-1 reply of 20 rows replaces the list, a page-2 reply of 5 rows makes 25, and an
        // empty page 3 leaves 25.
        if (pageNo == 1) {
            subordinateProfits.clear();
            for (int i = 0; i < mBean.getSubordinateProfits().size(); i++) {
                subordinateProfits.add(mBean.getSubordinateProfits().get(i));
            }
            mAdapter.setNewData(subordinateProfits);
        } else {
            // An empty later page adds nothing and only closes the dialog, and pageNo keeps the
            // value the scroll gave it.
            if (mBean.getSubordinateProfits().size() == 0) {
                LoadingDialogUtils.dismiss();
                return;
            }
            mAdapter.addData(mBean.getSubordinateProfits());
        }
        // Each path that gets past the null check dismisses the dialog shown before the request.
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        // Same guard as in getDataSuccess; without it isRefreshing would be called on a null view.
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
        // Error replies are cast to JSONObject, and optString gives a blank message instead of
        // throwing when the key is absent.
        ToastUtils.makeToastShort(((JSONObject)object).optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the ButterKnife-bound view fields are null, which is what the null checks
        // in both callbacks look for.
        mUnbinder.unbind();
    }
}
