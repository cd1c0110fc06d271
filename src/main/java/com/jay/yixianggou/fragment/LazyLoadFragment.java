/*
 * Base fragment that inflates a subclass layout and calls lazyLoad() once per created view. The
 * call happens at the first moment the view exists, the fragment is attached, its visible hint is
 * true and it is not hidden. Every visibility or lifecycle hook funnels into tryLoad(), so
 * whichever event completes these conditions last triggers the load.
 */
package com.jay.yixianggou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ================================================
 * 功能：懒加载基类，页面第一次可见时才调用 lazyLoad()
 * ================================================
 */
public abstract class LazyLoadFragment extends Fragment {

    private View rootView;
    /**
     * Cleared in onDestroyView, so a recreated view loads again.
     */
    private boolean isLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(setContentView(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while rootView is still null. In that case
        // tryLoad does nothing, and onViewCreated performs the load later.
        tryLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        isLoaded = false;
    }

    /**
     * 视图已创建、已附着、可见且未加载过时加载一次
     */
    private void tryLoad() {
        if (rootView != null && !isLoaded && getActivity() != null && getUserVisibleHint() && !isHidden()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window rootView is null, and
     * this throws NullPointerException.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 布局 id
     */
    protected abstract int setContentView();

    /**
     * 第一次可见时加载数据
     */
    protected abstract void lazyLoad();
}
