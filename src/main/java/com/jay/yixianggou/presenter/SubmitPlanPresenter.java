/*
 * Submits a repayment plan, identified by three key strings, and reports the server's reply
 * through an OnBaseResultCallback. getData posts the stored token and the three keys. A JSON body
 * with "code" 200 is passed as a JSONObject to setOnSuccessCallback without further parsing. Any
 * other JSON body goes to setOnErroCallback, and a transport failure sends NetUtils.errorReply()
 * to setOnErroCallback as well.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.ISubmitPlanModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubmitPlanPresenter implements ISubmitPlanModel {
    @Override
    public void getData(String repayPlanDetailsKey, String repayPlansKey, String repayDetailsKey, final OnBaseResultCallback callBack) {
        // Unlike the other presenters shown, this request does not call setMultipart(true).
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.submitPlan);
        // The token is read from preferences each time and sent as a body parameter named
        // Authorization.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("repayPlanDetailsKey", repayPlanDetailsKey);
        params.addBodyParameter("repayPlansKey", repayPlansKey);
        params.addBodyParameter("repayDetailsKey", repayDetailsKey);
        LogHelper.trace("SubmitPlanPresenter:" + params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 for a missing or non-numeric "code", so only an explicit 200
                    // counts as success.
                    if (jsonObject.optInt("code") == 200) {
                        callBack.setOnSuccessCallback(jsonObject);
                    } else {
                        callBack.setOnErroCallback(jsonObject);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("SubmitPlanPresenter:" + ex.toString());
                callBack.setOnErroCallback(NetUtils.errorReply());
            }

            // Cancellation is left empty, so a cancelled submission calls neither callback method.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
