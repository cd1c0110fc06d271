/*
 * Displays the fixed withdrawal-success layout and does nothing else but scale its density against
 * a 732dp screen height.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 提现成功
 */
public class CashWithdrawalSuccessActivity extends BaseActivity implements CustomAdapt {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal_success);
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        // Reapplies the height-based conversion before returning resources, so the layout keeps
        // the 732dp design scale.
        AutoSizeCompat.autoConvertDensity(super.getResources(),732,false);
        return super.getResources();
    }
}
