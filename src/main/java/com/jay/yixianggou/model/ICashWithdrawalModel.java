/*
 * Keyed by int user id; the result arrives through OnBaseResultCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

public interface ICashWithdrawalModel {
    void getData(int userId,
                 OnBaseResultCallback onBaseResultCallback);
}
