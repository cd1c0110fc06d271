/*
 * Unlike the Object-based callbacks, both outcomes here carry a String; BaseModel.BaseQuery takes
 * this type as its listener.
 */
package com.jay.yixianggou.impl;

public interface OnResultCallback {
    void setOnSuccessCallback(String result);

    void setOnErroCallback(String result);
}
