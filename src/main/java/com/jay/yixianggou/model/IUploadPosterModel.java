/*
 * Takes an int id and a File; IUploadPosterView supplies its id as a String, so it must be
 * converted between them.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.UploadPosterCallBack;

import java.io.File;

public interface IUploadPosterModel {
    void getData(int id, File file, UploadPosterCallBack uploadPosterCallBack);
}
