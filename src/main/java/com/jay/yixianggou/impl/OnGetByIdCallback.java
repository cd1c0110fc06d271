/*
 * Callback pair for a lookup by id; success and error each receive a plain Object.
 */
package com.jay.yixianggou.impl;

public interface OnGetByIdCallback {
    void getIdSuccess(Object result);
    void getIdError(Object result);
}
