/*
 * Requests the fee for a checkout amount and reports through OnBaseResultCallback. getData builds
 * a multipart POST to the test base URL plus the endpoint path, adds the stored token and the
 * amount, and sends it asynchronously through xUtils. A reply with code 200 is mapped by Gson into
 * CashRegisterChargeBean for the success callback. Any other reply, or a network failure, goes to
 * the error callback.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.CashRegisterChargeBean;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.ICashRegisterChargeModel;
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
 * 功能：收银台：按金额计算手续费
 * ================================================
 */
public class CashRegisterChargePresenter implements ICashRegisterChargeModel {

    @Override
    public void getData(String amount, final OnBaseResultCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.cashRegisterCharge);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("amount", amount);
        LogHelper.trace("CashRegisterChargePresenter:" + AppConstants.cashRegisterCharge);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when code is absent or not numeric, so a body like
                    // {"message":"x"} takes the error branch with the raw JSONObject.
                    if (jsonObject.optInt("code") == 200) {
                        CashRegisterChargeBean bean = new Gson().fromJson(result, CashRegisterChargeBean.class);
                        callback.setOnSuccessCallback(bean);
                    } else {
                        callback.setOnErroCallback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("CashRegisterChargePresenter异常原因：" + ex.toString());
                // Transport failures reach the same error callback, carrying the object built by
                // NetUtils.errorReply().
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
