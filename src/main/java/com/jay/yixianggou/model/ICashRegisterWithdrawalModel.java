package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * type is an int code, while huginCode and account are passed as Strings.
 */
public interface ICashRegisterWithdrawalModel {
    void getData(int userId,
                 int type,
                 String huginCode,
                 String account,
                 OnBaseCallback onBaseCallback);
}
