package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.UploadRealCallBack;

import java.io.File;

/**
 * Sends two image Files plus Strings; discountId is a String here but an int in IGetByIdModel.
 */
public interface IUploadRealModel {
    void getData(File frontImage,
                 File backImage,
                 String hanginCode,
                 String idCard,
                 String discountId,
                 int id,
                 String repayDate,
                 String billDate,
                 UploadRealCallBack uploadRealCallBack);
}
