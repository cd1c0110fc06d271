/*
 * Drives the password-reset screen. resetPwd posts the phone, new password and verification code
 * from the bound view to the rePassword endpoint. getIdentifyCode posts only the phone to the
 * sendsms endpoint. Both calls go through the inherited baseModelimpl.BaseQuery, passing the
 * inherited context and network listener.
 */
package com.jay.yixianggou.presenter;

import android.content.Context;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.iview.IForgetPwdSecondView;

import java.util.HashMap;

public class ForgetPwdPresenter extends BasePresenter<IForgetPwdSecondView>{

    public ForgetPwdPresenter(IForgetPwdSecondView iView, OnNetWorkInfo onNetWorkInfo, OnResultCallback onResultCallback, Context context) {
        super(iView, onNetWorkInfo, onResultCallback, context);
    }

    //修改密码
    public void resetPwd (){
        String phone = iView.getPhone();
        String password = iView.getPassword();
        String identifyCode = iView.getIdentifyCode();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        // The verification code is sent under the key sendCode.
        map.put("sendCode", identifyCode);
        // An inline callback sends the outcome straight to the view's onSuccess or onErro,
        // bypassing the callback given to the constructor.
        baseModelimpl.BaseQuery(AppConstants.rePassword,map,context, new OnResultCallback() {
            @Override
            public void setOnSuccessCallback(String resultjson) {
                iView.onSuccess(resultjson);
            }

            @Override
            public void setOnErroCallback(String resulterro) {
                iView.onErro(resulterro);
            }
        },onNetWorkInfo);
    }


    //获取验证码
    public void getIdentifyCode (){
        String phone = iView.getPhone();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // Here the constructor's onResultCallback receives the reply, so the SMS result does not
        // pass through the view's onSuccess or onErro.
        baseModelimpl.BaseQuery(AppConstants.sendsms,map,context, onResultCallback,onNetWorkInfo);
    }
}
