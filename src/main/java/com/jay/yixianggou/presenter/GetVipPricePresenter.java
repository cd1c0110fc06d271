/*
 * Loads the list of member price tiers and reports through OnGetVipPriceResultCallback. getData
 * posts only the stored token, under the Authorization field, as a multipart form via xUtils. When
 * code is 200, Gson maps the reply's data array into GetVipBean, and the success method receives
 * it. Other codes send the raw JSONObject to the error method; transport failures send
 * NetUtils.errorReply() there too.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.GetVipBean;
import com.jay.yixianggou.impl.OnGetVipPriceResultCallback;
import com.jay.yixianggou.model.IGetVipPriceModel;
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
 * 功能：获取会员档位价格
 * ================================================
 */
public class GetVipPricePresenter implements IGetVipPriceModel {

    @Override
    public void getData(final OnGetVipPriceResultCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.getVipPrice);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        LogHelper.trace("GetVipPricePresenter:" + AppConstants.getVipPrice);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 200) {
                        // If data is missing from the reply, getData() on the bean returns null,
                        // not an empty list.
                        GetVipBean bean = new Gson().fromJson(result, GetVipBean.class);
                        callback.setOnGetVipPriceSuccessCallback(bean);
                    } else {
                        callback.setOnGetVipPriceErroCallback(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("GetVipPricePresenter异常原因：" + ex.toString());
                callback.setOnGetVipPriceErroCallback(NetUtils.errorReply());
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
