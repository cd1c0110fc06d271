/*
 * Holds one urlFull string, the same key that CashierWebViewActivity reads from its intent to load
 * the payment page.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：收银台提交，返回支付页地址
 * ================================================
 */
public class CashRegisterWithdrawalBean {

    private String urlFull;

    public String getUrlFull() {
        return urlFull;
    }
}
