/*
 * Wraps a realName record whose fields line up with the extras that WithdrawalActivity reads: id
 * with realNameId, and cardIcon, debitBank and idcard with the extras of the same names.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：提现前查询实名与储蓄卡信息
 * ================================================
 */
public class CashWithdrawalBean {

    private RealNameBean realName;

    public RealNameBean getRealName() {
        return realName;
    }

    public static class RealNameBean {

        /**
         * An int that is 0 when not filled, the same default WithdrawalActivity uses when
         * realNameId is missing.
         */
        private int id;
        private String cardIcon;
        private String debitBank;
        private String idcard;

        public int getId() {
            return id;
        }

        public String getCardIcon() {
            return cardIcon;
        }

        public String getDebitBank() {
            return debitBank;
        }

        public String getIdcard() {
            return idcard;
        }
    }
}
