/*
 * Callback with separate success and error methods, each given an untyped Object result.
 */
package com.jay.yixianggou.impl;

public interface ChangePasswordCallBack {
    void changePasswordSuccess(Object result);
    void changePasswordError(Object result);
}
