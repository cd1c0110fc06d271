/*
 * Fetches one page of repayment-bill records for a plan and reports the outcome to an
 * OnBaseCallback. getData posts the stored token, planId, pageNo and pageSize as a multipart body.
 * In the response handler, a JSON body with "code" 200 is deserialized by Gson into
 * RepaymentBillBean and passed to getDataSuccess. Any other JSON body is given to getDataError and
 * its "message" field is logged. A network failure passes NetUtils.errorReply() to getDataError,
 * so callers handle server and transport errors through one method.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.RepaymentBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IQueryRepaymentBillModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QueryRepaymentBillPresenter implements IQueryRepaymentBillModel {
    @Override
    public void getData(int planId, int pageNo, int pageSize, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.queryRepaymentBill);
        params.setMultipart(true);
        // The token is re-read from preferences for each request and travels as the multipart
        // field Authorization.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("planId",planId);
        params.addBodyParameter("pageNo",pageNo);
        params.addBodyParameter("pageSize",pageSize);
        LogHelper.trace("QueryRepaymentBillPresenter" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-numeric "code" reads as 0 through optInt, which sends the
                    // body down the error branch.
                    if (jsonObject.optInt("code") == 200){
                        Gson gson = new Gson();
                        RepaymentBillBean bean = gson.fromJson(result,RepaymentBillBean.class);
                        callBack.getDataSuccess(bean);
                    }else {
                        callBack.getDataError(jsonObject);
                        // This log runs after getDataError returns; optString yields an empty
                        // string when "message" is absent.
                        LogHelper.trace("message:" + jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("QueryRepaymentBillPresenter" + ex.toString());
                callBack.getDataError(NetUtils.errorReply());
            }

            // A cancelled request calls neither getDataSuccess nor getDataError.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
