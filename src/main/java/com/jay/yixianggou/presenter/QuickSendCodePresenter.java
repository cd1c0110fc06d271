package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.QuickSendCodeBean;
import com.jay.yixianggou.impl.OnSendCodeCallback;
import com.jay.yixianggou.model.IQuickSendCodeModel;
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
 * 功能：快捷还款：开通信用卡通道（需要时发送验证码）
 * ================================================
 */
public class QuickSendCodePresenter implements IQuickSendCodeModel {

    @Override
    public void getData(int customerId, int creditCardId, final OnSendCodeCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.quickSendCode);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("creditCardId", creditCardId);
        LogHelper.trace("QuickSendCodePresenter:" + AppConstants.quickSendCode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        QuickSendCodeBean bean = new Gson().fromJson(result, QuickSendCodeBean.class);
                        callback.SendCodeSuccessCallback(bean);
                    } else {
                        callback.SendCodeErroCallback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("QuickSendCodePresenter异常原因：" + ex.toString());
                callback.SendCodeErroCallback(NetUtils.errorReply());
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
