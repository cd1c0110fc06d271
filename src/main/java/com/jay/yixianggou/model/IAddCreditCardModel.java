package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

/**
 * Every card field is a String except userId, and the outcome arrives through
 * OnBaseResultCallback.
 */
public interface IAddCreditCardModel {
    void getData(String cardNumber,
                 String phone,
                 String openedBank,
                 String _cvn2,
                 int userId,
                 String repayDate,
                 String billDate,
                 String deffectiveDate,
                 OnBaseResultCallback onBaseResultCallback);
}
