/*
 * Signs the user in. Login reads the username and password from the bound ILoginView, posts them
 * through the inherited baseModelimpl.BaseQuery to the login endpoint, and hands the reply back to
 * the view.
 */
package com.jay.yixianggou.presenter;

import android.content.Context;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.iview.ILoginView;

import java.util.HashMap;

public class LoginPresenter extends BasePresenter<ILoginView>{

    public LoginPresenter(ILoginView iView, OnNetWorkInfo onNetWorkInfo, OnResultCallback onResultCallback, Context context) {
        super(iView, onNetWorkInfo, onResultCallback, context);
    }

    public void  Login(){
        String userName = iView.getUserName();
        String passWord = iView.getPassWord();
        HashMap<String, String> map = new HashMap<>();
        // The server receives the username under the key phone.
        map.put("phone", userName);
        map.put("password", passWord);
        baseModelimpl.BaseQuery(AppConstants.login,map,context, new OnResultCallback() {
            @Override
            public void setOnSuccessCallback(String resultjson) {
                // The raw reply string goes to the view unchanged, and errors go to
                // getUserInfoErro; the constructor's onResultCallback is bypassed.
                iView.getUserInfo(resultjson);
            }

            @Override
            public void setOnErroCallback(String resulterro) {
                iView.getUserInfoErro(resulterro);
            }
        },onNetWorkInfo);
    }
}
