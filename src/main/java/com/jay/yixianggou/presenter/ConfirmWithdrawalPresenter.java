/*
 * Submits a withdrawal and reports through OnBaseResultCallback. The request carries an int
 * amount, a type and a verification code. getData posts a multipart form to the test base URL plus
 * the withdrawal path, with the stored token as the Authorization field. On code 200 the whole
 * JSONObject goes to the success callback without bean parsing; other codes pass that object to
 * the error callback.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.IconfirmWithdrawalModel;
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
 * 功能：确认提现
 * ================================================
 */
public class ConfirmWithdrawalPresenter implements IconfirmWithdrawalModel {

    @Override
    public void getData(int type, int amount, String huginCode, final OnBaseResultCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.confirmWithdrawal);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("type", type);
        // amount is an int, so only whole-unit sums can be sent through this method.
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("huginCode", huginCode);
        LogHelper.trace("ConfirmWithdrawalPresenter:" + AppConstants.confirmWithdrawal);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        callback.setOnSuccessCallback(jsonObject);
                    } else {
                        // Also reached when code is absent, since optInt then returns 0.
                        callback.setOnErroCallback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("ConfirmWithdrawalPresenter异常原因：" + ex.toString());
                // Using NetUtils.errorReply() here lets the same error callback handle both server
                // rejections and transport failures.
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
