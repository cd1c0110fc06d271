/*
 * Sends a credit card's details to the addCard endpoint as a multipart xUtils POST and reports
 * back through OnBaseResultCallback. The stored token goes along as the Authorization form field
 * with the card, billing-day, payment-day and phone values. The reply is parsed as JSON and routed
 * to setOnSuccessCallback or setOnErroCallback. Transport errors go to setOnErroCallback with
 * NetUtils.errorReply.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.model.IAddCreditCardModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddCreditCardPresenter implements IAddCreditCardModel {
    @Override
    public void getData(String bank, String billday, String cardnum, String cvn2, int customerId, String payday,
                        String phone, String validay, final OnBaseResultCallback callBack) {
        String addCredit = AppConstants.testUrl + AppConstants.addCard;
        RequestParams params = new RequestParams(addCredit);
        params.setMultipart(true);
        String token  = PreferencesUtils.getString(MyApp.context, "token");


        params.addBodyParameter("Authorization", token );
        params.addBodyParameter("bank", bank );
        params.addBodyParameter("billday", billday );
        params.addBodyParameter("cardnum", cardnum );
        params.addBodyParameter("cvn2", cvn2 );
        params.addBodyParameter("customerId", customerId );
        params.addBodyParameter("payday", payday );
        params.addBodyParameter("phone", phone );
        params.addBodyParameter("validay", validay );

        LogHelper.trace("AddCreditCardPresenter:"+addCredit);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Success is decided by the integer under "id" being 200, not by a code field.
                    // getInt throws JSONException when id is absent or not a number, and the catch
                    // below takes that case.
                    if (jsonObject.getInt("id")==200){
                        callBack.setOnSuccessCallback(jsonObject);
                    }else {
                        callBack.setOnErroCallback(jsonObject);
                    }
                } catch (JSONException e) {
                    // A parse failure or a missing id is only printed; neither callback runs, so
                    // the caller gets no reply in that case.
                    e.printStackTrace();
                }
            }

            // Cancellation and completion are ignored.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.setOnErroCallback(NetUtils.errorReply());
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
