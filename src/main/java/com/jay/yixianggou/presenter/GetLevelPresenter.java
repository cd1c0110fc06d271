/*
 * Fetches a customer's member level and real-name state. getData posts the stored token and the
 * customer id as a multipart form through xUtils. On a reply with code 200, Gson maps the body
 * onto GetLevelBean, whose level and realState stay 0 if the keys are missing, and the success
 * callback receives the bean. Any other code passes the parsed JSONObject to the error callback,
 * and network failures pass NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.GetLevelBean;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.IGetLevelModel;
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
 * 功能：获取会员等级与实名状态
 * ================================================
 */
public class GetLevelPresenter implements IGetLevelModel {

    @Override
    public void getData(int customerId, final OnBaseResultCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.getLevel);
        params.setMultipart(true);
        // The token is read from the preferences key token on every call, so the next request uses
        // a newly saved token.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        LogHelper.trace("GetLevelPresenter:" + AppConstants.getLevel);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        GetLevelBean bean = new Gson().fromJson(result, GetLevelBean.class);
                        callback.setOnSuccessCallback(bean);
                    } else {
                        callback.setOnErroCallback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("GetLevelPresenter异常原因：" + ex.toString());
                callback.setOnErroCallback(NetUtils.errorReply());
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
