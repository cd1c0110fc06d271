/*
 * Loads one page of a customer's friend list. getData posts the token, customerId, pageNo and
 * pageSize as a multipart form to testUrl plus myFriends and reports through OnBaseCallback. A
 * code of 200 maps the reply onto MyFrendsBean for getDataSuccess, and another code passes the
 * JSONObject to getDataError. A network failure passes NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.MyFrendsBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IMyFrendsModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的朋友
 */

public class MyFriendsPresenter implements IMyFrendsModel{

    @Override
    public void getData(int customerId, int pageNo, int pageSize, final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.myFriends);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context,"token");
        params.addBodyParameter("Authorization",token);
        params.addBodyParameter("customerId",customerId);
        // Paging values are sent exactly as given, and nothing here clamps zero or negative
        // values.
        params.addBodyParameter("pageNo",pageNo);
        params.addBodyParameter("pageSize",pageSize);
        LogHelper.trace("MyFrendsPresenter:"+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));
                    // Example: a reply with code 401 goes to getDataError with that object. A
                    // reply lacking code entirely reads as 0 and goes there too.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        MyFrendsBean myFrendsBean = gson.fromJson(result, MyFrendsBean.class);
                        callBack.getDataSuccess(myFrendsBean);
                    }else {
                        callBack.getDataError(jsonobject);
                    }
                } catch (JSONException e) {
                    // Invalid JSON ends here with only a stack trace, so callBack is never told.
                    e.printStackTrace();
                }
            }

            // Cancellation does not reach callBack.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure, whatever ex holds, is reported as the same
                // NetUtils.errorReply() value.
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
