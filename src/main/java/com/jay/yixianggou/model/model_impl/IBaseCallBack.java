/*
 * Result callback pair: success and error each receive an untyped result object.
 */
package com.jay.yixianggou.model.model_impl;

public interface IBaseCallBack {
    void getDataSuccess(Object result);
    void getDataError(Object result);
}
