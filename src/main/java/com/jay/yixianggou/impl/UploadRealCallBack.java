/*
 * Callback for IUploadRealModel; when implementing, note the differing case of
 * getUpLoadRealSuccess and getUploadRealError.
 */
package com.jay.yixianggou.impl;

public interface UploadRealCallBack {
    void getUpLoadRealSuccess(Object result);
    void getUploadRealError(Object result);
}
