/*
 * Loads one page of a customer's profit statement. getData posts the token, customerId, pageNo and
 * pageSize to testUrl plus queryProfitStatement and reports through OnBaseCallback. Code 200 maps
 * the reply onto ProfitStatementBean for getDataSuccess, and another code passes the JSONObject to
 * getDataError. Both a network failure and a body that is not JSON pass NetUtils.errorReply() to
 * getDataError.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.ProfitStatementBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IProfitStatementModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ProfitStatementPresenter implements IProfitStatementModel {

    @Override
    public void getData(int customerId, int pageNo, int pageSize, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.queryProfitStatement);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        // Paging values are passed through unchanged.
        params.addBodyParameter("pageNo", pageNo);
        params.addBodyParameter("pageSize", pageSize);
        LogHelper.trace("ProfitStatementPresenter" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing code reads as 0 via optInt and counts as a failure.
                    if (jsonObject.optInt("code") == 200) {
                        Gson gson = new Gson();
                        ProfitStatementBean profitStatementBean = gson.fromJson(result, ProfitStatementBean.class);
                        callBack.getDataSuccess(profitStatementBean);
                    } else {
                        callBack.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable body is reported with the same value as a network failure, so
                    // callBack still hears back.
                    callBack.getDataError(NetUtils.errorReply());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the log keeps the exception text; callBack receives the generic errorReply
                // value.
                LogHelper.trace("ProfitStatementPresenter" + ex.toString());
                callBack.getDataError(NetUtils.errorReply());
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
