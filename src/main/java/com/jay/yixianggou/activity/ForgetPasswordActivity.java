/*
 * Resets a password from a phone number, an SMS code and a new password. ButterKnife binds the
 * views, and ForgetPwdPresenter receives this activity in four roles. In those roles the presenter
 * reads the input through getPhone, getIdentifyCode and getPassword and reports back through two
 * result paths. Asking for a code checks the phone, locks the button behind a 60-second countdown
 * and calls getIdentifyCode; that reply arrives in setOnSuccessCallback as a RegisterBean.
 * Resetting checks all fields, then calls resetPwd; that reply arrives in onSuccess as a
 * ResetPasswordBean, and code 200 closes the screen.
 */
package com.jay.yixianggou.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.RegisterBean;
import com.jay.yixianggou.bean.ResetPasswordBean;
import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.iview.IForgetPwdSecondView;
import com.jay.yixianggou.presenter.ForgetPwdPresenter;
import com.jay.yixianggou.utils.GsonUtils;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.RegexUtils;
import com.jay.yixianggou.utils.StringUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class ForgetPasswordActivity extends BaseActivity implements IForgetPwdSecondView, OnResultCallback, OnNetWorkInfo,
        CustomAdapt {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_identify_code)
    LinearLayout llIdentifyCode;
    @BindView(R.id.et_identify_code)
    EditText etIdentifyCode;
    @BindView(R.id.register_sendsms)
    AppCompatButton registerSendsms;
    @BindView(R.id.ll_login_password)
    LinearLayout llLoginPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_true)
    Button btnTrue;
    private ForgetPwdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        //绑定
        ButterKnife.bind(this);
        //初始化presenter
        presenter = new ForgetPwdPresenter(this, this, this, this);
    }


    @OnClick({R.id.iv_back, R.id.register_sendsms, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.register_sendsms:
                // The phone is first checked for emptiness and only then for format, so each case
                // gets its own toast.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ShowToast("请输入手机号");
                } else if (!RegexUtils.isMobilePhoneNumber(etPhone.getText().toString())) {
                    ShowToast("请输入正确的手机号格式");
                } else {
                    // The button is disabled before the timer starts and is enabled again only in
                    // onFinish, which blocks repeat sends during the countdown.
                    registerSendsms.setEnabled(false);//设置获取验证码不可用
                    timer.start();
                    presenter.getIdentifyCode();
                }
                break;
            case R.id.btn_true:
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ShowToast("请输入手机号");
                } else if (!RegexUtils.isMobilePhoneNumber(etPhone.getText().toString())) {
                    ShowToast("请输入正确的手机号");
                } else if (StringUtils.isEmpty(etIdentifyCode.getText().toString())) {
                    ShowToast("验证码还没有获取~");
                } else if (StringUtils.isEmpty(etPassword.getText().toString())) {
                    ShowToast("密码不能为空");
                } else {
                    presenter.resetPwd();
                }
                break;
        }
    }
    @Override
    public void onSuccess(String result) {
        LogHelper.trace("重置密码" + result);
        ResetPasswordBean resetPasswordBean = GsonUtils.getGsonUtilsInstance().parseWithGson(result, ResetPasswordBean.class);
        // A code of 200 means the reset worked and the screen closes; any other code shows a
        // failure toast and keeps the input.
        if (resetPasswordBean.getCode() == 200) {
            ShowToast("密码重置成功！");
            finish();
        } else {
            ShowToast("密码重置失败,请稍后再试！");
        }
        // The dialog is dismissed after either branch, and also by onErro.
        LoadingDialogUtils.dismiss();
    }
    @Override
    public void onErro(String result) {
        LoadingDialogUtils.dismiss();
    }


    /**
     * Counts down 60000 ms in 1000 ms steps; onTick shows whole seconds by integer division, e.g.
     * 59400 ms becomes "59秒".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            registerSendsms.setText(millisUntilFinished / 1000 + "秒");
        }

        // Restores the button and relabels it so a new code can be requested.
        public void onFinish() {
            registerSendsms.setEnabled(true);
            registerSendsms.setText("重新获取");

        }
    };

    @Override
    public void setOnNetWorkInfo(boolean isHasNet) {

    }
    @Override
    public void setOnSuccessCallback(String resultjson) {
        // The reply to the code request is parsed as a RegisterBean, and a code of 200 is treated
        // as sent.
        RegisterBean registerBean = GsonUtils.getGsonUtilsInstance().parseWithGson(resultjson, RegisterBean.class);
        if (registerBean.getCode() == 200) {
            ShowToast("验证码发送成功,请注意查收!");
        } else {
            ShowToast("验证码发送失败");
        }

    }

    @Override
    public void setOnErroCallback(String resulterro) {

    }

    @Override
    public String getPhone() {
        // These getters trim whitespace, while the click checks read the untrimmed text.
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString().trim();
    }

    @Override
    public String getIdentifyCode() {
        return etIdentifyCode.getText().toString().trim();
    }

    @Override
    public boolean isBaseOnWidth() {
        // Scales by height against the 732 dp design size, the same as getResources below.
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
}
