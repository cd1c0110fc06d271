/*
 * Keyed by int user id; reports through OnBaseCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IGetConstactModel {
    void getData(int userId,
                 OnBaseCallback onBaseCallback);
}
