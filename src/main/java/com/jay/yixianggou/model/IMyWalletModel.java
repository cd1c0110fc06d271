/*
 * Keyed by int user id, with results delivered through OnBaseCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IMyWalletModel {
    void getData(int userId,
                 OnBaseCallback onBaseCallback);
}
