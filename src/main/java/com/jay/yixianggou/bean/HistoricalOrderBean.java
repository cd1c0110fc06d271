/*
 * Holds a list of past orders. Each order has an express number, goods name, price, image address
 * and pay state, all as strings. There are only getters, so the values can be set only through
 * reflection.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：历史订单
 * ================================================
 */
public class HistoricalOrderBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String expressNo;
        private String goodsName;
        private String goodsPrice;
        private String goodsUrl;
        /**
         * This is a string, so any status check on it is a text comparison, not a numeric one.
         */
        private String payState;

        public String getExpressNo() {
            return expressNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public String getPayState() {
            return payState;
        }
    }
}
