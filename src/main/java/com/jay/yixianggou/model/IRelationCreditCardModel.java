package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * All three values, the SMS sendCode included, are passed as Strings here.
 */
public interface IRelationCreditCardModel {
    void getData(String openOrderId,
                 String passageCreditCardId,
                 String sendCode,
                 OnBaseCallback onBaseCallback);
}
