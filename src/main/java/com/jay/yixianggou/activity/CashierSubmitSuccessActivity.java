/*
 * Shows the withdrawal-submitted screen, whose confirm button opens CreditCardListActivity. Like
 * the other cashier screens, it scales its density against a 732dp screen height.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class CashierSubmitSuccessActivity extends BaseActivity implements CustomAdapt {


    private Button mBtnTrue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier_submit_success);
        initView();
    }

    private void initView() {
        mBtnTrue = findViewById(R.id.btn_true);
        mBtnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is not called, so this screen stays on the back stack under the card
                // list.
                startActivity(new Intent(CashierSubmitSuccessActivity.this,CreditCardListActivity.class));
            }
        });
    }

    @Override
    public boolean isBaseOnWidth() {
        // false makes AndroidAutoSize scale by height, paired with the 732 returned by
        // getSizeInDp.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(),732,false);
        return super.getResources();
    }
}
