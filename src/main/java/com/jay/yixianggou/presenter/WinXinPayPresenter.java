package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.WinXinData;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IWinXinPayModel;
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
 * 功能：开通会员：按档位获取微信支付参数
 * ================================================
 */
public class WinXinPayPresenter implements IWinXinPayModel {

    @Override
    public void getData(int customerId, int vipId, final OnBaseCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.winXinPay);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("vipId", vipId);
        LogHelper.trace("WinXinPayPresenter:" + AppConstants.winXinPay);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        WinXinData bean = new Gson().fromJson(result, WinXinData.class);
                        callback.getDataSuccess(bean);
                    } else {
                        callback.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("WinXinPayPresenter异常原因：" + ex.toString());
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
