/*
 * Outcome callback passed to IUploadFeedbackModel.getData; both methods take a plain Object.
 */
package com.jay.yixianggou.impl;

public interface UploadFeedbackCallBack {
    void uploadFeedbackSuccess(Object result);
    void uploadFeedbackError(Object result);
}
