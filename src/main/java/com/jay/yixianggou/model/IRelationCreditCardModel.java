package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * All three identifiers, including userId, are passed as Strings here.
 */
public interface IRelationCreditCardModel {
    void getData(String cardId,
                 String phone,
                 String userId,
                 OnBaseCallback onBaseCallback);
}
