/*
 * Takes no input but the callback; results arrive through OnBaseCallback.
 */
package com.jay.yixianggou.model;

import com.jay.yixianggou.impl.OnBaseCallback;

public interface IGetHomeDataModel {
    void getData(OnBaseCallback onBaseCallback);
}
