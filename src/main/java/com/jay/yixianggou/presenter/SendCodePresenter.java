package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.model_impl.ISendCodeModel;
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
 * 功能：绑定信用卡时发送短信验证码
 * ================================================
 */
public class SendCodePresenter implements ISendCodeModel {

    @Override
    public void getData(String phone, final OnBaseResultCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.sendCode);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("phone", phone);
        LogHelper.trace("SendCodePresenter:" + AppConstants.sendCode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        callback.setOnSuccessCallback(jsonObject);
                    } else {
                        callback.setOnErroCallback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("SendCodePresenter异常原因：" + ex.toString());
                callback.setOnErroCallback(NetUtils.errorReply());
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
