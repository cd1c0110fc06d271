/*
 * Takes only a callback; the outcome is delivered to OnGetVipPriceResultCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnGetVipPriceResultCallback;

public interface IGetVipPriceModel {
    void getData(OnGetVipPriceResultCallback onGetVipPriceResultCallback);
}
