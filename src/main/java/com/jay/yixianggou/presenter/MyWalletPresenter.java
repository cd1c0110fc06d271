/*
 * Loads a customer's wallet. getData posts the token and customerId to testUrl plus myWallet as a
 * multipart form and passes the asynchronous result to OnBaseCallback. Code 200 maps the reply
 * onto MyWalletBean for getDataSuccess. Any other code hands the JSONObject to getDataError and
 * then logs its message field, and a network failure hands over NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.MyWalletBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IMyWalletModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyWalletPresenter implements IMyWalletModel{

    @Override
    public void getData(int customerId, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.myWallet);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context,"token");
        params.addBodyParameter("Authorization",token);
        params.addBodyParameter("customerId",customerId);
        LogHelper.trace("MyWalletPresenter:"+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));
                    // The branch depends only on the numeric code, so a 200 reply with sparse
                    // fields still goes to Gson and getDataSuccess.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        MyWalletBean myWalletBean = gson.fromJson(result, MyWalletBean.class);
                        callBack.getDataSuccess(myWalletBean);
                    }else {
                        callBack.getDataError(jsonobject);
                        // The message is logged after the callback returns, so an exception thrown
                        // inside getDataError would skip this log.
                        LogHelper.trace("message:"+jsonobject.optString("message"));
                    }
                } catch (JSONException e) {
                    // A body that fails to parse is only printed and never reported to callBack.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
