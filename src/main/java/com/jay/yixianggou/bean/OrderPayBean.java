/*
 * Holds the order number returned after placing a shop order, kept as a string.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：商城下单，返回订单号
 * ================================================
 */
public class OrderPayBean {

    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
