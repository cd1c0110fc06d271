/*
 * Exposes only the consignee part of the product detail data: the default recipient's id, name,
 * phone and address, plus area and street as separate fields.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：商品详情与默认收货地址
 * ================================================
 */
public class GetByIdBean {

    private ConsigneeBean consignee;

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public static class ConsigneeBean {

        /**
         * An int that is 0 when not filled.
         */
        private int id;
        private String consigneeName;
        private String consigneeAddress;
        private String consigneePhone;
        /**
         * Area and street are stored apart from consigneeAddress. AddAddressActivity returns area
         * and street joined as its "address" extra.
         */
        private String consigneeArea;
        private String consigneeStreet;

        public int getId() {
            return id;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getConsigneeAddress() {
            return consigneeAddress;
        }

        public String getConsigneePhone() {
            return consigneePhone;
        }

        public String getConsigneeArea() {
            return consigneeArea;
        }

        public String getConsigneeStreet() {
            return consigneeStreet;
        }
    }
}
