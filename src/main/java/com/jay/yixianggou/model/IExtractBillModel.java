/*
 * Paged query with userId, page and size as ints in that order, and OnBaseCallback last.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IExtractBillModel {
    void getData(int userId,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
