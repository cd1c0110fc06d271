/*
 * Wraps the list of member price tiers that GetVipPricePresenter builds with Gson. Each DataBean
 * carries an int id, a price string and a remark.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：会员档位价格
 * ================================================
 */
public class GetVipBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String price;
        private String remark;

        public int getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }
    }
}
