/*
 * Uploads a profile head image file for a customer and reports the result to an
 * OnUploadHeadCallback. getData posts a multipart body with the stored token, customerId and
 * headFile. The reply's "code" is logged; 200 sends the JSONObject to uploadHeadSuccess. Any other
 * code sends it to uploadHeadError and logs the server "message". A transport failure sends
 * NetUtils.errorReply() to uploadHeadError.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnUploadHeadCallback;
import com.jay.yixianggou.model.IUploadHeadModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadHeadPresenter implements IUploadHeadModel {
    @Override
    public void getData(int customerId, File headFile, final OnUploadHeadCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.upHead);
        params.setMultipart(true);
        // The token is read from preferences each time and posted under the Authorization name.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        // The image is sent as the multipart part named headFile.
        params.addBodyParameter("headFile", headFile);
        LogHelper.trace("上传头像:::" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    // A missing or non-numeric "code" logs and compares as 0, so it takes the
                    // error branch.
                    LogHelper.trace("code:" + jsonobject.optInt("code"));
                    if (jsonobject.optInt("code") == 200) {
                        callBack.uploadHeadSuccess(jsonobject);
                    } else {
                        callBack.uploadHeadError(jsonobject);
                        LogHelper.trace("message:" + jsonobject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The throwable is not logged here; only the reply from NetUtils.errorReply() reaches
            // the callback.
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                callBack.uploadHeadError(NetUtils.errorReply());
            }

            // Cancellation is ignored, so a cancelled upload gives no callback.
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
