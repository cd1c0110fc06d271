/*
 * Takes int user and card ids; the outcome goes to OnSendCodeCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnSendCodeCallback;

public interface IQuickSendCodeModel {
    void getData(int userId, int cardId, OnSendCodeCallback onSendCodeCallback);
}
