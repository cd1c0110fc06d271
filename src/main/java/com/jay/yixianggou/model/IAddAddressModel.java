package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseAddressCallback;

/**
 * Takes both userId and id as ints, and the result goes to OnBaseAddressCallback.
 */
public interface IAddAddressModel {
    void getData(String contacts,
                 String contactsPhone,
                 String area,
                 String detailAddress,
                 int userId,
                 int id,
                 OnBaseAddressCallback onBaseAddressCallback);
}
