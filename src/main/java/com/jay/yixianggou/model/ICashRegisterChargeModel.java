package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

/**
 * The order number is a String here, while IWinXinPayModel takes an int orderId.
 */
public interface ICashRegisterChargeModel {
    void getData(String orderNumber,
                 OnBaseResultCallback onBaseResultCallback);
}
