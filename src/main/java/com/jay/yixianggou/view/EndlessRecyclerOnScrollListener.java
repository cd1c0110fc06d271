package com.jay.yixianggou.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * ================================================
 * 功能：列表上拉到底时加载更多，每次滑到底只回调一次 onLoadMore
 * ================================================
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 已为多少条数据回调过 onLoadMore；离开底部后复位
     */
    private int mLoadedCount = -1;

    /**
     * 位置从 RecyclerView 当前挂着的 LayoutManager 读取（有的调用方传入的实例并未挂到列表上）
     */
    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        int count = manager.getItemCount();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        if (count == 0 || last < count - 1) {
            mLoadedCount = -1;
        } else if (dy > 0 && count != mLoadedCount) {
            mLoadedCount = count;
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
