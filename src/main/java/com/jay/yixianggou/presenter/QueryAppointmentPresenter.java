/*
 * Loads one page of appointments for a customer's credit card. getData posts the token,
 * customerId, creditCardId, pageNo and pageSize to testUrl plus queryAppointment and returns the
 * outcome through OnBaseCallback. Code 200 maps the reply onto QueryAppointmentBean for
 * getDataSuccess. Another code hands the JSONObject to getDataError and then logs its message, and
 * a network failure logs the exception and hands over NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.QueryAppointmentBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IQueryAppointmentModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QueryAppointmentPresenter implements IQueryAppointmentModel {

    @Override
    public void getData(int customerId, int creditCardId, int pageNo, int pageSize, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.queryAppointment);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("creditCardId", creditCardId);
        params.addBodyParameter("pageNo", pageNo);
        // pageNo and pageSize go out exactly as passed, with no bounds applied here.
        params.addBodyParameter("pageSize", pageSize);
        LogHelper.trace("QueryAppointmentPresenter:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-numeric code reads as 0 and is treated as an error.
                    if (jsonObject.optInt("code") == 200) {
                        Gson gson = new Gson();
                        QueryAppointmentBean queryAppointmentBean = gson.fromJson(result, QueryAppointmentBean.class);
                        callBack.getDataSuccess(queryAppointmentBean);
                    } else {
                        callBack.getDataError(jsonObject);
                        // The message is logged only after getDataError returns.
                        LogHelper.trace("message:" + jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed, and callBack is not notified.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("QueryAppointmentPresenter" + ex.toString());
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
