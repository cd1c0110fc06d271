/*
 * Outcome callback passed to IUploadPosterModel.getData; both methods take a plain Object.
 */
package com.jay.yixianggou.impl;

public interface UploadPosterCallBack {
    void uploadPosterSuccess(Object result);
    void uploadPosterError(Object result);
}
