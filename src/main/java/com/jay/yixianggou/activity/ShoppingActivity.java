/*
 * Shows a two-column grid of goods fetched by GetHomeDataPresenter and opens a detail screen for
 * the tapped item. onCreate shows a loading dialog and starts the fetch, then builds the grid and
 * a load-more scroll listener. getDataSuccess replaces the grid rows with the goods list and keeps
 * the HomeBean, which item clicks index by position. Each item click both saves the item's fields
 * in preferences and passes them as Intent extras.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.HomeBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.GetHomeDataPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.view.EndlessRecyclerOnScrollListener;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class ShoppingActivity extends BaseActivity implements CustomAdapt, OnBaseCallback {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<HomeBean.GoodsListBean, BaseViewHolder> adapter;
    private GetHomeDataPresenter presenter;
    /**
     * Starts at 1 and is incremented on each load-more; the request itself takes only the
     * callback.
     */
    private int page = 1;
    /**
     * Set only when a response has a non-null goods list; the grid rows are that same list, so a
     * clicked position indexes it directly.
     */
    private HomeBean homeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        ButterKnife.bind(this);
        LoadingDialogUtils.showProgress(ShoppingActivity.this, "正在加载,请稍后~");
        presenter = new GetHomeDataPresenter();
        // The request starts before initView builds the adapter; getDataSuccess writes to that
        // adapter, so it relies on the answer arriving after onCreate returns.
        presenter.getData(this);
        initView();
        setListeners();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        // Vertical scrolling is turned off for this layout manager, so the grid never scrolls by
        // itself.
        recyclerView.setLayoutManager(new GridLayoutManager(MyApp.context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new BaseQuickAdapter<HomeBean.GoodsListBean, BaseViewHolder>(R.layout.item_recyclerview_goods_list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HomeBean.GoodsListBean item) {
                helper.setText(R.id.tv_introduce, item.getTitle())
                        .setText(R.id.tv_prices, item.getPrice());
                // mContext is the adapter's context; Glide loads the cover asynchronously and
                // cross-fades it into the cell.
                Glide.with(mContext)
                        .load(item.getCoverUrl())
                        .crossFade()
                        .into((ImageView) helper.getView(R.id.iv_goods_pic));
            }
        };
        // bindToRecyclerView attaches the adapter and also lets it look up views inside the
        // RecyclerView.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The same five fields go both into preferences under fixed keys and into the
                // Intent below, so the detail screen can read them either way; position is valid
                // only while homeBean's list is the one shown.
                PreferencesUtils.putInt(MyApp.context, "goodId", homeBean.getGoodsList().get(position).getId());
                PreferencesUtils.putString(MyApp.context, "title", homeBean.getGoodsList().get(position).getTitle());
                PreferencesUtils.putString(MyApp.context, "price", homeBean.getGoodsList().get(position).getPrice());
                PreferencesUtils.putString(MyApp.context, "coverUrl", homeBean.getGoodsList().get(position).getCoverUrl());
                PreferencesUtils.putString(MyApp.context, "detailUrl", homeBean.getGoodsList().get(position).getDetailUrl());
                Intent intent = new Intent(ShoppingActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("id", homeBean.getGoodsList().get(position).getId());
                intent.putExtra("title", homeBean.getGoodsList().get(position).getTitle());
                intent.putExtra("price", homeBean.getGoodsList().get(position).getPrice());
                intent.putExtra("coverUrl", homeBean.getGoodsList().get(position).getCoverUrl());
                intent.putExtra("detailUrl", homeBean.getGoodsList().get(position).getDetailUrl());
                startActivity(intent);
            }
        });
    }

    private void setListeners() {
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(new GridLayoutManager(MyApp.context, 2)) {
            @Override
            public void onLoadMore() {
                // Each load-more bumps page, shows the loading dialog and repeats the fetch; the
                // result goes through getDataSuccess like the first load.
                page++;
                LoadingDialogUtils.showProgress(ShoppingActivity.this, "正在加载,请稍后~");
                presenter.getData(ShoppingActivity.this);
            }
        });
    }

    @Override
    public void getDataSuccess(Object object) {
        // setNewData replaces the adapter's rows rather than appending them. A null goods list
        // leaves the rows already shown, and the homeBean whose list the item click reads.
        HomeBean bean = (HomeBean) object;
        if (bean.getGoodsList() != null) {
            homeBean = bean;
            adapter.setNewData(homeBean.getGoodsList());
        }
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void getDataError(Object object) {
        // Errors arrive as a JSONObject; its message field is shown and the loading dialog closed,
        // leaving the grid as it was.
        JSONObject jsonObject = (JSONObject) object;
        ShowToast(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
    }

    /**
     * Height-based adaptation against a 732 dp design, the same values getResources passes to
     * AutoSizeCompat.
     */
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
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732.0F, false);
        return super.getResources();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
