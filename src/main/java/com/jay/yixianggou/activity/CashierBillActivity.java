/*
 * Lists the user's withdrawal records in a pull-to-refresh list, loaded 20 at a time from
 * CashRegisterBillPresenter. pageNo is shared by every path: endless scrolling raises it before
 * each request and a refresh resets it to 1. The success callback uses it to choose between
 * replacing and appending rows, and an error on a later page lowers it again so that page is asked
 * for next time. Each row shows the amount drawn and its time.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.CashRegisterBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.CashRegisterBillPresenter;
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

public class CashierBillActivity extends BaseActivity implements OnBaseCallback, SwipeRefreshLayout.OnRefreshListener, CustomAdapt {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private int pageSize = 20;
    private int pageNo = 1;
    private int mId;
    private CashRegisterBillPresenter mPresenter;
    private CashRegisterBillBean mBean;
    private BaseQuickAdapter<CashRegisterBillBean.CashRegistersBean, BaseViewHolder> mAdapter;
    private List<CashRegisterBillBean.CashRegistersBean> cashRegisters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_bill);
        init();
        LoadingDialogUtils.showProgress(this,"正在加载，请稍等");
        mId = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter = new CashRegisterBillPresenter();
        // Page 1 is requested before initData creates the adapter that getDataSuccess writes to,
        // so the reply must come after onCreate returns.
        mPresenter.getData(mId, pageNo, pageSize, this);
        initData();
    }

    private void initData() {

        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // The spinner scales in and moves from 20 px above the top edge to 100 px below it.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        FastScrollManger fastScrollManger = new FastScrollManger(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(fastScrollManger);
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(fastScrollManger) {
            @Override
            public void onLoadMore() {
                // The page number goes up before the request; getDataError takes it back if the
                // request fails.
                pageNo++;
                LoadingDialogUtils.showProgress(CashierBillActivity.this,"正在加载,请稍后~");
                mPresenter.getData(mId, pageNo, pageSize, CashierBillActivity.this);
            }
        });

        mAdapter = new BaseQuickAdapter<CashRegisterBillBean.CashRegistersBean, BaseViewHolder>(R.layout.item_recyclerview_cash_register_bill) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CashRegisterBillBean.CashRegistersBean item) {
                   // Concatenating with "" turns the amount into text for setText.
                   helper.setText(R.id.tv_money,""+item.getExtractMoney());
                   helper.setText(R.id.tv_date,item.getExtractTime());
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }

    private void init() {
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void getDataSuccess(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mBean = (CashRegisterBillBean) object;
        // Page 1 replaces the rows, but when it comes back empty, setNewData is not called.
        if (pageNo == 1){
            cashRegisters.clear();
            if (mBean.getCashRegisters().size() != 0){
                for (int i = 0;i < mBean.getCashRegisters().size();i++){
                    cashRegisters.add(mBean.getCashRegisters().get(i));
                }
                mAdapter.setNewData(cashRegisters);
            }
        }else{
            // An empty later page appends nothing, but pageNo stays raised: if page 3 is empty,
            // the next scroll asks for page 4.
            if (mBean.getCashRegisters().size() == 0){
                LoadingDialogUtils.dismiss();
                return;
            }
            mAdapter.addData(mBean.getCashRegisters());
        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (pageNo > 1) {
            // For example, a failed page 3 sets pageNo back to 2, so the next onLoadMore asks for
            // page 3 again.
            pageNo--;
        }
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onRefresh() {
        pageNo=1;
        LoadingDialogUtils.showProgress(this,"正在加载中，请稍等");
        mPresenter.getData(mId, pageNo, pageSize, this);
        mAdapter.notifyDataSetChanged();
        // The swipe spinner stops at once and the loading dialog stands in until the reply
        // arrives.
        mSwipeRefreshLayout.setRefreshing(false);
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
        AutoSizeCompat.autoConvertDensity(super.getResources(),732,false);
        return super.getResources();
    }
}
