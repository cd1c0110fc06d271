/*
 * Holds the wallet balance, yesterday's earnings and cumulative earnings as strings, so they
 * display exactly as given and need parsing before any arithmetic.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：钱包余额与收益
 * ================================================
 */
public class MyWalletBean {

    private String balance;
    private String yesterdayEarnings;
    private String cumulativeEarnings;

    public String getBalance() {
        return balance;
    }

    public String getYesterdayEarnings() {
        return yesterdayEarnings;
    }

    public String getCumulativeEarnings() {
        return cumulativeEarnings;
    }
}
