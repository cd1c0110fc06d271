/*
 * Callback for a send-code request, taken by IQuickSendCodeModel; both methods receive a plain
 * Object.
 */
package com.jay.yixianggou.impl;

public interface OnSendCodeCallback {
    void SendCodeSuccessCallback(Object result);

    void SendCodeErroCallback(Object result);
}
