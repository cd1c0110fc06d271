/*
 * Uploads a customer's WeChat number together with an image file to the upQrcode endpoint, and
 * reports the reply to an UploadWXPicCallBack. getData posts a multipart body with the stored
 * token, customerId, wechatNum and wxFile. A JSON reply whose "code" is 200 is passed to
 * upLoadWXPicSuccess. Any other JSON reply goes to upLoadWXPicError. A transport failure is logged
 * and sends NetUtils.errorReply() to upLoadWXPicError.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.UploadWXPicCallBack;
import com.jay.yixianggou.model.IUploadWXPicModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadWXPicPresenter implements IUploadWXPicModel {

    @Override
    public void getData(int customerId, String wechatNum, File wxFile, final UploadWXPicCallBack callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.upQrcode);
        params.setMultipart(true);
        // The token is re-read from preferences on each call and sent as the Authorization body
        // field.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("wechatNum", wechatNum);
        // The image is attached as the part named wxFile; wechatNum is posted as given.
        params.addBodyParameter("wxFile", wxFile);
        LogHelper.trace("UploadWXPicPresenter:" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-numeric "code" reads as 0 through optInt and is routed to
                    // the error method.
                    if (jsonObject.optInt("code") == 200){
                        callBack.upLoadWXPicSuccess(jsonObject);
                    }else {
                        callBack.upLoadWXPicError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("UploadWXPicPresenter" + ex.toString());
                callBack.upLoadWXPicError(NetUtils.errorReply());
            }

            // Cancellation is ignored, so a cancelled upload calls neither method.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
