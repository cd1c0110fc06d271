/*
 * Uploads a poster file for a customer and reports the server reply to an UploadPosterCallBack.
 * getData posts a multipart body with the stored token, customerId and the file. The reply's
 * "code" is logged first. A value of 200 passes the JSONObject to uploadPosterSuccess; any other
 * value passes it to uploadPosterError and logs the server "message". A transport failure logs the
 * exception and sends NetUtils.errorReply() to uploadPosterError.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.UploadPosterCallBack;
import com.jay.yixianggou.model.IUploadPosterModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpPosterPresenter implements IUploadPosterModel {
    @Override
    public void getData(int customerId, File file, final UploadPosterCallBack callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.upPoster);
        params.setMultipart(true);
        // The token is read anew from preferences for each upload and sent as the Authorization
        // field.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        // The file is attached as the part named "file"; it is not checked for existence before
        // posting.
        params.addBodyParameter("file", file);
        LogHelper.trace("上传海报:::" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // The code is logged before branching; a missing or non-numeric "code" shows
                    // as 0 and leads to the error branch.
                    LogHelper.trace("code:" + jsonobject.optInt("code"));
                    if (jsonobject.optInt("code") == 200) {
                        callBack.uploadPosterSuccess(jsonobject);
                    } else {
                        callBack.uploadPosterError(jsonobject);
                        // Logged after uploadPosterError; optString gives an empty string when
                        // "message" is missing.
                        LogHelper.trace("message:" + jsonobject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("UpPosterPresenter:---onError----" + ex.toString());
                callBack.uploadPosterError(NetUtils.errorReply());
            }

            // Cancellation is ignored, so neither upload callback fires for a cancelled post.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
