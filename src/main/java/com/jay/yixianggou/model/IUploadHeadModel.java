/*
 * Takes an int user id and one File; the outcome goes to OnUploadHeadCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnUploadHeadCallback;

import java.io.File;

public interface IUploadHeadModel {
    void getData(int userId,
                 File file,
                 OnUploadHeadCallback onUploadHeadCallback);
}
