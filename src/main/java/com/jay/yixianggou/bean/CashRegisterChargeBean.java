/*
 * Carries one service charge kept as text, so any arithmetic on it needs parsing first.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：收银台手续费
 * ================================================
 */
public class CashRegisterChargeBean {

    private String serviceCharge;

    public String getServiceCharge() {
        return serviceCharge;
    }
}
