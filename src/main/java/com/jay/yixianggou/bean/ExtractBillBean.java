/*
 * Holds one page of withdrawal records. WithdrawalBillActivity sets them as new data or appends
 * them, depending on the page number.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：提现账单（分页）
 * ================================================
 */
public class ExtractBillBean {

    private List<ExtractsBean> extracts;

    public List<ExtractsBean> getExtracts() {
        return extracts;
    }

    public static class ExtractsBean {

        /**
         * Amount and time stay strings and are shown unformatted in the bill list.
         */
        private String extractMoney;
        private String extractTime;

        public String getExtractMoney() {
            return extractMoney;
        }

        public String getExtractTime() {
            return extractTime;
        }
    }
}
