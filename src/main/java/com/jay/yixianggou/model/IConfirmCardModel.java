package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * The card fields and the SMS sendCode are Strings here; only userId is an int.
 */
public interface IConfirmCardModel {
    void getData(int userId,
                 String cardnum,
                 String bank,
                 String phone,
                 String validay,
                 String cvn2,
                 String billday,
                 String payday,
                 String sendCode,
                 OnBaseCallback onBaseCallback);
}
