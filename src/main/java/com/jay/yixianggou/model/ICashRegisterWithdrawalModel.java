package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * creditCardId is an int, while extractAmount and serviceCharge are passed as Strings.
 */
public interface ICashRegisterWithdrawalModel {
    void getData(int userId,
                 int creditCardId,
                 String extractAmount,
                 String serviceCharge,
                 OnBaseCallback onBaseCallback);
}
