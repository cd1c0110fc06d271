/*
 * Loads home-screen data for the signed-in user. getData takes no customer argument; it reads both
 * the token and the customer id from preferences, posts them to testUrl plus homeData, and reports
 * back through OnBaseCallback. Code 200 maps the reply to HomeBean for getDataSuccess, and any
 * other code forwards the JSONObject to getDataError. A transport error forwards
 * NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.HomeBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IGetHomeDataModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetHomeDataPresenter implements IGetHomeDataModel{

    @Override
    public void getData(final OnBaseCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.homeData);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        // The customer id is whatever value was last stored under the key id, so callers cannot
        // ask for a different customer.
        int id = PreferencesUtils.getInt(MyApp.context, "id");
        params.addBodyParameter("Authorization",token);
        params.addBodyParameter("customerId",id);
        LogHelper.trace("首页:::"+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));
                    // Only code 200 counts as success, and a missing code reads as 0 via optInt.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        HomeBean homeBean = gson.fromJson(result, HomeBean.class);
                        callBack.getDataSuccess(homeBean);
                    }else {
                        callBack.getDataError(jsonobject);
                    }
                } catch (JSONException e) {
                    // An unparseable body is printed and no callback fires.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("GetHomeDataPresenter:"+"---onError----"+ex.toString());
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
