/*
 * Despite the set prefix, both methods are one-argument void callbacks for success and error, each
 * taking an Object.
 */
package com.jay.yixianggou.impl;

public interface OnBaseResultCallback {
    void setOnSuccessCallback(Object response);

    void setOnErroCallback(Object response);
}
