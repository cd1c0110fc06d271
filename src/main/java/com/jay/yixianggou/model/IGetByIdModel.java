package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnGetByIdCallback;

/**
 * Takes a discount id and a good count, both as ints.
 */
public interface IGetByIdModel {
    void getData(int discountId,
                 int goodCount,
                 OnGetByIdCallback onGetByIdCallback);
}
