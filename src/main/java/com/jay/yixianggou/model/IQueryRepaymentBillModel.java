/*
 * Paged query keyed by plan id rather than user id; the size parameter is named pageSize here.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IQueryRepaymentBillModel {
    void getData(int planId,
                 int page,
                 int pageSize,
                 OnBaseCallback onBaseCallback);
}
