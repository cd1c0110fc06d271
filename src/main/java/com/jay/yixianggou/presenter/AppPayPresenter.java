/*
 * Requests payment data for an order number from the appPay endpoint and hands the caller a
 * WinXinData object. getData posts the stored token and orderNo as multipart form fields through
 * xUtils. On reply the body is first read as a JSONObject only to check its code, then parsed a
 * second time with Gson into WinXinData when code is 200. Any other code passes the raw JSONObject
 * to setOnErroCallback, and network failures pass NetUtils.errorReply.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.WinXinData;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.IAppPayModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppPayPresenter implements IAppPayModel {

    @Override
    public void getData(String orderNo, final OnBaseResultCallback callback) {
        String appPay = AppConstants.testUrl + AppConstants.appPay;
        RequestParams params = new RequestParams(appPay);
        params.setMultipart(true);


        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("orderNo", orderNo);

        LogHelper.trace("AppPayPresenter:" + appPay);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:" + jsonobject.optInt("code"));

                    // A missing or non-numeric code reads as 0 through optInt, so it takes the
                    // error branch.
                    if (jsonobject.optInt("code") == 200) {
                        Gson gson = new Gson();
                        WinXinData winXinData = gson.fromJson(result, WinXinData.class);
                        callback.setOnSuccessCallback(winXinData);
                    } else {

                        callback.setOnErroCallback(jsonobject);
                    }
                } catch (JSONException e) {
                    // Unparsable JSON is only printed and no callback fires, leaving the caller
                    // without a result.
                    e.printStackTrace();
                }
            }

            // No callback fires on cancellation.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
