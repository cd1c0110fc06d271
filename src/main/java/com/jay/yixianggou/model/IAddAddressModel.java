/*
 * Takes a consignee's area, name, phone and street as Strings, then userId and id as two adjacent
 * ints, so their order matters at call sites; the outcome goes to OnBaseAddressCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseAddressCallback;

public interface IAddAddressModel {
    void getData(String consigneeArea,
                 String consigneeName,
                 String consigneePhone,
                 String consigneeStreet,
                 int userId,
                 int id,
                 OnBaseAddressCallback onBaseAddressCallback);
}
