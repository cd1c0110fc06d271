package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Paged query; its parameters follow the userId, page, size order.
 */
public interface IQueryConsumeBillModel {
    void getData(int userId,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
