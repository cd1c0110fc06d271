/*
 * Paged query where userId, page and size are ints in that order, and OnBaseCallback receives the
 * outcome.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IProfitStatementModel {
    void getData(int userId,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
