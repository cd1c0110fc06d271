package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * orderId, planId and paymentPrice are Strings, while the three ids that follow are ints.
 */
public interface IOrderPayModel {
    void getData(String orderId,
                 String planId,
                 String paymentPrice,
                 int userId,
                 int cardId,
                 int discountId,
                 OnBaseCallback onBaseCallback);
}
