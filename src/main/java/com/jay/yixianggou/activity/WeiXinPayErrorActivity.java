/*
 * Shows the screen for a failed payment. Back closes it. Cancel opens the main activity and posts
 * nothing. The acknowledge button posts a MessageEvent on RxBus and another on EventBus, then
 * opens the main activity.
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
import com.jay.yixianggou.utils.RxBus;

import org.greenrobot.eventbus.EventBus;

public class WeiXinPayErrorActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_cancel_pay)
    TextView mTvCancelPay;
    @BindView(R.id.iv_I_know)
    ImageView mIvIKnow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wei_xin_pay_error);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel_pay, R.id.iv_I_know})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel_pay:
                // This screen does not call finish here, and no event is posted.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.iv_I_know:
                // Both events are posted before MainActivity is started; the EventBus one carries
                // the text refresh3.
                RxBus.getInstance().post(new MessageEvent("11111111"));
                EventBus.getDefault().post(new MessageEvent("refresh3"));
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only the superclass cleanup runs.
        super.onDestroy();
    }
}
