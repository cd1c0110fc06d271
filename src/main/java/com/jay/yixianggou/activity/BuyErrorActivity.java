/*
 * Shows a failed-purchase screen whose confirm button reopens CommodityDetailsActivity for the
 * same product. The product id, title, price, cover URL and detail URL are read from preferences
 * in onCreate, so they must be stored before this screen starts. onDestroy resets them to 0 and
 * empty strings.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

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
 * 购买失败页面.
 */

public class BuyErrorActivity extends BaseActivity implements CustomAdapt {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_true)
    Button mBtnTrue;
    /**
     * Snapshot of the preference values taken in onCreate; later writes to the preferences do not
     * reach these fields.
     */
    private int mId;
    private String mTitle;
    private String mPrice;
    private String mCoverUrl;
    private String mDetailUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_error);
        ButterKnife.bind(this);
        // Stored under "goodId" but sent on as the "id" extra.
        mId = PreferencesUtils.getInt(MyApp.context, "goodId");
        mTitle = PreferencesUtils.getString(MyApp.context, "title");
        mPrice = PreferencesUtils.getString(MyApp.context, "price");
        mCoverUrl = PreferencesUtils.getString(MyApp.context, "coverUrl");
        mDetailUrl = PreferencesUtils.getString(MyApp.context, "detailUrl");
    }

    /**
     * Together with getSizeInDp, tells AutoSize to scale this screen by its height, taken as 732
     * dp.
     */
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
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @OnClick({R.id.iv_back, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                // Passes the onCreate snapshot, so the details screen gets the product even though
                // the preferences are cleared once this screen is destroyed.
                Intent intent = new Intent(BuyErrorActivity.this,CommodityDetailsActivity.class);
                intent.putExtra("id",mId);
                intent.putExtra("title",mTitle);
                intent.putExtra("price",mPrice);
                intent.putExtra("coverUrl",mCoverUrl);
                intent.putExtra("detailUrl",mDetailUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this reset, any screen reading these keys gets 0 or an empty string until they are
        // written again.
        PreferencesUtils.putInt(MyApp.context, "goodId", 0);
        PreferencesUtils.putString(MyApp.context, "title", "");
        PreferencesUtils.putString(MyApp.context, "price", "");
        PreferencesUtils.putString(MyApp.context, "coverUrl", "");
        PreferencesUtils.putString(MyApp.context, "detailUrl", "");
    }
}
