/*
 * Fetches withdrawal data for one customer and returns it as a CashWithdrawalBean through
 * OnBaseResultCallback. getData sends the stored token and customerId as multipart form fields to
 * the cashWithdrawal endpoint with xUtils. The reply's code is logged and tested on a JSONObject.
 * At 200, Gson re-parses the body into the bean for setOnSuccessCallback; otherwise the JSONObject
 * goes to setOnErroCallback, and transport errors yield NetUtils.errorReply.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.CashWithdrawalBean;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.ICashWithdrawalModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CashWithdrawalPresenter implements ICashWithdrawalModel {
    @Override
    public void getData(int customerId, final OnBaseResultCallback callBack) {

        String cashWithdrawal = AppConstants.testUrl+AppConstants.cashWithdrawal;
        RequestParams params = new RequestParams(cashWithdrawal);
        params.setMultipart(true);
        // The token is read on every call, so the most recently saved token is the one sent.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);

        LogHelper.trace("CashWithdrawalPresenter:"+cashWithdrawal);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));

                    // optInt maps a missing or non-numeric code to 0, sending the reply down the
                    // error path.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        CashWithdrawalBean cashWithdrawalBean = gson.fromJson(result, CashWithdrawalBean.class);
                        callBack.setOnSuccessCallback(cashWithdrawalBean);

                    }else {

                        callBack.setOnErroCallback(jsonobject);
                    }
                } catch (JSONException e) {
                    // Unparsable replies are only printed, and the caller gets no callback.
                    e.printStackTrace();
                }
            }

            // Cancellation invokes no callback.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.setOnErroCallback(NetUtils.errorReply());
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
