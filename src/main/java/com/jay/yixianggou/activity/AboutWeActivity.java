/*
 * Shows a static information page whose layout comes from layoutId(), so subclasses change only
 * the layout and inherit the back button and screen scaling. Layouts are scaled to a design height
 * of 732 dp.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * ================================================
 * 功能：关于我们
 * ================================================
 */
public class AboutWeActivity extends BaseActivity implements CustomAdapt {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the overridable layoutId() instead of naming a layout. ButterKnife.bind must come
        // after setContentView so that the iv_back view it wires already exists.
        setContentView(layoutId());
        ButterKnife.bind(this);
    }

    /**
     * 纯文字页面（用户协议、隐私政策）换用自己的布局
     */
    protected int layoutId() {
        return R.layout.activity_about_we;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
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
        // Applies the height-based 732 dp density again each time resources are fetched. The
        // number and the false flag must match getSizeInDp and isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }
}
