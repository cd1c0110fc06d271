/*
 * Lists the user's withdrawal records page by page from ExtractBillPresenter, with pull-to-refresh
 * and load-more on scroll. pageNo is the shared cursor. onCreate and onRefresh request page 1, the
 * scroll listener increments pageNo before each request, and getDataSuccess uses it to choose
 * between replacing and appending the adapter's data. After a later page fails, getDataError steps
 * pageNo back so the next scroll retries that same page.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.ExtractBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.ExtractBillPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.EndlessRecyclerOnScrollListener;
import com.jay.yixianggou.view.FastScrollManger;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * ================================================
 * 功能：提现账单，每页 20 条，下拉刷新、上拉加载更多
 * ================================================
 */
public class WithdrawalBillActivity extends BaseActivity implements OnBaseCallback, SwipeRefreshLayout.OnRefreshListener, CustomAdapt {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The number of rows asked for in each request. Every page uses the same size.
     */
    private int pageSize = 20;
    /**
     * The 1-based page of the latest request. It changes before the response arrives, so the
     * callbacks see the page that was requested.
     */
    private int pageNo = 1;
    /**
     * The user id, read from preferences once in onCreate and reused for every page.
     */
    private int mId;
    private ExtractBillPresenter mPresenter;
    private BaseQuickAdapter<ExtractBillBean.ExtractsBean, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_bill);
        ButterKnife.bind(this);
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter = new ExtractBillPresenter();
        initData();
        // Only the first load and load-more show this dialog. A pull-to-refresh relies on the
        // refresh spinner instead.
        LoadingDialogUtils.showProgress(this, "正在加载，请稍等");
        mPresenter.getData(mId, pageNo, pageSize, this);
    }

    private void initData() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        FastScrollManger fastScrollManger = new FastScrollManger(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // Incremented before the request so getDataSuccess sees a page above 1 and
                // appends. For example, after pages 1 and 2, the next load-more sends pageNo 3
                // with pageSize 20.
                pageNo++;
                LoadingDialogUtils.showProgress(WithdrawalBillActivity.this, "正在加载,请稍后~");
                mPresenter.getData(mId, pageNo, pageSize, WithdrawalBillActivity.this);
            }
        });

        mAdapter = new BaseQuickAdapter<ExtractBillBean.ExtractsBean, BaseViewHolder>(R.layout.item_recyclerview_withdrawal_bill) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ExtractBillBean.ExtractsBean item) {
                // Amount and time are bound exactly as the server strings arrive, with no
                // formatting.
                helper.setText(R.id.tv_money, item.getExtractMoney());
                helper.setText(R.id.tv_date, item.getExtractTime());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void getDataSuccess(Object object) {
        // Both the refresh spinner and the loading dialog are cleared on every response, whichever
        // one started the request.
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingDialogUtils.dismiss();
        ExtractBillBean bean = (ExtractBillBean) object;
        // 第 1 页替换列表，之后的页追加
        if (pageNo == 1) {
            // setNewData drops the rows of earlier pages, so a refresh starts from a fresh list.
            mAdapter.setNewData(bean.getExtracts());
        } else {
            mAdapter.addData(bean.getExtracts());
        }
    }

    @Override
    public void getDataError(Object object) {
        mSwipeRefreshLayout.setRefreshing(false);
        LoadingDialogUtils.dismiss();
        // A failed page beyond the first is rolled back. For example, if page 3 fails, pageNo goes
        // back to 2 and the next load-more asks for page 3 again. Page 1 is never decremented.
        if (pageNo > 1) {
            pageNo--;
        }
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before the request makes the response replace the list rather than append
        // to it.
        pageNo = 1;
        mPresenter.getData(mId, pageNo, pageSize, this);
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
}
