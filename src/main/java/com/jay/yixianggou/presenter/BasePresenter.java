/*
 * Generic base holding what a presenter needs: the view of type T, the network-state and result
 * callbacks, a Context, and a BaseModelimpl. The constructor creates a new BaseModelimpl for each
 * instance, and subclasses issue their queries through it.
 */
package com.jay.yixianggou.presenter;

import android.content.Context;

import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.model.model_impl.BaseModelimpl;

public abstract class BasePresenter<T> {
    protected T iView;


    protected OnNetWorkInfo onNetWorkInfo;
    protected OnResultCallback onResultCallback;
    protected Context context;
    protected BaseModelimpl baseModelimpl;

    public BasePresenter(T iView, OnNetWorkInfo onNetWorkInfo, OnResultCallback onResultCallback, Context context) {
        this.iView = iView;
        this.onNetWorkInfo = onNetWorkInfo;
        this.context = context;
        this.onResultCallback = onResultCallback;
        baseModelimpl = new BaseModelimpl();
    }
}
