/*
 * Posts an address form to the addAddress endpoint with xUtils and reports the outcome through
 * OnBaseAddressCallback. getData builds a multipart request, reads the stored token and sends it
 * along with the address fields. The response handler parses the body as JSON and picks success or
 * error by its code field. Network failures and unparsable bodies both end in getAddressError with
 * the NetUtils.errorReply object.
 */
package com.jay.yixianggou.presenter;

import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseAddressCallback;
import com.jay.yixianggou.model.IAddAddressModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddAddressPresenter implements IAddAddressModel {
    @Override
    public void getData(String consigneeArea, String consigneeName, String consigneePhone,
                        String consigneeStreet, int customerId, int id, final OnBaseAddressCallback callback) {
        String addAddress = AppConstants.testUrl+ AppConstants.addAddress;
        RequestParams params = new RequestParams(addAddress);
        params.setMultipart(true);

        // The token is read from preferences under the "token" key on every call. It travels as a
        // body field named Authorization, not as an HTTP header.
        String token  = PreferencesUtils.getString(MyApp.context, "token");


        params.addBodyParameter("Authorization", token);
        params.addBodyParameter("consigneeArea", consigneeArea );
        params.addBodyParameter("consigneeName", consigneeName );
        params.addBodyParameter("consigneePhone", consigneePhone );
        params.addBodyParameter("consigneeStreet", consigneeStreet );
        params.addBodyParameter("customerId",customerId );
        params.addBodyParameter("id",id );

        LogHelper.trace("AddAddressPresenter"+addAddress);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when code is missing or not numeric, so such replies fall
                    // into the error branch; only exactly 200 counts as success.
                    if (jsonObject.optInt("code")==200){
                        callback.getAddressSuccess(jsonObject);
                    }else {
                        callback.getAddressError(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON is reported as the generic error reply, so every
                    // path through onSuccess reaches the callback.
                    callback.getAddressError(NetUtils.errorReply());
                }
            }

            // Cancellation and completion call nothing.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.getAddressError(NetUtils.errorReply());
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
