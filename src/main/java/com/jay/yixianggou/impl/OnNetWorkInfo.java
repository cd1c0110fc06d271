/*
 * Single-method listener given one boolean flag, isNetWork; BaseModel.BaseQuery accepts one
 * alongside its result listener.
 */
package com.jay.yixianggou.impl;

public interface OnNetWorkInfo {
    void setOnNetWorkInfo(boolean isNetWork);
}
