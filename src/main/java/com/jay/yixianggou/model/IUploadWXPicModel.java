package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.UploadWXPicCallBack;

import java.io.File;

/**
 * userId is an int and wechatNum a String, sent together with one File.
 */
public interface IUploadWXPicModel {
    void getData(int userId,
                 String wechatNum,
                 File file,
                 UploadWXPicCallBack uploadWXPicCallBack);
}
