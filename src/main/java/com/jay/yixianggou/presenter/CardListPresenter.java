/*
 * Fetches a customer's card list from the cardList endpoint and returns it as a CardListBean
 * through OnBaseCallback. getData posts the stored token and customerId with xUtils, without
 * calling setMultipart. A reply with code 200 is mapped by Gson into CardListBean; other replies
 * go to getDataError as the parsed JSONObject.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.CardListBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.ICardListModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CardListPresenter implements ICardListModel {
    @Override
    public void getData(int customerId , final OnBaseCallback callBack) {
        String cardList = AppConstants.testUrl+ AppConstants.cardList;
        RequestParams params =new RequestParams(cardList);
        String token  = PreferencesUtils.getString(MyApp.context, "token");


        params.addBodyParameter("Authorization", token );
        params.addBodyParameter("customerId", customerId );
        LogHelper.trace("AppPayPresenter:"+cardList);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The body is parsed twice: once into a JSONObject to read code, then again by
                    // Gson for the bean. optInt yields 0 for a missing code, which lands in the
                    // error branch.
                    if (jsonObject.optInt("code")==200){
                        Gson gson = new Gson();
                        CardListBean cardListBean = gson.fromJson(result, CardListBean.class);

                        callBack.getDataSuccess(cardListBean);
                    }else {
                        callBack.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; getDataSuccess and getDataError are both
                    // skipped.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("ConfirmCardPresenter异常原因："+ex.toString());
                // Every transport failure, whatever its cause, reaches the caller as the same
                // generic NetUtils reply; the exception itself is kept only in the log.
                callBack.getDataError(NetUtils.errorReply());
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
