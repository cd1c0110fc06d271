/*
 * Shows the logged-in user's income records as a paged list with pull-to-refresh. onCreate reads
 * the user id stored under "id" in preferences, asks ProfitStatementPresenter for page 1 and
 * builds the list; reaching the end of the list requests the next page, and a pull requests page 1
 * again. The presenter answers through getDataSuccess or getDataError, which share pageNo with the
 * request paths: page 1 replaces the rows, later pages append, and a failed later page rolls
 * pageNo back. A loading dialog is shown before each request and is dismissed in every callback
 * path.
 */
package com.jay.yixianggou.activity;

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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.ProfitStatementBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.ProfitStatementPresenter;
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

/**
 * 我的收益->收益记录
 */
public class IncomeStatementActivity extends BaseActivity implements CustomAdapt ,OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private BaseQuickAdapter<ProfitStatementBean.ProfitStatementsBean, BaseViewHolder> mAdapter;//收益记录适配器
    private ProfitStatementPresenter mPresenter;
    private int pageSize=20;
    /**
     * Page index starting at 1. It is reset to 1 on refresh, raised before each load-more request
     * and lowered when a later page fails: after two load-mores it is 3, and a failure then leaves
     * it at 2 for the next attempt.
     */
    private int pageNo = 1;
    /**
     * List handed to the adapter for page 1, which is cleared and refilled on each page-1
     * response.
     */
    private List<ProfitStatementBean.ProfitStatementsBean> profitStatements= new ArrayList<>();//收益明细列表
    private ProfitStatementBean mBean;
    private int mId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_statement);
        ButterKnife.bind(this);
        LoadingDialogUtils.showProgress(this, "正在加载，请稍等");
        // LoginActivity writes this key after a successful login, and every request from this
        // screen sends this id.
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter = new ProfitStatementPresenter();
        mPresenter.getData( mId,pageNo,  pageSize,this);
        initData();
    }

    private void initData() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // The spinner starts 20 px above the top and is pulled down to 100 px, with scaling on.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this );
        FastScrollManger linearLayoutManager = new FastScrollManger(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The page number is raised before the request, so the success and error callbacks see the
        // page that was asked for.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                pageNo++;//pageNo每隔20条数据进行加1
                LoadingDialogUtils.showProgress(IncomeStatementActivity.this, "正在加载,请稍后~");
                mPresenter.getData(mId, pageNo, pageSize,IncomeStatementActivity.this);
            }
        });
        mAdapter = new BaseQuickAdapter<ProfitStatementBean.ProfitStatementsBean, BaseViewHolder>(R.layout.item_recyclerview_income_statement) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ProfitStatementBean.ProfitStatementsBean item) {
                helper.setText(R.id.tv_money, item.getProfitMoney())
                        .setText(R.id.tv_date, item.getCreateTime());
                //审核中
                if ("0".equals(item.getArrivalAccountState())) {
                    // Only the exact string "0" shows the in-review label. Any other value, null
                    // included, shows the arrived label.
                    helper.getView(R.id.tv_arrival_account).setVisibility(View.GONE);//收益标签
                    helper.getView(R.id.tv_in_audit).setVisibility(View.VISIBLE);//收益标签
                }else {
                    helper.getView(R.id.tv_arrival_account).setVisibility(View.VISIBLE);//收益标签
                    helper.getView(R.id.tv_in_audit).setVisibility(View.GONE);//收益标签
                }
                // Types "0", "1" and "2" set the same text. Any other type leaves this label as it
                // already was.
                if ("0".equals(item.getProfitType())) {
                    helper.setText(R.id.tv_charge_type, "VIP收益");
                } else if ("1".equals(item.getProfitType())) {
                    helper.setText(R.id.tv_charge_type, "VIP收益");
                } else if ("2".equals(item.getProfitType())) {
                    helper.setText(R.id.tv_charge_type, "VIP收益");
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void getDataSuccess(Object object) {
        // Stops the pull spinner in case this response answers a refresh.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (ProfitStatementBean) object;
        // Page 1 replaces every row. For example, with 45 rows loaded, a page-1 reply of 20 leaves
        // 20 rows.
        if (pageNo == 1) {
            profitStatements.clear();
            for (int i = 0; i < mBean.getProfitStatements().size(); i++) {
                profitStatements.add(mBean.getProfitStatements().get(i));
            }
            mAdapter.setNewData(profitStatements);
        } else {
            // An empty later page only closes the dialog, and pageNo stays advanced. After an
            // empty page 4, the next scroll asks for page 5.
            if (mBean.getProfitStatements().size() == 0) {
                LoadingDialogUtils.dismiss();
                return;
            } else {
                mAdapter.addData(mBean.getProfitStatements());
            }

        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Undoes the load-more increment so the same page is requested again, and page 1 is never
        // taken below 1.
        if (pageNo > 1) {
            pageNo--;
        }
        JSONObject jsonObject = null;
        // The error payload is cast to JSONObject, and its "message" field is shown; optString
        // gives an empty string if that field is absent.
        jsonObject = (JSONObject) object;
        String errorInfo = jsonObject.optString("message");
        ToastUtils.makeToastShort(errorInfo);
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onRefresh() {
        // Back to page 1, so getDataSuccess replaces the rows instead of appending.
        pageNo = 1;
        LoadingDialogUtils.showProgress( this,"正在加载中，请稍等");
        mPresenter.getData(mId,pageNo,  pageSize,this);
        mAdapter.notifyDataSetChanged();//更新adpter
        // The pull spinner stops at once, and the loading dialog stands in for it until a callback
        // dismisses it.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
    /**
     * With isBaseOnWidth false and getSizeInDp returning 732, AutoSize scales this screen against
     * a 732 dp design height.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }
    /**
     * Applies the same height-based density each time resources are fetched, so later reads use
     * the 732 dp scaling.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }
}
