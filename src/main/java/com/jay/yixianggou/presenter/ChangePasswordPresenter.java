/*
 * Sends a password change for one customer and reports through ChangePasswordCallBack. getData
 * posts a multipart form via xUtils, asynchronously, with the stored token under Authorization,
 * the customer id, and the new and old passwords. A reply whose code is 200 goes to
 * changePasswordSuccess as the parsed JSONObject. Other codes and network errors go to
 * changePasswordError.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.ChangePasswordCallBack;
import com.jay.yixianggou.model.IChangePasswordModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * ================================================
 * 功能：修改登录密码
 * ================================================
 */
public class ChangePasswordPresenter implements IChangePasswordModel {

    @Override
    public void getData(int customerId, String newPassword, String oldPassword, final ChangePasswordCallBack callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.changePassword);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        // The method takes newPassword before oldPassword, and each maps to its own named field,
        // so callers must not swap the arguments.
        params.addBodyParameter("newPassword", newPassword);
        params.addBodyParameter("oldPassword", oldPassword);
        LogHelper.trace("ChangePasswordPresenter:" + AppConstants.changePassword);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-numeric code reads as 0 through optInt, so it is treated as
                    // a failure.
                    if (jsonObject.optInt("code") == 200) {
                        callback.changePasswordSuccess(jsonObject);
                    } else {
                        callback.changePasswordError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("ChangePasswordPresenter异常原因：" + ex.toString());
                callback.changePasswordError(NetUtils.errorReply());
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
