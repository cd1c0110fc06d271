package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

/**
 * Ids are Strings, and the parameter named onBaseCallback is actually an OnBaseResultCallback.
 */
public interface ISubmitPlanModel {
    void getData(String cardId,
                 String productNumber,
                 String planNumber,
                 OnBaseResultCallback onBaseCallback);
}
