/*
 * Both type and amount are ints here, unlike the String amounts in other models; the outcome goes
 * to OnBaseResultCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

public interface IconfirmWithdrawalModel {
    void getData(int type,
                 int amount,
                 String huginCode,
                 OnBaseResultCallback onBaseResultCallback);
}
