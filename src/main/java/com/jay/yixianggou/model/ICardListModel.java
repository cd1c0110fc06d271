/*
 * Looks up by int user id and reports through OnBaseCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface ICardListModel {
    void getData(int userId,
                 OnBaseCallback onBaseCallback);
}
