package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * cvn2 is an int here, while IConfirmCardModel passes cvn2 as a String.
 */
public interface IPerfectRepayModel {
    void getData(String repayDate,
                 String billDate,
                 String deffectiveDate,
                 int cvn2,
                 int cardId,
                 int planId,
                 String phone,
                 OnBaseCallback onBaseCallback);
}
