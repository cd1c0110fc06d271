/*
 * Keyed by int user id; reports through OnBaseResultCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseResultCallback;

public interface IGetLevelModel {
    void getData(int userId,
                 OnBaseResultCallback onBaseResultCallback);
}
