/*
 * Holds a status code and a message, the two fields read from a register or send-code reply.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：注册（及忘记密码发送验证码）返回
 * ================================================
 */
public class RegisterBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
