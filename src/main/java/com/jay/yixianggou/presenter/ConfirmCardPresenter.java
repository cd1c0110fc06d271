/*
 * Posts card details together with a sendCode value to the addCard endpoint and reports through
 * OnBaseCallback. getData adds the stored token, customer, card number, bank, phone, validity,
 * CVN2, bill and payment days and sendCode as form fields, without calling setMultipart. The reply
 * is parsed as JSON and passed whole to getDataSuccess when code is 200, or to getDataError
 * otherwise.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IConfirmCardModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConfirmCardPresenter implements IConfirmCardModel {
    @Override
    public void getData(int customerId, String cardnum, String bank, String phone, String validay,
                        String cvn2, String billday, String payday, String sendCode, final OnBaseCallback callBack) {
        String addCredit = AppConstants.testUrl + AppConstants.addCard;
        RequestParams params = new RequestParams(addCredit);
        String token = PreferencesUtils.getString(MyApp.context, "token");
        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("customerId", customerId);
        params.addBodyParameter("cardnum",cardnum);
        params.addBodyParameter("bank",bank);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("validay",validay);
        params.addBodyParameter("cvn2",cvn2);
        params.addBodyParameter("billday",billday);
        params.addBodyParameter("payday",payday);
        params.addBodyParameter("sendCode",sendCode);

        LogHelper.trace("ConfirmCardPresenter:"+addCredit);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // No bean mapping happens here: the caller receives the raw JSONObject in both
                    // branches. A missing code reads as 0 through optInt and takes the error
                    // branch.
                    if (jsonObject.optInt("code")==200){
                        callBack.getDataSuccess(jsonObject);
                    }else {
                        callBack.getDataError(jsonObject);
                    }
                } catch (JSONException e) {
                    // A non-JSON reply is only printed; neither callback runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogHelper.trace("ConfirmCardPresenter异常原因："+ex.toString());
                // Transport failures are logged with the exception text, while the caller sees
                // only the generic NetUtils reply.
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
