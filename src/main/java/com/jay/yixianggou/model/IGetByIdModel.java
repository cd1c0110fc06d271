package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnGetByIdCallback;

/**
 * Takes the user id and a goods id, both as ints.
 */
public interface IGetByIdModel {
    void getData(int userId,
                 int goodsId,
                 OnGetByIdCallback onGetByIdCallback);
}
