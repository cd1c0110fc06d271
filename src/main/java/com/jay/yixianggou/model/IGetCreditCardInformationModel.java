package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Keyed by the int user id alone, not by a card id.
 */
public interface IGetCreditCardInformationModel {
    void getData(int userId,
                 OnBaseCallback onBaseCallback);
}
