/*
 * Outcome callback for IUploadHeadModel's file upload; success and error each receive an Object.
 */
package com.jay.yixianggou.impl;

public interface OnUploadHeadCallback {
    void uploadHeadSuccess(Object result);

    void uploadHeadError(Object result);
}
