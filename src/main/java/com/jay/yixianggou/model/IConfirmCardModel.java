package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * cardId and cvn2 are Strings here, unlike the int cardId in IGetCreditCardInformationModel.
 */
public interface IConfirmCardModel {
    void getData(int userId,
                 String cardId,
                 String cardNumber,
                 String phone,
                 String openedBank,
                 String repayDate,
                 String billDate,
                 String deffectiveDate,
                 String cvn2,
                 OnBaseCallback onBaseCallback);
}
