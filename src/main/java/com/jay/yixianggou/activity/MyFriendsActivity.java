/*
 * Lists the user's friends page by page in a RecyclerView, with pull-to-refresh and load-more on
 * scroll. pageNo is shared state: onCreate and onRefresh request page 1, onLoadMore raises it
 * before requesting, and getDataError steps it back after a failed later page. getDataSuccess
 * replaces the list for page 1 and appends for later pages. Every request path shows a loading
 * dialog that the callbacks close.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.MyFrendsBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.MyFriendsPresenter;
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

public class MyFriendsActivity extends BaseActivity implements CustomAdapt, OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private MyFriendsPresenter mPresenter;
    private int mId;
    /**
     * Page number starting at 1; page 1 takes the replace branch of getDataSuccess, any higher
     * page the append branch.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private MyFrendsBean mBean;
    private BaseQuickAdapter<MyFrendsBean.CustomersBean, BaseViewHolder> mAdapter;
    /**
     * Cleared and refilled from each page-1 response before being given to setNewData.
     */
    private List<MyFrendsBean.CustomersBean> customers = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);
        mPresenter = new MyFriendsPresenter();
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        // Sent before ButterKnife.bind and initData, while the callbacks use mSwipeRefreshLayout
        // and mAdapter, so this relies on the response arriving after onCreate has set them up.
        mPresenter.getData(mId, pageNo, pageSize, this);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // true makes the spinner scale in; it starts at -20px, hidden above the top, and settles
        // at 100px.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        FastScrollManger manger= new FastScrollManger(this, LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(manger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(manger) {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and getDataError steps it back, so a
                // failed page is asked for again on the next load-more; e.g. page 3 fails, pageNo
                // goes 3 to 2, and the next scroll requests 3 again.
                pageNo += 1;
                LoadingDialogUtils.showProgress(MyFriendsActivity.this, "正在加载,请稍后~");
                mPresenter.getData(mId, pageNo, pageSize, MyFriendsActivity.this);
            }
        });
        mAdapter = new BaseQuickAdapter<MyFrendsBean.CustomersBean, BaseViewHolder>(R.layout.item_recyclerview_my_friends_list) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, MyFrendsBean.CustomersBean item) {
                helper.setText(R.id.tv_login_phone, item.getLoginName());
                helper.setText(R.id.tv_date, item.getAddTime());
            }
        };
        mRecyclerView.setAdapter(mAdapter);

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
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
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }

    @Override
    public void getDataSuccess(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (MyFrendsBean) object;
        if (pageNo == 1) {
            customers.clear();
            // Clearing first means a refresh drops the rows that earlier pages had appended.
            for (int i = 0; i < mBean.getCustomers().size(); i++) {
                customers.add(mBean.getCustomers().get(i));
            }
            mAdapter.setNewData(customers);
        } else {
            // An empty later page leaves the list unchanged and only closes the dialog; pageNo
            // stays advanced.
            if (mBean.getCustomers().size() == 0) {
                LoadingDialogUtils.dismiss();
                return;
            }
            mAdapter.addData(mBean.getCustomers());
        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Only later pages are rolled back; a failed page 1 keeps pageNo at 1.
        if (pageNo > 1) {
            pageNo--;
        }
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();

    }

    @Override
    public void onRefresh() {
        // Resets paging so the response takes the replace branch of getDataSuccess.
        pageNo = 1;
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        mPresenter.getData(mId, pageNo, pageSize, this);

        mAdapter.notifyDataSetChanged();
        // The spinner is turned off at once here; getDataSuccess and getDataError also turn it off
        // if it is still showing.
        mSwipeRefreshLayout.setRefreshing(false);

    }
}
