/*
 * Takes the new password before the old one, both as Strings, so swapped arguments still compile;
 * reports through ChangePasswordCallBack.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.ChangePasswordCallBack;

public interface IChangePasswordModel {
    void getData(int userId,
                 String newPassword,
                 String oldPassword,
                 ChangePasswordCallBack changePasswordCallBack);
}
