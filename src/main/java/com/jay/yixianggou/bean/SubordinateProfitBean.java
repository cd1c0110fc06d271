/*
 * Holds one page of downline earnings. Each entry has a customer name, share and member earnings
 * as strings, and an int count of registrations.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：下级分润（分页）
 * ================================================
 */
public class SubordinateProfitBean {

    /**
     * This stays null unless filled, so guard it before iterating.
     */
    private List<SubordinateProfitsBean> subordinateProfits;

    public List<SubordinateProfitsBean> getSubordinateProfits() {
        return subordinateProfits;
    }

    public static class SubordinateProfitsBean {

        private String customerName;
        private String shareProfit;
        private String memberProfit;
        /**
         * This int count defaults to 0 when absent, which looks the same as a real zero.
         */
        private int registerNumber;

        public String getCustomerName() {
            return customerName;
        }

        public String getShareProfit() {
            return shareProfit;
        }

        public String getMemberProfit() {
            return memberProfit;
        }

        public int getRegisterNumber() {
            return registerNumber;
        }
    }
}
