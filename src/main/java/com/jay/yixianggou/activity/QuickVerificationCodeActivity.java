/*
 * Takes the SMS code sent while linking a credit card and submits it, with the order id and
 * channel card id received from the launching intent, through RelationCreditCardPresenter. A
 * loading dialog covers the request, and either callback closes it. On success it opens the quick
 * repayment screen with the card id received at start, and on error it shows the server's message.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.presenter.RelationCreditCardPresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.StringUtils;

import org.json.JSONObject;

public class QuickVerificationCodeActivity extends AppCompatActivity implements OnBaseCallback {

    private RelationCreditCardPresenter mPresenter;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.btn_true)
    Button mBtnTrue;
    @BindView(R.id.et_sms_code)
    EditText mEtSmsCode;
    private String mSmsCode;
    private String mOpenOrderId;
    private String mPassageCreditCardId;
    private int mCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_verification_code);
        ButterKnife.bind(this);
        // All three extras are read once here and reused for every submit; the card id falls back
        // to 0 if absent.
        mCardId = getIntent().getIntExtra("cardId", 0);
        mOpenOrderId = getIntent().getStringExtra("openOrderId");
        mPassageCreditCardId = getIntent().getStringExtra("passageCreditCardId");
        mPresenter = new RelationCreditCardPresenter();
    }

    @OnClick({R.id.iv_back, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.btn_true:
                // The code is read without trimming and is only checked by StringUtils.isEmpty
                // before it is sent.
                mSmsCode = mEtSmsCode.getText().toString();
                if (!StringUtils.isEmpty(mSmsCode)) {
                    LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                    // Arguments go in the order order id, channel card id, SMS code, then this
                    // activity as the callback.
                    mPresenter.getData(mOpenOrderId,mPassageCreditCardId,mSmsCode,this);
                } else {
                    CustomToast.showToast(this, "验证码为空，无法提交");
                }
                break;
        }
    }

    @Override
    public void getDataSuccess(Object object) {
        LoadingDialogUtils.dismiss();
        // Passes on the card id so the repayment screen can send it with its plan request.
        Intent intent = new Intent(this, QuickRepaymentActivity.class);
        intent.putExtra("cardId", mCardId);
        startActivity(intent);

    }

    @Override
    public void getDataError(Object object) {
        LoadingDialogUtils.dismiss();
        JSONObject jsonObject = (JSONObject) object;
        // Shows the "message" field of the error object through the application context.
        CustomToast.showToast(MyApp.context, jsonObject.optString("message"));
    }
}
