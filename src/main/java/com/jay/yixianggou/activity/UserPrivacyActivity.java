/*
 * Shows the privacy policy through AboutWeActivity, changing only the layout that layoutId
 * returns. Everything else is inherited.
 */
package com.jay.yixianggou.activity;

import com.jay.yixianggou.R;

/**
 * ================================================
 * 功能：隐私政策
 * ================================================
 */
public class UserPrivacyActivity extends AboutWeActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_user_privacy;
    }
}
