/*
 * Paged query by int user id, with page and size as ints; reports through OnBaseCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IMyFrendsModel {
    void getData(int userId,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
