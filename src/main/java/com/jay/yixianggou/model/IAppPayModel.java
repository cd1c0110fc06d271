/*
 * Takes an order number as a String; the outcome comes through OnBaseResultCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

public interface IAppPayModel {
    void getData(String orderNumber,
                 OnBaseResultCallback onBaseResultCallback);
}
