/*
 * Fetches the customer's poster address and reports through OnBaseCallback. getData posts the
 * stored token and the customer id as a multipart form via xUtils. With code 200, Gson maps the
 * reply's top-level data string into PosterListBean, which goes to getDataSuccess. Other codes
 * reach getDataError with the JSONObject; transport failures reach it with NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.PosterListBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IPosterListModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * ================================================
 * 功能：获取我的海报
 * ================================================
 */
public class PosterListPresenter implements IPosterListModel {

    @Override
    public void getData(int customerId, final OnBaseCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.posterList);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        LogHelper.trace("PosterListPresenter:" + AppConstants.posterList);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        // The JSONObject built above is used only to read code. Gson reparses the
                        // same text for the bean, and a missing data key leaves getData() null.
                        PosterListBean bean = new Gson().fromJson(result, PosterListBean.class);
                        callback.getDataSuccess(bean);
                    } else {
                        callback.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("PosterListPresenter异常原因：" + ex.toString());
                callback.getDataError(NetUtils.errorReply());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
