/*
 * Holds a login reply: a status code, a message, a session token and a nested customer record with
 * id, avatar address, user name and login name.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：登录返回的令牌与用户信息
 * ================================================
 */
public class LoginUserInfoBean {

    private int code;
    private String message;
    private String token;
    /**
     * This stays null unless filled, so check it before reading the customer's id or names.
     */
    private CustomerBean customer;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public static class CustomerBean {

        private int id;
        private String headUrl;
        private String userName;
        private String loginName;

        public int getId() {
            return id;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getLoginName() {
            return loginName;
        }
    }
}
