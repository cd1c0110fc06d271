/*
 * Handles user registration through the shared base model inherited from BasePresenter. Each
 * action reads input from the view, packs it into a string map and passes the map to
 * baseModelimpl.BaseQuery with an endpoint constant. RegisterNow submits phone, password, code and
 * referrer phone, and routes its result directly to the view's onSuccess or onErro.
 * RegisterSendSMS requests a code for the phone number and reports through the callback passed to
 * the constructor.
 */
package com.jay.yixianggou.presenter;

import android.content.Context;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.iview.IRegisterView;

import java.util.HashMap;

/**
 * ================================================
 * 功能：注册业务处理
 * ================================================
 */
public class RegisterPresenter extends BasePresenter<IRegisterView> {
    /**
     * All four arguments go to BasePresenter; the iView, baseModelimpl, context, onNetWorkInfo and
     * onResultCallback used below are not declared here.
     */
    public RegisterPresenter(IRegisterView iView, OnNetWorkInfo onNetWorkInfo, OnResultCallback onResultCallback, Context context) {
        super(iView, onNetWorkInfo, onResultCallback, context);
    }

    public void RegisterNow() {
        String phoneNumber = iView.getPhone();
        String password = iView.getPassword();
        String sendCode = iView.getSendCode();

        String referrerPhone = iView.getReferrerPhone();

        // View values are stored exactly as the getters return them; a null becomes a null map
        // value, which HashMap accepts.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phoneNumber);
        map.put("password", password);
        map.put("sendCode", sendCode);
        map.put("referrerPhone", referrerPhone);

        // An inline callback is used instead of the constructor's onResultCallback, so
        // registration results go straight to the view.
        baseModelimpl.BaseQuery(AppConstants.register, map, context, new OnResultCallback() {
            @Override
            public void setOnSuccessCallback(String resultjson) {
                iView.onSuccess(resultjson);
            }

            @Override
            public void setOnErroCallback(String resulterro) {
                iView.onErro(resulterro);
            }
        }, onNetWorkInfo);
    }

    public void RegisterSendSMS() {
        String phone = iView.getPhone();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Unlike RegisterNow, the result goes to the onResultCallback supplied at construction.
        baseModelimpl.BaseQuery(AppConstants.sendsms, map, context, onResultCallback, onNetWorkInfo);
    }
}
