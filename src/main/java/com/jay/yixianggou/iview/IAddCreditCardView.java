/*
 * View contract that supplies the card form's values; every value except the int ID is read as a
 * String.
 */
package com.jay.yixianggou.iview;

public interface IAddCreditCardView {
    int getID();
    String getPhoneNumber();
    String getOpenedBank();
    String getCreditCardNumber();
    String getRepayDate();
    String getBillDate();
    String getCVN2();
    String getDeffectiveDate();
}
