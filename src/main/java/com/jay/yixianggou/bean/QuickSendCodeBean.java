/*
 * Holds the reply for opening quick repayment: an int state, plus an open-order id and a card id,
 * both kept as strings.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：快捷还款开通状态
 * ================================================
 */
public class QuickSendCodeBean {

    private int state;
    private String openOrderId;
    private String passageCreditCardId;

    public int getState() {
        return state;
    }

    public String getOpenOrderId() {
        return openOrderId;
    }

    public String getPassageCreditCardId() {
        return passageCreditCardId;
    }
}
