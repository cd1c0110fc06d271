/*
 * Wraps one debit card with its bank name, icon, card number and the back image cardBackl, all as
 * strings.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：储蓄卡信息
 * ================================================
 */
public class DebitCardBean {

    /**
     * A single object, unlike the list held in CardListBean's data field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String debitBank;
        private String cardIcon;
        private String debitCard;
        private String cardBackl;

        public String getDebitBank() {
            return debitBank;
        }

        public String getCardIcon() {
            return cardIcon;
        }

        public String getDebitCard() {
            return debitCard;
        }

        public String getCardBackl() {
            return cardBackl;
        }
    }
}
