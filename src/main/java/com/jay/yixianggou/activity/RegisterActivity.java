/*
 * Collects a phone number, SMS code, password and invite code, and passes them to
 * RegisterPresenter through the IRegisterView getters. The presenter reports back through two
 * callback pairs. onSuccess and onErro carry the registration result. setOnSuccessCallback and
 * setOnErroCallback carry the result of sending the SMS code. Sending a code disables the send
 * button and starts a one-minute countdown. A successful registration opens a full-screen popup
 * whose button leads to LoginActivity.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jay.yixianggou.R;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.RegisterBean;
import com.jay.yixianggou.bean.RegisterSendCodeBean;
import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.iview.IRegisterView;
import com.jay.yixianggou.presenter.RegisterPresenter;
import com.jay.yixianggou.utils.GsonUtils;
import com.jay.yixianggou.utils.RegexUtils;
import com.jay.yixianggou.utils.StringUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class RegisterActivity extends BaseActivity implements IRegisterView, OnResultCallback, OnNetWorkInfo, CustomAdapt {


    @BindView(R.id.iv_back)
    ImageView ivBack;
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
    @BindView(R.id.ll_invite_code)
    LinearLayout llInviteCode;
    @BindView(R.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R.id.btn_true)
    Button btnRegister;
    @BindView(R.id.tv_regist_info)
    TextView tvRegistInfo;
    @BindView(R.id.tv_weixinhao)
    TextView tvWeixinhao;
    @BindView(R.id.tv_goto_login)
    TextView tvGotoLogin;
    @BindView(R.id.ll_goto_login)
    LinearLayout llGotoLogin;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    private RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
       // The activity is passed in all four roles: the view, the registration callback, the SMS
       // callback and the network listener.
       presenter = new RegisterPresenter(this, this,this, this);
    }

    @OnClick({R.id.register_sendsms, R.id.tv_goto_login, R.id.btn_true, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.register_sendsms:
                // The phone field is checked first for emptiness and then for format, so only a
                // non-empty number gets the format message.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ShowToast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobilePhoneNumber(etPhone.getText().toString())) {
                    ShowToast("请输入正确的手机号格式");
                    return;
                }
                // The button is disabled before the request and is re-enabled only by the timer's
                // onFinish, so a further code can be requested only after the countdown.
                registerSendsms.setEnabled(false);
                timer.start();
                presenter.RegisterSendSMS();
                break;
            case R.id.tv_goto_login:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_true:
                // The checks run in screen order and stop at the first failure, so only one toast
                // shows. Each check reads the raw field text, while the getters the presenter uses
                // return trimmed text.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ShowToast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobilePhoneNumber(etPhone.getText().toString())) {
                    ShowToast("请输入正确的手机号格式");
                    return;
                }
                if (StringUtils.isEmpty(etIdentifyCode.getText().toString())) {
                    ShowToast("验证码还没有获取~");
                    return;
                }
                if (StringUtils.isEmpty(etPassword.getText().toString())) {
                    ShowToast("密码不能为空~");
                    return;
                }
                // The check rejects only lengths below 6, so a 5-character password is refused and
                // a 6-character one is accepted.
                if(etPassword.getText().toString().length()<6){
                    ShowToast("密码格式不正确（密码长度必须大于6位）");
                    return;
                }
                if (StringUtils.isEmpty(etInviteCode.getText().toString())) {
                    ShowToast("请输入邀请码");
                    return;
                }
                // The invite code has to pass the same mobile-number check as the phone field.
                if (!RegexUtils.isMobilePhoneNumber(etInviteCode.getText().toString())) {
                    ShowToast("请输入正确的手机号格式");
                    return;
                }
                presenter.RegisterNow();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    //定义计时器,完成倒计时动画
    CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time. For example, 59,998 ms left shows as
            // "59秒".
            registerSendsms.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            registerSendsms.setEnabled(true);
            registerSendsms.setText("重新获取");
        }
    };

    @Override
    public String getPhone() {
        // Surrounding whitespace is trimmed before the phone number reaches the presenter.
        return etPhone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString().trim();
    }

    @Override
    public String getSendCode() {
        return etIdentifyCode.getText().toString().trim();
    }

    @Override
    public String getReferrerPhone() {
        return etInviteCode.getText().toString().trim();
    }

    @Override
    public void onSuccess(String result) {
        // The registration reply is parsed as a RegisterBean. Only code 200 counts as success; any
        // other code shows the server's message.
        RegisterBean registerBean = GsonUtils.getGsonUtilsInstance().parseWithGson(result, RegisterBean.class);
        if(registerBean.getCode()==200){
            //注册成功
            showPopupwindow();
        }else{
            ShowToast(registerBean.getMessage());
        }
    }

    @Override
    public void onErro(String result) {
        ShowToast(result);
    }

    @Override
    public void setOnSuccessCallback(String resultjson) {
        // The reply to the SMS-code request is parsed as a RegisterSendCodeBean. Code 200 shows a
        // confirmation; any other code shows the server's message.
        RegisterSendCodeBean  sendCodeBean = GsonUtils.getGsonUtilsInstance().parseWithGson(resultjson, RegisterSendCodeBean.class);
        if(sendCodeBean.getCode()==200){
            //验证码发送成功
            ShowToast("验证码发送成功,请注意查收!");
        }else{
            ShowToast(sendCodeBean.getMessage());
        }
    }

    @Override
    public void setOnErroCallback(String erro) {
        ShowToast(erro);
    }

    @Override
    public void setOnNetWorkInfo(boolean isHasNet) {

    }

    //注册成功后,显示弹框
    private void showPopupwindow() {
        //设置contentView
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_register_success, null);
        // The popup fills the screen in both directions.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // A focusable popup receives input ahead of the activity. Outside touches are turned off,
        // so the popup stays until its own button is pressed.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        TextView tvKnow = contentView.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginActivity is started before the popup is dismissed. The register screen
                // itself is not finished here.
                Intent intent =  new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x70000000);
        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);

        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_register, null);
        // The popup is shown centered with no offset.
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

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
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }
}
