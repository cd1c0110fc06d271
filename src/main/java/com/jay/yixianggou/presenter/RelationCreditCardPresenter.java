package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IRelationCreditCardModel;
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
 * 功能：快捷还款：用验证码关联信用卡通道
 * ================================================
 */
public class RelationCreditCardPresenter implements IRelationCreditCardModel {

    @Override
    public void getData(String openOrderId, String passageCreditCardId, String sendCode, final OnBaseCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.relationCreditCard);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("openOrderId", openOrderId);
        params.addBodyParameter("passageCreditCardId", passageCreditCardId);
        params.addBodyParameter("sendCode", sendCode);
        LogHelper.trace("RelationCreditCardPresenter:" + AppConstants.relationCreditCard);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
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
                LogHelper.trace("RelationCreditCardPresenter异常原因：" + ex.toString());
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
