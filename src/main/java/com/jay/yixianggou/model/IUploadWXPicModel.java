package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.UploadWXPicCallBack;

import java.io.File;

/**
 * type is an int and planId a String, sent together with one File.
 */
public interface IUploadWXPicModel {
    void getData(int type,
                 String planId,
                 File file,
                 UploadWXPicCallBack uploadWXPicCallBack);
}
