/*
 * Address-request callback pair; success and error each receive a plain Object response.
 */
package com.jay.yixianggou.impl;

public interface OnBaseAddressCallback {
    void getAddressSuccess(Object response);
    void getAddressError(Object response);
}
