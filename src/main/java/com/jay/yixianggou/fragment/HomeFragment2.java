/*
 * Builds the home tab: it inflates the layout, binds views, asks GetHomeDataPresenter for home
 * data with itself as the callback, and renders the reply into a banner and a two-column goods
 * grid. getDataSuccess and getDataError both stop the refresh spinner and dismiss the loading
 * dialog; on success the reply is kept in homeBean, which the grid's click handler later reads by
 * position. Pull-to-refresh repeats the same request. Tab icons and the see-all links open other
 * activities, and the fragment supplies height-based screen adaptation values through CustomAdapt.
 */
package com.jay.yixianggou.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.activity.CommodityDetailsActivity;
import com.jay.yixianggou.activity.CreditCardListActivity;
import com.jay.yixianggou.activity.FeedbackActivity;
import com.jay.yixianggou.activity.ShoppingActivity;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.HomeBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.GetHomeDataPresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.recker.flybanner.FlyBanner;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class HomeFragment2 extends Fragment implements CustomAdapt, OnBaseCallback, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.flyBanner)
    FlyBanner banner;
    @BindView(R.id.tv_activity)
    TextView tvActivity;
    @BindView(R.id.tv_application)
    TextView tvApplication;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_tab1)
    ImageView ivTab1;
    @BindView(R.id.iv_tab2)
    ImageView ivTab2;
    @BindView(R.id.iv_tab3)
    ImageView ivTab3;
    @BindView(R.id.iv_tab4)
    ImageView ivTab4;
    @BindView(R.id.ll_all_goods)
    RelativeLayout mLlAllGoods;
    @BindView(R.id.ll_card_apply)
    LinearLayout mLlCardApply;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.iv_recommend)
    ImageView ivRecommend;
    @BindView(R.id.tv_see_all)
    TextView mTvSeeAll;
    /**
     * Looked up by hand in initView rather than bound, so it stays null until initView has run.
     */
    private RecyclerView recyclerview;
    private Unbinder bind;
    /**
     * Root view from onCreateView; initView searches it for the grid, so it must be assigned
     * first.
     */
    private View view;
    private GetHomeDataPresenter presenter;
    private BaseQuickAdapter<HomeBean.GoodsListBean, BaseViewHolder> adapter;
    /**
     * Last successful reply, null until getDataSuccess runs; the item click handler indexes its
     * goods list by the tapped position.
     */
    private HomeBean homeBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home2, null);
        presenter = new GetHomeDataPresenter();
        // The loading dialog opened here is closed by whichever of getDataSuccess or getDataError
        // the presenter calls.
        LoadingDialogUtils.showProgress(getActivity(), "正在加载,请稍后~");
        presenter.getData(this);
        StatusBarUtil.setTranslucentForImageView(getActivity(), null);
        // Fills every @BindView field; initNetBanner and initView use banner and
        // mSwipeRefreshLayout, so both must run after this line.
        bind = ButterKnife.bind(this, view);
        initNetBanner();
        initView();
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // The spinner scales in as it appears, starting at -20 px and resting 100 px from the top
        // of the layout.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        recyclerview = view.findViewById(R.id.recyclerview);
        // Two columns fill left then right, so 5 goods take 3 rows; vertical scrolling is switched
        // off so the grid itself never scrolls.
        recyclerview.setLayoutManager(new GridLayoutManager(MyApp.context, 2) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        });
        adapter = new BaseQuickAdapter<HomeBean.GoodsListBean, BaseViewHolder>(R.layout.item_recyclerview_goods_list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, HomeBean.GoodsListBean item) {
                // Each cell shows the item's title and price as text and loads its indexUrl into
                // the picture with a cross-fade, using the adapter's own context.
                helper.setText(R.id.tv_introduce, item.getTitle()).setText(R.id.tv_prices, item.getPrice());
                Glide.with(mContext).load(item.getIndexUrl()).crossFade().into((ImageView) helper.getView(R.id.iv_goods_pic));
            }
        };
        // Attaches the adapter to the grid while it is still empty; goods arrive later through
        // setNewData in getDataSuccess.
        adapter.bindToRecyclerView(recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes homeBean's goods list, the same list handed to setNewData, so
                // it picks the tapped cell's item; id, title, price, cover and detail URLs go into
                // the intent.
                Intent intent = new Intent(getActivity(), CommodityDetailsActivity.class);
                intent.putExtra("id", homeBean.getGoodsList().get(position).getId());
                intent.putExtra("title", homeBean.getGoodsList().get(position).getTitle());
                intent.putExtra("price", homeBean.getGoodsList().get(position).getPrice());
                intent.putExtra("coverUrl", homeBean.getGoodsList().get(position).getCoverUrl());
                intent.putExtra("detailUrl", homeBean.getGoodsList().get(position).getDetailUrl());
                // The purchase result screens return to the goods stored here, as the shop does.
                PreferencesUtils.putInt(MyApp.context, "goodId", homeBean.getGoodsList().get(position).getId());
                // The same five values are also written to preferences under fixed keys,
                // overwriting whatever item was tapped before.
                PreferencesUtils.putString(MyApp.context, "title", homeBean.getGoodsList().get(position).getTitle());
                PreferencesUtils.putString(MyApp.context, "price", homeBean.getGoodsList().get(position).getPrice());
                PreferencesUtils.putString(MyApp.context, "coverUrl", homeBean.getGoodsList().get(position).getCoverUrl());
                PreferencesUtils.putString(MyApp.context, "detailUrl", homeBean.getGoodsList().get(position).getDetailUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化轮播图
     */
    private void initNetBanner() {
        //点击事件
        banner.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            // Banner taps are received but lead to no action.
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    @OnClick({R.id.iv_tab1, R.id.iv_tab2, R.id.iv_tab3, R.id.iv_tab4, R.id.iv_all, R.id.tv_see_all})
    public void onViewClicked(View view) {
        // iv_all, tv_see_all and iv_tab2 share one case, so all three open ShoppingActivity;
        // iv_tab3 only shows a toast.
        switch (view.getId()) {
            case R.id.iv_all:
            case R.id.tv_see_all:
            case R.id.iv_tab2:
                //全部分类
                startActivity(new Intent(getActivity(), ShoppingActivity.class));
                break;
            case R.id.iv_tab1:
                //信用卡申请
                startActivity(new Intent(getActivity(), CreditCardListActivity.class));
                break;
            case R.id.iv_tab3:
                CustomToast.showToast(getActivity(), "功能开发中，暂不可用");
                break;
            case R.id.iv_tab4:
                //意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }

    /**
     * Shows a full-window popup from toast_function_developing that slides in from the bottom;
     * both of its buttons only dismiss it.
     */
    private void ApplyForCardsPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.toast_function_developing, null);
        // The final true already makes the popup focusable; the setFocusable call below sets the
        // same value.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        //使其聚集
        popupWindow.setFocusable(true);
        // 不允许在外点击消失
        popupWindow.setOutsideTouchable(false);
        TextView tvTrue = contentView.findViewById(R.id.tv_true);
        tvTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView tvCancle = contentView.findViewById(R.id.tv_cancle);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // 设置背景颜色变暗
        ColorDrawable dw = new ColorDrawable(0x70000000);
        // 0x70000000 is black with alpha 0x70 (112 of 255, about 44%), dimming the screen behind
        // the popup.
        popupWindow.setBackgroundDrawable(dw);
        // With MATCH_PARENT size and zero offsets, the popup covers the window from the bottom
        // edge.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view fields ButterKnife filled in onCreateView.
        bind.unbind();
    }

    /**
     * 是否以宽为基准（否：以高为基准）
     */
    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes the screen adaptation scale against screen height, with
        // getSizeInDp as the design height.
        return false;
    }

    /**
     * 基准尺寸（dp）
     */
    @Override
    public float getSizeInDp() {
        // Design height of 732 dp: on a screen 1464 px tall the adapted density works out to 1464
        // / 732 = 2.
        return 732;
    }

    /**
     * 获取数据成功
     */
    @Override
    public void getDataSuccess(Object object) {
        // Stops the pull-to-refresh spinner if a refresh started this load.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The cast relies on the presenter passing a HomeBean on success.
        homeBean = (HomeBean) object;
        // realState and posterState are saved to preferences for other screens to read; realState
        // is written again at the end of this method.
        PreferencesUtils.putInt(MyApp.context, "realState", homeBean.getRealState());
        PreferencesUtils.putInt(MyApp.context, "posterState", homeBean.getPosterState());
        List<String> images = new ArrayList<>();

        // Banner images are replaced only when the list is non-null and non-empty, so an empty or
        // missing list leaves the previous images showing.
        if (homeBean.getBannerList() != null) {
            if (homeBean.getBannerList().size() > 0) {
                for (int i = 0; i < homeBean.getBannerList().size(); i++) {
                    // Only each banner entry's URL is kept, in list order.
                    images.add(homeBean.getBannerList().get(i).getBannerUrl());
                }
                banner.setImagesUrl(images);
            }
        }
        if (homeBean.getGoodsList() != null) {
            // setNewData replaces the grid contents wholesale; a null goods list leaves the grid
            // as it was.
            adapter.setNewData(homeBean.getGoodsList());
        }
        LoadingDialogUtils.dismiss();
        PreferencesUtils.putInt(MyApp.context, "realState", homeBean.getRealState());
    }

    /**
     * 获取数据错误
     */
    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The error object is cast to JSONObject and its message field is shown as a short toast.
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        LoadingDialogUtils.dismiss();
    }

    /**
     * 刷新处理
     */
    @Override
    public void onRefresh() {
        // Refresh repeats the initial load with the same dialog and request; the spinner is
        // stopped straight away, so the dialog is the only progress shown.
        LoadingDialogUtils.showProgress(getActivity(), "正在加载,请稍后~");
        presenter.getData(this);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
