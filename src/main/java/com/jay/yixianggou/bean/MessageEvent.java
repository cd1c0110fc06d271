/*
 * Event object carrying one string, which is set once in the constructor. There is no setter, so
 * the text cannot change after the event is built.
 */
package com.jay.yixianggou.bean;

/**
 * ================================================
 * 功能：EventBus 消息（"refresh"、"refresh2"、"refresh3" 切换主页标签）
 * ================================================
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
