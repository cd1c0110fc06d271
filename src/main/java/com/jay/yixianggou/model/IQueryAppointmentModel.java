package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Paged query for one credit card, whose int id comes before page and size.
 */
public interface IQueryAppointmentModel {
    void getData(int userId,
                 int creditCardId,
                 int page,
                 int size,
                 OnBaseCallback onBaseCallback);
}
