/*
 * Holds one page of scheduled repayment plans for a credit card. Each entry has a creation time,
 * two amounts as strings, an int count, a repayment state string and an int plan id.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：信用卡的预约还款计划（分页）
 * ================================================
 */
public class QueryAppointmentBean {

    private List<AppointmentsBean> appointments;

    public List<AppointmentsBean> getAppointments() {
        return appointments;
    }

    public static class AppointmentsBean {

        private String createTime;
        private String amountMoney;
        private String sumMoney;
        private int number;
        private String repayState;
        /**
         * Defaults to 0 when unset, which cannot be told apart from a real id of 0.
         */
        private int planId;

        public String getCreateTime() {
            return createTime;
        }

        public String getAmountMoney() {
            return amountMoney;
        }

        public String getSumMoney() {
            return sumMoney;
        }

        public int getNumber() {
            return number;
        }

        public String getRepayState() {
            return repayState;
        }

        public int getPlanId() {
            return planId;
        }
    }
}
