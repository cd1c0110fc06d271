/*
 * Loads one page of a customer's bill records from the queryExtractBill endpoint and returns them
 * as an ExtractBillBean through OnBaseCallback. getData posts the stored token, customerId, pageNo
 * and pageSize as multipart form fields via xUtils. A code of 200 has Gson map the full body into
 * ExtractBillBean, and other codes hand the parsed JSONObject to getDataError. Transport failures
 * log the exception and send NetUtils.errorReply.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.ExtractBillBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IExtractBillModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExtractBillPresenter implements IExtractBillModel {
    @Override
    public void getData(int customerId, int pageNo, int pageSize, final OnBaseCallback callBack) {
        String queryExtractBill = AppConstants.testUrl+ AppConstants.queryExtractBill;
        RequestParams params = new RequestParams(queryExtractBill);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");

        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("pageNo", pageNo);
        // pageNo and pageSize are passed on as given; no range check happens here.
        params.addBodyParameter("pageSize", pageSize);
        LogHelper.trace("ExtractBillPresenter"+queryExtractBill);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The body is parsed twice, first to read code and then by Gson. optInt turns
                    // a missing code into 0, which counts as an error.
                    if (jsonObject.optInt("code")==200){
                        Gson gson = new Gson();
                        ExtractBillBean extractBillBean = gson.fromJson(result, ExtractBillBean.class);
                        callBack.getDataSuccess(extractBillBean);
                    }else {
                        callBack.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed and neither callback fires.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("ExtractBillPresenter"+ex.toString());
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
