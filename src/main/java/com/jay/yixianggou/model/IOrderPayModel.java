package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * The consignee's name, address and phone are Strings, while the three ids that follow are ints.
 */
public interface IOrderPayModel {
    void getData(String consigneeName,
                 String consigneeAddress,
                 String consigneePhone,
                 int userId,
                 int goodsId,
                 int consigneeId,
                 OnBaseCallback onBaseCallback);
}
