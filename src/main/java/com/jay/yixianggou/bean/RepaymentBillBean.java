/*
 * Holds one page of repayment bill entries for a plan, each with an amount and a repayment time as
 * strings.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：还款计划的还款账单（分页）
 * ================================================
 */
public class RepaymentBillBean {

    /**
     * This stays null unless filled, so guard it before iterating.
     */
    private List<RepaymentPlanDetailsBean> repaymentPlanDetails;

    public List<RepaymentPlanDetailsBean> getRepaymentPlanDetails() {
        return repaymentPlanDetails;
    }

    public static class RepaymentPlanDetailsBean {

        private String amountMoney;
        private String repaymentTime;

        public String getAmountMoney() {
            return amountMoney;
        }

        public String getRepaymentTime() {
            return repaymentTime;
        }
    }
}
