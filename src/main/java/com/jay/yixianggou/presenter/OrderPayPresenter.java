/*
 * Submits an order for payment. getData packs the token, the consignee's name, address and phone,
 * and the customer, goods and consignee ids into a multipart POST to testUrl plus orderPay. The
 * reply is parsed once as a JSONObject: code 200 maps it to OrderPayBean for getDataSuccess, and
 * any other code sends that object to getDataError. A network failure sends NetUtils.errorReply().
 */
package com.jay.yixianggou.presenter;

import com.google.gson.Gson;
import com.jay.yixianggou.api.AppConstants;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.OrderPayBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.model.IOrderPayModel;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.NetUtils;
import com.jay.yixianggou.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderPayPresenter implements IOrderPayModel{

    @Override
    public void getData(String consigneeName, String consigneeAddress, String consigneePhone, int customerId, int goodsId, int consigneeId, final OnBaseCallback callback) {
        RequestParams params = new RequestParams(AppConstants.testUrl + AppConstants.orderPay);
        params.setMultipart(true);
        String token = PreferencesUtils.getString(MyApp.context,"token");
        params.addBodyParameter("Authorization",token);
        // Consignee name, address and phone are sent verbatim, and nothing here checks them for
        // null or empty.
        params.addBodyParameter("consigneeName",consigneeName);
        params.addBodyParameter("consigneeAddress",consigneeAddress);
        params.addBodyParameter("consigneePhone",consigneePhone);
        params.addBodyParameter("customerId",customerId);
        params.addBodyParameter("goodsId",goodsId);
        params.addBodyParameter("consigneeId",consigneeId);
        LogHelper.trace("OrderPayPresenter:"+params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    LogHelper.trace("code:"+jsonobject.optInt("code"));
                    // A missing or non-numeric code reads as 0 through optInt and is treated as a
                    // failure.
                    if (jsonobject.optInt("code")==200){
                        Gson gson = new Gson();
                        OrderPayBean orderPayBean = gson.fromJson(result, OrderPayBean.class);
                        callback.getDataSuccess(orderPayBean);
                    }else {
                        callback.getDataError(jsonobject);
                    }
                } catch (JSONException e) {
                    // If the body is not JSON the error is only printed, so the caller gets no
                    // result for this order attempt.
                    e.printStackTrace();
                }
            }

            // Cancellation also leaves callback uncalled.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.getDataError(NetUtils.errorReply());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // No cleanup runs on completion; each call creates its own request and callback.
            @Override
            public void onFinished() {

            }
        });
    }
}
