/*
 * Fetches one page of consume-bill records for a plan and hands the parsed result to an
 * OnBaseCallback. getData builds a multipart POST from the stored token, planId, pageNo and
 * pageSize, then the xUtils callback decides the outcome. A JSON body whose "code" is 200 is
 * parsed a second time by Gson into ConsumeBillBean and passed to getDataSuccess. Any other JSON
 * body goes unchanged to getDataError, and a transport failure sends NetUtils.errorReply() to
 * getDataError.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.ConsumeBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IQueryConsumeBillModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QueryConsumeBillPresenter implements IQueryConsumeBillModel {

    @Override
    public void getData(int planId, int pageNo, int pageSize, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.queryConsumeBill);
        params.setMultipart(true);
        // The token is read from preferences on every call, so a newly stored token is used by the
        // next request; it is sent as a body field named Authorization, not as an HTTP header.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("planId",planId);
        params.addBodyParameter("pageNo",pageNo);
        params.addBodyParameter("pageSize",pageSize);
        LogHelper.trace("QueryConsumeBillPresenter" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "code" is missing or not numeric, so such a body is
                    // routed to getDataError.
                    if (jsonObject.optInt("code") == 200){
                        Gson gson = new Gson();
                        ConsumeBillBean bean = gson.fromJson(result,ConsumeBillBean.class);
                        callBack.getDataSuccess(bean);
                    }else {
                        callBack.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("QueryConsumeBillPresenter" + ex.toString());
                callBack.getDataError(NetUtils.errorReply());
            }

            // Cancellation is also left empty, so a cancelled request reaches neither callback
            // method.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
