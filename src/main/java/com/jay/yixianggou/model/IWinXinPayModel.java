package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * orderId is an int here, while IOrderPayModel takes it as a String.
 */
public interface IWinXinPayModel {
    void getData(int orderId,
                 int cardId,
                 OnBaseCallback onBaseCallback);
}
