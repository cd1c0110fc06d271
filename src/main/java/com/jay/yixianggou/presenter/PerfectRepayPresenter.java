/*
 * Creates a repayment plan for a credit card. getData sends the token, amount, area, dates,
 * customerId, frequency, creditCardId and type as a multipart POST to testUrl plus formulatePlan.
 * A code 200 reply is mapped by Gson onto PerfectRepaymentBean for getDataSuccess, and other codes
 * pass the parsed JSONObject to getDataError. A transport failure logs the exception and passes
 * NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.PerfectRepaymentBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IPerfectRepayModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PerfectRepayPresenter implements IPerfectRepayModel {

    @Override
    public void getData(String amount, String area, String dates, int customerId, int frequency, int creditCardId, String type, final OnBaseCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.formulatePlan);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context,"token");
        params.addBodyParameter("Authorization",token);
        // amount, dates and type are strings sent exactly as given, so the caller must apply any
        // formatting first.
        params.addBodyParameter("amount",amount);
        params.addBodyParameter("area",area);
        params.addBodyParameter("dates",dates);
        params.addBodyParameter("customerId",customerId);
        // frequency and creditCardId go out as integers with no range check.
        params.addBodyParameter("frequency",frequency);
        params.addBodyParameter("creditCardId",creditCardId);
        params.addBodyParameter("type",type);
        LogHelper.trace("完美还款计划:" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));
                    // Example: a reply with code 500 hands that JSONObject to getDataError and no
                    // bean is built.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        PerfectRepaymentBean perfectRepaymentBean = gson.fromJson(result, PerfectRepaymentBean.class);
                        callback.getDataSuccess(perfectRepaymentBean);
                    }else {
                        callback.getDataError(jsonobject);
                    }
                } catch (JSONException e) {
                    // Invalid JSON is printed and the callback is skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("PerfectRepayPresenter:"+"---onError----"+ex.toString());
                callback.getDataError(NetUtils.errorReply());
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
