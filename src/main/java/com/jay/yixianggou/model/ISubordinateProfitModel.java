package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Dates and dateState are Strings, and page and size come after them.
 */
public interface ISubordinateProfitModel {
    void getData(int userId,
                 String startDate,
                 String endDate,
                 String dateState,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
