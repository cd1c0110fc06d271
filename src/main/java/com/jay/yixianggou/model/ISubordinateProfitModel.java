package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Dates and phone are Strings, and page and size come after them.
 */
public interface ISubordinateProfitModel {
    void getData(int userId,
                 String startDate,
                 String endDate,
                 String phone,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
