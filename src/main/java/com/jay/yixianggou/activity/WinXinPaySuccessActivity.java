/*
 * Shows the screen for a successful payment. Back closes it. The acknowledge button posts a
 * refresh MessageEvent on EventBus and then opens the main activity. Only those two views take
 * clicks; the success image and the two text views are only displayed.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class WinXinPaySuccessActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_wx_success)
    ImageView mIvWxSuccess;
    @BindView(R.id.tv_success)
    TextView mTvSuccess;
    @BindView(R.id.tv_waiting)
    TextView mTvWaiting;
    @BindView(R.id.iv_I_know)
    ImageView mIvIKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_xin_pay_success);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.iv_I_know})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_I_know:
                // The event is posted before the main activity is started, and this screen does
                // not call finish here.
                EventBus.getDefault().post(new MessageEvent("refresh"));
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }
}
