/*
 * Keyed by int user id; it reports through IBaseCallBack from model_impl rather than a callback
 * from the impl package.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.model.model_impl.IBaseCallBack;

public interface IloginOutModel {
    void getData(int userId,
                 IBaseCallBack iBaseCallBack);
}
