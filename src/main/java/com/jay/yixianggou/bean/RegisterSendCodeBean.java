/*
 * Holds a status code and a message from a registration code-sending reply; it has the same shape
 * as RegisterBean.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：注册验证码发送返回
 * ================================================
 */
public class RegisterSendCodeBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
