/*
 * Takes the feedback text as a String, an int user id and one File, with the String first; reports
 * through UploadFeedbackCallBack.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.UploadFeedbackCallBack;

import java.io.File;

public interface IUploadFeedbackModel {
    void getData(String content,
                 int userId,
                 File file,
                 UploadFeedbackCallBack uploadFeedbackCallBack);
}
