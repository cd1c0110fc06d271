/*
 * Shows a paged list of profit rows for the seven-day period, with no date picker; every request
 * sends dateState "2". onCreateView binds the views with ButterKnife, reads the user id, requests
 * page 1, and builds the list with pull-to-refresh and load-more. Every request goes to the
 * presenter with this fragment as the callback, so replies arrive in getDataSuccess or
 * getDataError. pageNo is shared by all of them: page 1 replaces the list, later pages append, and
 * a failed later page steps it back. onDestroy unbinds the views, and both callbacks return early
 * once the bound refresh layout has been set to null.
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

public class SubordinateProfitSevenDayFragment extends Fragment implements OnBaseCallback,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled in by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroy.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Kept so that onDestroy can release the bindings made in onCreateView.
     */
    private Unbinder mUnbinder;
    private BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder> mAdapter;
    private SubordinateProfitPresenter mPresenter;
    private SubordinateProfitBean mBean;
    private int pageSize = 20;
    private int pageNo = 1;
    private String dateState = "2";   // 2 七日
    private List<SubordinateProfitBean.SubordinateProfitsBean> subordinateProfits = new ArrayList<>();
    private int mId;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subordinate_profit, container, false);
        // Must run before initData, which uses the bound RecyclerView and SwipeRefreshLayout.
        mUnbinder = ButterKnife.bind(this, view);
        mPresenter = new SubordinateProfitPresenter();
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        // Closed by whichever callback answers the first request.
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        // Start and end are empty strings here, but null on paging and refresh. A view made again
        // starts at page 1, as its list is new.
        pageNo = 1;
        mPresenter.getData(mId, "","", dateState, pageNo, pageSize, this);
        initData();
        return view;
    }

    private void initData() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite); //这是progressView的背景颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor); //这是progressView上不同的颜色，setColorSchemeResources(colorResIds)可传入四种色值交替进行
        //这是progressView的起始位置和结束位置
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        //监听刷新数据操作
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The same manager is given to the RecyclerView and to the scroll listener, which reads
        // positions from it to tell when the end is reached.
        FastScrollManger fastScrollManger = new FastScrollManger(MyApp.context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);

        //上拉加载更多
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // Raised before the request, so getDataSuccess sees a page above 1 and appends.
                // getDataError lowers it again if the request fails.
                pageNo++;
                LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
                mPresenter.getData(mId,  null,null, dateState, pageNo, pageSize, SubordinateProfitSevenDayFragment.this);
            }
        });

        // Binds each row's customer name and three numbers; concatenating with "" turns each
        // number into its text.
        mAdapter = new BaseQuickAdapter<SubordinateProfitBean.SubordinateProfitsBean, BaseViewHolder>(R.layout.item_recyclerview_subordinate_profit) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SubordinateProfitBean.SubordinateProfitsBean item) {
                helper.setText(R.id.tv_customer_name, item.getCustomerName());
                helper.setText(R.id.tv_share_profit, "" + item.getShareProfit());
                helper.setText(R.id.tv_member_profit, "" + item.getMemberProfit());
                helper.setText(R.id.tv_register_number, "" + item.getRegisterNumber());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh() {
        // Back to page 1, so the reply replaces the whole list in getDataSuccess.
        pageNo = 1;
        LoadingDialogUtils.showProgress(getActivity(), "正在加载中，请稍等");
        mPresenter.getData(mId, null, null, dateState, pageNo, pageSize, SubordinateProfitSevenDayFragment.this);
        mAdapter.notifyDataSetChanged();
        // The spinner is hidden as soon as the request goes out; the loading dialog shows progress
        // until a callback closes it.
        mSwipeRefreshLayout.setRefreshing(false);//隐藏刷新圆圈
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

        // Page 1 clears the list and copies the new rows in; later pages are appended with
        // addData.
        if (pageNo == 1) {
            subordinateProfits.clear();
            for (int i = 0; i < mBean.getSubordinateProfits().size(); i++) {
                subordinateProfits.add(mBean.getSubordinateProfits().get(i));
            }
            mAdapter.setNewData(subordinateProfits);
        } else {
            // An empty later page appends nothing, and the dialog is closed before returning.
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
        // The error object is cast to JSONObject; optString gives an empty string when "message"
        // is missing.
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields to null, which is what the null checks in both callbacks
        // detect.
        mUnbinder.unbind();
    }

}
