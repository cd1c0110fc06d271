/*
 * Keyed by int user id; results come through OnBaseCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IPosterListModel {
    void getData(int userId,
                 OnBaseCallback onBaseCallback);
}
