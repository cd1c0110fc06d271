/*
 * Sends user feedback text with an attached file for a customer and reports the reply to an
 * UploadFeedbackCallBack. getData posts a multipart body with the stored token, content,
 * customerId and file. A JSON reply with "code" 200 is given as a JSONObject to
 * uploadFeedbackSuccess. Any other JSON reply goes to uploadFeedbackError. A network failure is
 * logged and NetUtils.errorReply() is passed to uploadFeedbackError, so both kinds of failure
 * arrive at one method.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.UploadFeedbackCallBack;
import com.jay.yixianggou.model.IUploadFeedbackModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadFeedbackPresenter implements IUploadFeedbackModel {
    @Override
    public void getData(String content, int customerId, File file, final UploadFeedbackCallBack callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.upSuggest);
        params.setMultipart(true);
        // The token comes from preferences on every call and is posted as the Authorization field.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        // content and the file are posted as given; no length or null check is done here.
        params.addBodyParameter("content",content);
        params.addBodyParameter("customerId",customerId);
        params.addBodyParameter("file",file);
        LogHelper.trace("UploadFeedbackPresenter:" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 for a missing or non-numeric "code", which selects
                    // uploadFeedbackError.
                    if (jsonObject.optInt("code") == 200){
                        callBack.uploadFeedbackSuccess(jsonObject);
                    }else {
                        callBack.uploadFeedbackError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("FeedbackPresenter异常原因：" + ex.toString());
                callBack.uploadFeedbackError(NetUtils.errorReply());
            }

            // A cancelled upload reaches neither callback method.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
