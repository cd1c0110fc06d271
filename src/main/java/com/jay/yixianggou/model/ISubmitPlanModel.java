package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

/**
 * The three plan keys are Strings, and the outcome arrives through OnBaseResultCallback.
 */
public interface ISubmitPlanModel {
    void getData(String repayPlanDetailsKey,
                 String repayPlansKey,
                 String repayDetailsKey,
                 OnBaseResultCallback onBaseResultCallback);
}
