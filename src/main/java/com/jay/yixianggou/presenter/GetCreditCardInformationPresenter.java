/*
 * Loads the customer's debit-card details. getData posts the token and customerId as a multipart
 * form to testUrl plus getDebitCard, then routes the asynchronous reply to OnBaseCallback. Code
 * 200 turns the whole response into a DebitCardBean for getDataSuccess, and any other code hands
 * the raw JSONObject to getDataError. A network failure logs the exception and hands
 * NetUtils.errorReply() to getDataError.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.DebitCardBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IGetCreditCardInformationModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取储蓄卡信息
 */

public class GetCreditCardInformationPresenter implements IGetCreditCardInformationModel{

    @Override
    public void getData(int customerId, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.getDebitCard);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        // Authorization is added as a form field, so the token is carried in the request body.
        params.addBodyParameter("Authorization",token);
        params.addBodyParameter("customerId",customerId);
        LogHelper.trace("GetCreditCardInformationPresenter:"+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));
                    // Gson parses the full reply text again rather than a sub-object. A missing or
                    // non-numeric code reads as 0 and lands in the else branch.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        DebitCardBean debitCardBean = gson.fromJson(result, DebitCardBean.class);
                        callBack.getDataSuccess(debitCardBean);
                    }else {
                        callBack.getDataError(jsonobject);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, leaving callBack uncalled.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("GetCreditCardInformationPresenter:"+"---onError----"+ex.toString());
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
