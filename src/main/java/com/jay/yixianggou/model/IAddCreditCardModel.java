/*
 * Takes the card fields as Strings, with only userId an int, and reports through
 * OnBaseResultCallback; the parameter order differs from the order of IAddCreditCardView's
 * getters.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

public interface IAddCreditCardModel {
    void getData(String bank,
                 String billday,
                 String cardnum,
                 String cvn2,
                 int userId,
                 String payday,
                 String phone,
                 String validay,
                 OnBaseResultCallback onBaseResultCallback);
}
