/*
 * VIP price callback pair, success and error, each receiving a plain Object.
 */
package com.jay.yixianggou.impl;

public interface OnGetVipPriceResultCallback {
    void setOnGetVipPriceSuccessCallback(Object result);

    void setOnGetVipPriceErroCallback(Object result);
}
