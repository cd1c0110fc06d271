/*
 * Fetches one page of profit records for a customer over a date range and delivers the parsed
 * result to an OnBaseCallback. getData posts a multipart body containing the stored token,
 * customerId, startDate, endDate, dateState, pageNo and pageSize. On a JSON body with "code" 200,
 * Gson parses the full response into SubordinateProfitBean for getDataSuccess. Other JSON bodies
 * go to getDataError as they arrive. Network errors are logged, and NetUtils.errorReply() is
 * passed to getDataError.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.SubordinateProfitBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.ISubordinateProfitModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubordinateProfitPresenter implements ISubordinateProfitModel {
    @Override
    public void getData(int customerId, String startDate, String endDate, String dateState, int pageNo, int pageSize, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.subordinateProfit);
        params.setMultipart(true);
        // The token is fetched from preferences on every call and carried as the Authorization
        // body field.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        // The three strings are posted as given; nothing here checks their format or that
        // startDate precedes endDate.
        params.addBodyParameter("startDate", startDate);
        params.addBodyParameter("endDate", endDate);
        params.addBodyParameter("dateState", dateState);
        params.addBodyParameter("pageNo", pageNo);
        params.addBodyParameter("pageSize", pageSize);

        LogHelper.trace("SubordinateProfitPresenter" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "code" is absent or not a number, which leads to
                    // getDataError.
                    if (jsonObject.optInt("code")==200){
                        Gson gson = new Gson();
                        SubordinateProfitBean bean = gson.fromJson(result,SubordinateProfitBean.class);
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
                LogHelper.trace("SubordinateProfitPresenter异常信息：" + ex.toString());
                callBack.getDataError(NetUtils.errorReply());
            }

            // A cancelled request produces no callback.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
