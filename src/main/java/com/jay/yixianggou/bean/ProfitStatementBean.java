/*
 * Holds one page of earnings records. Each record keeps an amount, a creation time, an arrival
 * state and a profit type, all as strings, so any status check compares text.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：收益记录（分页）
 * ================================================
 */
public class ProfitStatementBean {

    /**
     * This stays null unless filled, so guard it before iterating.
     */
    private List<ProfitStatementsBean> profitStatements;

    public List<ProfitStatementsBean> getProfitStatements() {
        return profitStatements;
    }

    public static class ProfitStatementsBean {

        private String profitMoney;
        private String createTime;
        private String arrivalAccountState;
        private String profitType;

        public String getProfitMoney() {
            return profitMoney;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getArrivalAccountState() {
            return arrivalAccountState;
        }

        public String getProfitType() {
            return profitType;
        }
    }
}
