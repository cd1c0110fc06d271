/*
 * Generic data callback with success and error methods, each taking a plain Object; the model
 * interfaces use it more often than any other callback type.
 */
package com.jay.yixianggou.impl;

public interface OnBaseCallback {
    void getDataSuccess(Object result);
    void getDataError(Object result);
}
