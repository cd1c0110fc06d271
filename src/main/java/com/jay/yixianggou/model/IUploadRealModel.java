package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.UploadRealCallBack;

import java.io.File;

/**
 * Sends two image Files plus Strings; only the id is an int.
 */
public interface IUploadRealModel {
    void getData(File cardEmblem,
                 File cardHead,
                 String customerName,
                 String debitCard,
                 String debitPhone,
                 int id,
                 String idcard,
                 String debitBank,
                 UploadRealCallBack uploadRealCallBack);
}
