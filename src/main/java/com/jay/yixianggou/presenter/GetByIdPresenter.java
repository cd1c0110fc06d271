/*
 * Fetches one record for a customer by id. getData builds a multipart POST to testUrl plus getById
 * carrying the saved token, customerId and id, and xUtils runs it asynchronously. A reply whose
 * code is 200 is mapped by Gson onto GetByIdBean and handed to getIdSuccess. Any other code passes
 * the parsed JSONObject to getIdError, and a transport failure passes NetUtils.errorReply() to
 * getIdError.
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.GetByIdBean;
import com.jay.yixianggou.impl.OnGetByIdCallback;
import com.jay.yixianggou.model.IGetByIdModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetByIdPresenter implements IGetByIdModel{

    @Override
    public void getData(int customerId, int id, final OnGetByIdCallback callBack) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.getById);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context,"token");
        // The token travels as a body field named Authorization, not as an HTTP header.
        params.addBodyParameter("Authorization",token);
        params.addBodyParameter("customerId",customerId);
        params.addBodyParameter("id",id);
        LogHelper.trace("GetByIdPresenter" + params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));
                    // optInt yields 0 when code is absent or not numeric, so such replies take the
                    // error branch.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        GetByIdBean getByIdBean = gson.fromJson(result, GetByIdBean.class);
                        callBack.getIdSuccess(getByIdBean);
                    }else {
                        callBack.getIdError(jsonobject);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only printed, and callBack hears nothing in that
                    // case.
                    e.printStackTrace();
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.getIdError(NetUtils.errorReply());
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
