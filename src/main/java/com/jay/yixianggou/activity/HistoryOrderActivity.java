/*
 * Shows the signed-in user's past orders in a list with pull-to-refresh. onCreate shows a loading
 * dialog, asks HistoricalOrderPresenter for the orders of the id stored under "id", and then
 * builds the list adapter in initData. The reply comes through getDataSuccess, which copies the
 * rows into the shared data list and gives it to the adapter, or through getDataError, which
 * toasts the server message. Both callbacks close the dialog and the refresh spinner. Each row
 * shows the express number, goods name, price, picture and payment state, plus a button that
 * copies the express number.
 */
package com.jay.yixianggou.activity;

import android.content.ClipboardManager;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.HistoricalOrderBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.HistoricalOrderPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class HistoryOrderActivity extends BaseActivity implements CustomAdapt, SwipeRefreshLayout.OnRefreshListener, OnBaseCallback {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    private HistoricalOrderPresenter mPresenter;
    /**
     * Holds the most recent successful response.
     */
    private HistoricalOrderBean mBean;
    private BaseQuickAdapter<HistoricalOrderBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * One list instance reused across loads; it is cleared and refilled, so the adapter always
     * receives the same object.
     */
    private List<HistoricalOrderBean.DataBean> data = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        ButterKnife.bind(this);
        mPresenter = new HistoricalOrderPresenter();
        LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
        int id = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter.getData(id,this);
        initData();
    }

    private void initData() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // Scaled spinner positions run from -20 at the start to 100 at the end.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses the history item layout, and convert binds one DataBean to it.
        mAdapter = new BaseQuickAdapter<HistoricalOrderBean.DataBean, BaseViewHolder>(R.layout.item_recyclerview_order_history) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, final HistoricalOrderBean.DataBean item) {
                helper.setText(R.id.tv_expressNo, item.getExpressNo())
                        .setText(R.id.tv_goods_titile, item.getGoodsName())
                        .setText(R.id.tv_price, item.getGoodsPrice());
                Glide.with(HistoryOrderActivity.this).load(item.getGoodsUrl()).into((ImageView) helper.getView(R.id.iv_pic));
                // Pay states "0", "1" and "2" map to pending, paid and failed; any other value
                // sets nothing, so the view keeps whatever text it already had.
                if ("0".equals(item.getPayState())) {
                    helper.setText(R.id.tv_status, "待支付");
                } else if ("1".equals(item.getPayState())) {
                    helper.setText(R.id.tv_status, "已支付");
                } else if ("2".equals(item.getPayState())) {
                    helper.setText(R.id.tv_status, "支付失败");
                }

                // The listener is set again on every bind and captures this row's item, so a
                // recycled view copies the number of the order it currently shows.
                helper.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(item.getExpressNo());
                        ToastUtils.makeToastShort("已复制");
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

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


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the initial request with the stored id and uses the loading dialog as
        // its indicator.
        LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
        int id = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter.getData(id,this);
        // The swipe spinner is stopped right away, so the isRefreshing checks in the callbacks
        // usually find it already off.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataSuccess(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        LoadingDialogUtils.dismiss();
        mBean= (HistoricalOrderBean) object;
        // When the response has no data list, the rows already shown stay as they are.
        if (mBean.getData() != null){
            data.clear();
            for (int i=0;i<mBean.getData().size();i++){
                data.add(mBean.getData().get(i));
            }
            // The refilled shared list is handed over, so the adapter displays exactly the rows of
            // this response.
            mAdapter.setNewData(data);
        }

    }

    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()){
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Errors arrive as a JSONObject, and its "message" field becomes the toast text.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }
}
