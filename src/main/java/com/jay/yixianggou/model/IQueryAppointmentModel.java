package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Paged query that also takes an int status code.
 */
public interface IQueryAppointmentModel {
    void getData(int userId,
                 int page,
                 int size,
                 int status,
                 OnBaseCallback onBaseCallback);
}
