/*
 * Submits a withdrawal for a customer against a chosen credit card and returns the server's answer
 * as a CashRegisterWithdrawalBean. getData posts the stored token, customerId, creditCardId,
 * amount and service charge as multipart form fields to the cashRegisterWithdrawal endpoint with
 * xUtils. On a code of 200, Gson maps the whole body into the bean for getDataSuccess. Any other
 * code hands the parsed JSONObject to getDataError.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.CashRegisterWithdrawalBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.ICashRegisterWithdrawalModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CashRegisterWithdrawalPresenter implements ICashRegisterWithdrawalModel {
    @Override
    public void getData(int customerId, int creditCardId, String extractAmount, String serviceCharge, final OnBaseCallback callBack) {
        String cashRegisterWithdrawal = AppConstants.testUrl+ AppConstants.cashRegisterWithdrawal;
        RequestParams params = new RequestParams(cashRegisterWithdrawal);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization",token);
        params.addBodyParameter("customerId",customerId);
        params.addBodyParameter("creditCardId",creditCardId);
        // extractAmount and serviceCharge travel as strings exactly as the caller formats them.
        // Nothing here parses, rounds or checks them, so a value such as "100.00" is sent
        // unchanged.
        params.addBodyParameter("extractAmount",extractAmount);
        params.addBodyParameter("serviceCharge",serviceCharge);

        LogHelper.trace("CashRegisterWithdrawalPresenter:"+cashRegisterWithdrawal);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when code is missing, so such a reply counts as an error.
                    if (jsonObject.optInt("code")==200){
                        Gson gson = new Gson();
                        CashRegisterWithdrawalBean cashRegisterWithdrawalBean = gson.fromJson(result, CashRegisterWithdrawalBean.class);
                        callBack.getDataSuccess(cashRegisterWithdrawalBean);
                    }else {

                        callBack.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed; neither callback fires.
                    e.printStackTrace();
                }
            }

            // Cancellation is swallowed, so callBack hears nothing.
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
