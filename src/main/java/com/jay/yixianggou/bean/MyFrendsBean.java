/*
 * Holds one page of friends, each with a login name and a join time as strings. The list is
 * returned as held, so it is null if it was never filled.
 */
package com.jay.yixianggou.bean;

import java.util.List;

/**
 * ================================================
 * 功能：我的好友（分页）
 * ================================================
 */
public class MyFrendsBean {

    private List<CustomersBean> customers;

    public List<CustomersBean> getCustomers() {
        return customers;
    }

    public static class CustomersBean {

        private String loginName;
        private String addTime;

        public String getLoginName() {
            return loginName;
        }

        public String getAddTime() {
            return addTime;
        }
    }
}
