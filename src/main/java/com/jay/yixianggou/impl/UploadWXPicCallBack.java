/*
 * Callback for IUploadWXPicModel's upload; success and error each receive an Object.
 */
package com.jay.yixianggou.impl;

public interface UploadWXPicCallBack {
    void upLoadWXPicSuccess(Object result);
    void upLoadWXPicError(Object result);
}
