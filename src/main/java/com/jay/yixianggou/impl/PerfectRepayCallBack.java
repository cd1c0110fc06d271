/*
 * Success and error callback pair, each receiving an untyped Object result.
 */
package com.jay.yixianggou.impl;

public interface PerfectRepayCallBack {
    void perfectRepayCallBackSuccess(Object result);
    void perfectRepayCallBackError(Object result);
}
