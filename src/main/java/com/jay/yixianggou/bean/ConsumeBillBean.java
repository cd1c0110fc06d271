/*
 * Holds one page of consumption entries for a repayment plan. Each entry has an amount and an
 * execute time, both strings.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：还款计划的消费账单（分页）
 * ================================================
 */
public class ConsumeBillBean {

    /**
     * Null until it is filled, so an unfilled field and an empty page are different cases for
     * callers.
     */
    private List<RepaymentDetailsBean> repaymentDetails;

    public List<RepaymentDetailsBean> getRepaymentDetails() {
        return repaymentDetails;
    }

    public static class RepaymentDetailsBean {

        private String amountMoney;
        private String executeTime;

        public String getAmountMoney() {
            return amountMoney;
        }

        public String getExecuteTime() {
            return executeTime;
        }
    }
}
