package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

/**
 * frequency is an int code, while amount, area, dates and type are passed as Strings.
 */
public interface IPerfectRepayModel {
    void getData(String amount,
                 String area,
                 String dates,
                 int userId,
                 int frequency,
                 int creditCardId,
                 String type,
                 OnBaseCallback onBaseCallback);
}
