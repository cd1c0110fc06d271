package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

/**
 * The amount to quote a fee for is passed as a String.
 */
public interface ICashRegisterChargeModel {
    void getData(String amount,
                 OnBaseResultCallback onBaseResultCallback);
}
