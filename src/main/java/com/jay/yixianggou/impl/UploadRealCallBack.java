package com.jay.yixianggou.impl;

/**
 * Method names differ in case (UpLoad versus Upload), so implementers must match each exactly.
 */
public interface UploadRealCallBack {
    void getUpLoadRealSuccess(Object t);
    void getUploadRealError(Object t);
}
