package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * Takes the user id and the chosen VIP tier's id, both as ints.
 */
public interface IWinXinPayModel {
    void getData(int userId,
                 int vipId,
                 OnBaseCallback onBaseCallback);
}
