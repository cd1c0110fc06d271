/*
 * Shows a poster screen whose back arrow closes it and whose upload icon opens
 * UploadPosterActivity, scaled by height against a 732 dp design like the other screens.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class SharePosterActivity extends BaseActivity implements CustomAdapt {

    @BindView(R.id.iv_back_white)
    ImageView ivBackWhite;
    @BindView(R.id.iv_button_share)
    ImageView ivButtonShare;
    @BindView(R.id.iv_upload)
    ImageView ivUpload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_poster);
        ButterKnife.bind(this);

    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    /**
     * Reapplies the height-based 732 dp density before returning resources, matching isBaseOnWidth
     * and getSizeInDp.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732.0F, false);
        return super.getResources();
    }

    @OnClick({R.id.iv_back_white, R.id.iv_button_share, R.id.iv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_white:
                finish();
                break;
            case R.id.iv_upload:
                // Starts the upload screen without finishing this one, so back returns here.
                startActivity(new Intent(this,UploadPosterActivity.class));
                break;
        }
    }
}
