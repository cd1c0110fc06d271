/*
 * Shows a purchase-success screen whose confirm button opens CommodityDetailsActivity for the
 * bought product. The product id, title, price, cover URL and detail URL are taken from
 * preferences in onCreate, so whatever screen starts this one must store them first. They are
 * copied into fields, passed on as extras, and cleared back to 0 and empty strings in onDestroy.
 * Sizes are scaled by screen height through AutoSize.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.utils.PreferencesUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 购买成功页.
 */

public class BuySuccessActivity extends BaseActivity implements CustomAdapt {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.iv_sucess)
    ImageView ivSucess;
    @BindView(R.id.tv_success)
    TextView tvSuccess;
    @BindView(R.id.rl_next)
    TextView rlNext;
    @BindView(R.id.btn_true)
    Button btnTrue;
    /**
     * Filled once in onCreate from preferences; they keep their values after the preferences are
     * reset.
     */
    private String mCoverUrl;
    private String mDetailUrl;
    private int mId;
    private String mPrice;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);
        ButterKnife.bind(this);
        // The preference key "goodId" is read here but forwarded under the extra key "id"; if
        // nothing was stored, the defaults from PreferencesUtils are used.
        mId = PreferencesUtils.getInt(MyApp.context, "goodId");
        mTitle = PreferencesUtils.getString(MyApp.context, "title");
        mPrice = PreferencesUtils.getString(MyApp.context, "price");
        mCoverUrl = PreferencesUtils.getString(MyApp.context, "coverUrl");
        mDetailUrl = PreferencesUtils.getString(MyApp.context, "detailUrl");
    }


    @OnClick({R.id.iv_back, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                // Each tap starts a new details screen and leaves this one open beneath it.
                Intent intent = new Intent(BuySuccessActivity.this, CommodityDetailsActivity.class);
                intent.putExtra("id", mId);
                intent.putExtra("title", mTitle);
                intent.putExtra("price", mPrice);
                intent.putExtra("coverUrl", mCoverUrl);
                intent.putExtra("detailUrl", mDetailUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Height is the basis: AutoSize treats the screen height as the 732 dp returned by
     * getSizeInDp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    /**
     * Runs on every resource lookup so the 732 dp height density is applied each time.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing happens when this screen is destroyed, so a details screen already opened from
        // here keeps the extras it was given.
        PreferencesUtils.putInt(MyApp.context, "goodId", 0);
        PreferencesUtils.putString(MyApp.context, "title", "");
        PreferencesUtils.putString(MyApp.context, "price", "");
        PreferencesUtils.putString(MyApp.context, "coverUrl", "");
        PreferencesUtils.putString(MyApp.context, "detailUrl", "");
    }
}
