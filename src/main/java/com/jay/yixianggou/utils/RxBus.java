package com.jay.yixianggou.utils;

/**
 * ================================================
 * 功能：事件总线（单例）。应用里没有任何订阅者，post 只记一条日志
 * ================================================
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        LogHelper.trace("RxBus post: " + event);
    }
}
