/*
 * Loads one page of a customer's bill records from the cashRegisterBill endpoint and delivers them
 * as a CashRegisterBillBean. getData posts the stored token, customerId, pageNo and pageSize as
 * multipart fields through xUtils. The response is checked for code 200 via a JSONObject and then
 * parsed in full by Gson. Other codes send the JSONObject to getDataError, and network errors send
 * NetUtils.errorReply.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.CashRegisterBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.ICashRegisterBillModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CashRegisterBillPresenter implements ICashRegisterBillModel {
    @Override
    public void getData(int customerId, int pageNo, int pageSize, final OnBaseCallback callBack) {
        String url = AppConstants.testUrl+ AppConstants.cashRegisterBill;
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId",customerId);
        // pageNo and pageSize are sent as given, with no range check here.
        params.addBodyParameter("pageNo",pageNo);
        params.addBodyParameter("pageSize",pageSize);

        LogHelper.trace("CashRegisterBillPresenter:"+url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));

                    // Only a code of exactly 200 counts; optInt turns a missing code into 0, which
                    // sends the whole reply to getDataError.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        CashRegisterBillBean cashRegisterBillBean = gson.fromJson(result, CashRegisterBillBean.class);
                        callBack.getDataSuccess(cashRegisterBillBean);

                    }else {

                        callBack.getDataError(jsonobject);
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON is only printed and reaches neither callback.
                    e.printStackTrace();
                }
            }

            // Cancellation reaches no callback.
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
