package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Keyed by an int cardId rather than by a user id.
 */
public interface IGetCreditCardInformationModel {
    void getData(int cardId,
                 OnBaseCallback onBaseCallback);
}
