/*
 * Shows the same paged profit list as the ButterKnife-based fragment, but is built on
 * LazyLoadFragment. The layout id comes from setContentView, and the views are found with
 * findViewById inside lazyLoad. lazyLoad creates the presenter, reads the user id and sends the
 * page-1 request, then wires the views. After that, load-more, refresh and the two callbacks share
 * pageNo in the same way: page 1 replaces the list, higher pages append, and a failed higher page
 * steps back by one.
 */
package com.jay.yixianggou.fragment;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

public class SubordinateProfitTomorrowFragment2 extends LazyLoadFragment implements OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * pageNo is the 1-based page of the request sent last; both callbacks branch on it.
     */
    private int pageSize = 20;
    private int pageNo = 1;
    private int mId;
    private SubordinateProfitPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder> mAdapter;
    /**
     * Sent unchanged as the date argument of every request.
     */
    private String dateState = "1";
    private SubordinateProfitBean mBean;
    private List<SubordinateProfitBean.SubordinateProfitsBean> subordinateProfits = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected int setContentView() {
        // Uses the same layout as SubordinateProfitTomorrowFragment, so the recyclerView and
        // swipeRefreshLayout ids are there.
        return R.layout.fragment_subordinate_profit;
    }

    @Override
    protected void lazyLoad() {
        mPresenter = new SubordinateProfitPresenter();
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        // The request goes out before initData assigns mSwipeRefreshLayout and mAdapter, and both
        // callbacks use them. So initData has to finish before a result arrives. A view made
        // again starts at page 1, as its list is new.
        pageNo = 1;
        // The first request passes empty strings for the two middle arguments, while refresh and
        // load-more pass null.
        mPresenter.getData(mId, "", "", dateState, pageNo, pageSize, SubordinateProfitTomorrowFragment2.this);
        initData();
    }

    private void initData() {
        // The view fields stay null until lazyLoad reaches this point, and both callbacks
        // dereference mSwipeRefreshLayout without a check.
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // vertical orientation, not reversed
        FastScrollManger fastScrollManger = new FastScrollManger(MyApp.context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // Raising the page before the request makes the reply append. A failure brings it
                // back down, for example from 3 to 2.
                pageNo++;
                LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
                mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitTomorrowFragment2.this);
            }
        });
        // Each row binds the customer name and three numeric fields as text.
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
        // Back to page 1, so the reply clears subordinateProfits and replaces the adapter data.
        pageNo = 1;
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitTomorrowFragment2.this);
        mAdapter.notifyDataSetChanged();
        // The spinner is hidden right after sending; the loading dialog stays until a callback
        // dismisses it.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataSuccess(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (SubordinateProfitBean) object;
        // Page 1 copies the reply's rows into subordinateProfits, so a refresh does not keep
        // earlier pages.
        if (pageNo == 1) {
            subordinateProfits.clear();
            for (int i = 0; i < mBean.getSubordinateProfits().size(); i++) {
                subordinateProfits.add(mBean.getSubordinateProfits().get(i));
            }
            mAdapter.setNewData(subordinateProfits);
        } else {
            // An empty later page only closes the dialog; the rows shown stay as they were and
            // pageNo stays raised.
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
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // A failed load-more is asked for again on the next scroll.
        if (pageNo > 1) {
            pageNo--;
        }
        // The error is read as a JSONObject, and its "message" text, or "" when absent, is shown
        // as a short toast.
        JSONObject json = (JSONObject) object;
        ToastUtils.makeToastShort(json.optString("message"));
        LoadingDialogUtils.dismiss();
    }
}
