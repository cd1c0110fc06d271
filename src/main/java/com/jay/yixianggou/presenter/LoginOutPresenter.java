/*
 * Logs a customer out on the server and reports through IBaseCallBack. getData posts the stored
 * token and the customer id as a multipart form through xUtils. When code is 200 it hands the
 * parsed JSONObject to getDataSuccess, otherwise to getDataError. Transport failures reach
 * getDataError with NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.model.IloginOutModel;
import com.jay.yixianggou.model.model_impl.IBaseCallBack;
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
 * 功能：退出登录
 * ================================================
 */
public class LoginOutPresenter implements IloginOutModel {

    @Override
    public void getData(int customerId, final IBaseCallBack callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.loginOut);
        params.setMultipart(true);
        // Read from preferences at call time. This method never clears it, so any local sign-out
        // cleanup happens outside it.
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        LogHelper.trace("LoginOutPresenter:" + AppConstants.loginOut);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 for a missing code, so an empty object {} goes to
                    // getDataError.
                    if (jsonObject.optInt("code") == 200) {
                        callback.getDataSuccess(jsonObject);
                    } else {
                        callback.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("LoginOutPresenter异常原因：" + ex.toString());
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
