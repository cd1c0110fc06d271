/*
 * Shows a paged list of subordinate profit rows fetched with dateState "2", with the first load
 * started from lazyLoad. lazyLoad sends the page-1 request and then builds the views in initData.
 * Replies come back through getDataSuccess or getDataError: page 1 replaces the list and later
 * pages are appended. pageNo is shared state: onRefresh resets it to 1, the load-more listener
 * raises it, and a failed later page lowers it again. The loading dialog is shown before each
 * request and dismissed in both callbacks.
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

public class SubordinateProfitSevenDayFragment2 extends LazyLoadFragment implements OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * User id read from preferences in lazyLoad and sent with every request.
     */
    private int mId;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SubordinateProfitPresenter mPresenter;
    private SubordinateProfitBean mBean;
    private BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder> mAdapter;
    /**
     * Rows asked for per request, the same for first load, refresh and load-more.
     */
    private int pageSize = 20;
    /**
     * 1-based page counter. getDataSuccess reads it when the reply arrives to choose between
     * replacing and appending, so it must already hold the requested page when the request goes
     * out.
     */
    private int pageNo = 1;
    /**
     * Fixed filter value sent unchanged with every request from this fragment; the today fragments
     * send "0" here.
     */
    private String dateState = "2";
    /**
     * Rows of the latest page-1 reply, cleared and refilled there before being handed to the
     * adapter.
     */
    private List<SubordinateProfitBean.SubordinateProfitsBean> subordinateProfits = new ArrayList<>();

    @Override
    protected int setContentView() {
        // Layout holding the recyclerView and swipeRefreshLayout that initData looks up.
        return R.layout.fragment_subordinate_profit;
    }

    @Override
    protected void lazyLoad() {
        mPresenter = new SubordinateProfitPresenter();
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        // The first request passes "" for the two string arguments, later ones pass null.
        // getDataSuccess uses mAdapter and mSwipeRefreshLayout, so the response must arrive after
        // initData below has run. A view made again starts at page 1, as its list is new.
        pageNo = 1;
        mPresenter.getData(mId, "", "", dateState, pageNo, pageSize, this);

        initData();
    }

    private void initData() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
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
                mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitSevenDayFragment2.this);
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
        // Back to page 1 so the reply replaces the whole list instead of being appended to it.
        pageNo = 1;
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitSevenDayFragment2.this);
        // Redraws the rows already held; the new page shows only once getDataSuccess runs.
        mAdapter.notifyDataSetChanged();
        // The swipe spinner is hidden at once, and the loading dialog marks the pending request
        // instead.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataSuccess(Object object) {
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
        // Each path through this method dismisses the dialog shown before the request.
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
        // Error replies are cast to JSONObject, and optString gives a blank message instead of
        // throwing when the key is absent.
        ToastUtils.makeToastShort(((JSONObject)object).optString("message"));
        LoadingDialogUtils.dismiss();
    }
}
