/*
 * Holds only the int status code from a password-reset reply; it reads 0 if unset.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：重置密码返回
 * ================================================
 */
public class ResetPasswordBean {

    private int code;

    public int getCode() {
        return code;
    }
}
