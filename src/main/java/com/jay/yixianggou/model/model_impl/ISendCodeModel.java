/*
 * Contract for a request keyed by a phone number, reporting through OnBaseResultCallback.
 */
package com.jay.yixianggou.model.model_impl;

import com.jay.yixianggou.impl.OnBaseResultCallback;

public interface ISendCodeModel {
    void getData(String phone, OnBaseResultCallback callback);
}
