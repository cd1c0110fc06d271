/*
 * Runs a POST request off the calling thread: BaseQuery hands a task to the shared
 * ThreadPoolManager pool. That task passes url, form map, context and both callbacks unchanged to
 * the OkHttpUtils singleton's postAsync, so results reach the caller only through those callbacks.
 */
package com.jay.yixianggou.model.model_impl;

import android.content.Context;

import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.model.BaseModel;
import com.jay.yixianggou.utils.OkHttpUtils;
import com.jay.yixianggou.utils.ThreadPoolManager;

import java.util.Map;

public class BaseModelimpl implements BaseModel {
    @Override
    public void BaseQuery(final String url, final Map<String, String> map, final Context context, final OnResultCallback resultCallback, final OnNetWorkInfo onNetWorkInfo) {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //开启子线程进行网络请求
                OkHttpUtils.getOkHttpUtilsInstance().postAsync(url, map, resultCallback, context, onNetWorkInfo);
            }
        });


    }
}
