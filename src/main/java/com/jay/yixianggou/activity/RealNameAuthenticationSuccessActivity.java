/*
 * Shows the confirmation screen after real-name authentication succeeds. Its one button posts a
 * "refresh2" MessageEvent on the default EventBus and then opens MainActivity. Layout sizing goes
 * through AutoSize using a 732 dp design height.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.MessageEvent;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class RealNameAuthenticationSuccessActivity extends BaseActivity implements CustomAdapt {


    @BindView(R.id.btn_true)
    Button mBtnTrue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication_success);
        ButterKnife.bind(this);
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes AutoSize scale by screen height rather than width.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        // The density conversion is applied again each time resources are requested, so every
        // lookup sees the adapted values.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @OnClick(R.id.btn_true)
    public void onViewClicked() {
        // The event is posted before MainActivity starts, so existing subscribers get "refresh2"
        // first.
        EventBus.getDefault().post(new MessageEvent("refresh2"));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
