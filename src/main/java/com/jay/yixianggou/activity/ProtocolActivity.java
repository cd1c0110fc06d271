/*
 * Shows the user agreement by reusing AboutWeActivity and overriding only layoutId. Back handling
 * and scaling come from the parent.
 */
package com.jay.yixianggou.activity;

import com.jay.yixianggou.R;

/**
 * ================================================
 * 功能：用户协议
 * ================================================
 */
public class ProtocolActivity extends AboutWeActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_protocol;
    }
}
