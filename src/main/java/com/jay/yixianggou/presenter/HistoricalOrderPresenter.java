/*
 * Fetches a customer's historical orders by posting the stored token and the customer id to the
 * historical-order endpoint with xUtils, then reports through the given OnBaseCallback. A reply
 * whose code field is 200 is parsed by Gson into HistoricalOrderBean and passed to getDataSuccess;
 * any other code passes the parsed JSONObject to getDataError, and a network failure passes
 * NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.HistoricalOrderBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IHistoricalOrderModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HistoricalOrderPresenter implements IHistoricalOrderModel {

    @Override
    public void getData(int customerId, final OnBaseCallback callBack) {
        // The address joins AppConstants.testUrl with the historicalOrder path.
        final RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.historicalOrder);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        // The token travels as a body field named Authorization, not as an HTTP header.
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId",customerId);
        // params carry the token, so only the customer id is logged
        LogHelper.trace( "HistoricalOrderPresenter customerId="+ customerId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // The reply is parsed twice: first as a JSONObject to read code, then by Gson
                    // into the bean only for code 200; optInt gives 0 when code is missing, which
                    // routes to getDataError.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        Gson gson = new Gson();
                        HistoricalOrderBean bean = gson.fromJson(result, HistoricalOrderBean.class);
                        callBack.getDataSuccess(bean);
                    } else {
                        callBack.getDataError(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception text is logged before the generic error reply is sent to the
                // callback.
                LogHelper.trace( "HistoricalOrderPresenter异常原因：" + ex.toString());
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
