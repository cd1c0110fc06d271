/*
 * Holds one page of cashier bill records, each an amount and a time kept as the strings received.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：收银台账单（分页）
 * ================================================
 */
public class CashRegisterBillBean {

    private List<CashRegistersBean> cashRegisters;

    public List<CashRegistersBean> getCashRegisters() {
        return cashRegisters;
    }

    /**
     * Has the same two fields as ExtractBillBean.ExtractsBean but is a separate type, so the two
     * lists cannot share a row class.
     */
    public static class CashRegistersBean {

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
