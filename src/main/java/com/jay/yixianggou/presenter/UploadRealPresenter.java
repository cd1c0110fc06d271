/*
 * Uploads a customer's real-name details and reports the server reply to an UploadRealCallBack.
 * The details are two files (cardEmblem and cardHead) plus customerName, debitCard, debitPhone,
 * idcard and debitBank. getData posts all of them with the stored token and customerId in one
 * multipart request. A JSON reply with "code" 200 is passed to getUpLoadRealSuccess, and any other
 * JSON reply is passed to getUploadRealError. A network failure is logged and sends
 * NetUtils.errorReply() to getUploadRealError.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.UploadRealCallBack;
import com.jay.yixianggou.model.IUploadRealModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadRealPresenter implements IUploadRealModel {
    @Override
    public void getData(File cardEmblem, File cardHead, String customerName, String debitCard, String debitPhone, int customerId, String idcard, String debitBank, final UploadRealCallBack callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl +AppConstants.upReal);
        params.setMultipart(true);
        // The token is fetched from preferences for every submission and carried as the
        // Authorization field.
        String token = PreferencesUtils.getString(MyApp.context,"token");
        params.addBodyParameter("Authorization", token);
        // Both files and all text fields go in a single request; none is validated or checked for
        // null here.
        params.addBodyParameter("cardEmblem", cardEmblem);
        params.addBodyParameter("cardHead", cardHead);
        params.addBodyParameter("customerName", customerName);
        params.addBodyParameter("debitCard", debitCard);
        params.addBodyParameter("debitPhone", debitPhone);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("idcard", idcard);
        params.addBodyParameter("debitBank", debitBank);

        LogHelper.trace("UploadRealPresenter" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when "code" is missing or not numeric, so such replies go
                    // to getUploadRealError.
                    if (jsonObject.optInt("code") == 200){
                        callBack.getUpLoadRealSuccess(jsonObject);
                    }else {
                        callBack.getUploadRealError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("UploadRealPresenter异常原因：" + ex.toString());
                callBack.getUploadRealError(NetUtils.errorReply());
            }

            // A cancelled submission reaches neither callback.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
