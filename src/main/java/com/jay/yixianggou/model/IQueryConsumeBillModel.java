package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Paged query; its parameters follow the planId, page, size order.
 */
public interface IQueryConsumeBillModel {
    void getData(int planId,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
