/*
 * Holds the list of bound credit cards. Each card has an int id and strings for the card-back
 * images cardBacks and cardBackl, an icon, the bank and the card number. The class has only
 * getters, with no setters.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：已绑定信用卡列表
 * ================================================
 */
public class CardListBean {

    /**
     * Stays null until it is filled, so callers should expect null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String cardBacks;
        private String cardBackl;
        private String cardIcon;
        private String creditBank;
        private String creditNum;

        public int getId() {
            return id;
        }

        public String getCardBacks() {
            return cardBacks;
        }

        public String getCardBackl() {
            return cardBackl;
        }

        public String getCardIcon() {
            return cardIcon;
        }

        public String getCreditBank() {
            return creditBank;
        }

        public String getCreditNum() {
            return creditNum;
        }
    }
}
