/*
 * Login screen that checks the phone number and password locally, then has LoginPresenter perform
 * the login and report back through the ILoginView callbacks. On a reply with code 200 it stores
 * the token and customer fields in preferences and opens MainActivity; the income list later reads
 * the "id" key from there. Otherwise it shows the server's message. Links on the page open the
 * forgot-password, register, agreement and privacy screens. The loading dialog opened before the
 * request is dismissed in both result callbacks.
 */
package com.jay.yixianggou.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.LoginUserInfoBean;
import com.jay.yixianggou.impl.OnNetWorkInfo;
import com.jay.yixianggou.impl.OnResultCallback;
import com.jay.yixianggou.iview.ILoginView;
import com.jay.yixianggou.presenter.LoginPresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.GsonUtils;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.RegexUtils;
import com.jay.yixianggou.utils.StringUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements OnNetWorkInfo, ILoginView, OnResultCallback,CustomAdapt {
    /**
     * Alpha passed to StatusBarUtil: 0 leaves the translucent status bar fully transparent over
     * the layout.
     */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 0;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forgetPassword)
    TextView tvForgetPassword;
    @BindView(R.id.tv_goto_register)
    TextView tvGotoRegister;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_user_privacy)
    TextView tvUserPrivacy;
    private LoginPresenter presenter;
    private String phone;
    private String passwordstr;
    private View mViewNeedOffset;
    private String Token = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login3);
        mViewNeedOffset = findViewById(R.id.view_need_offset);
        // The content is drawn under the status bar, and mViewNeedOffset is the view StatusBarUtil
        // shifts down by the status-bar height.
        StatusBarUtil.setTranslucentForImageView(this, DEFAULT_STATUS_BAR_ALPHA, mViewNeedOffset);
        ButterKnife.bind(this);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a new presenter replaces the old one each time the screen
        // returns. This activity is passed as all four of its callbacks.
        presenter = new LoginPresenter(this, this, this, this);
    }
    /**
     * 监听登录情况
     * @param view
     */
    @OnClick({R.id.btn_login, R.id.tv_forgetPassword, R.id.tv_agreement, R.id.tv_goto_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks stop at the first failure, in this order: empty phone, phone not matching the
            // RegexUtils mobile pattern, empty trimmed password, then password length.
            case R.id.btn_login:
                //判断账号密码
                if (StringUtils.isEmpty(etUserName.getText().toString().trim())) {
                    ToastUtils.makeToastShort("请输入手机号");
                } else if (!RegexUtils.isMobilePhoneNumber(etUserName.getText().toString().trim())) {
                    ToastUtils.makeToastShort("请输入正确的手机号");
                } else if (StringUtils.isEmpty(etPassword.getText().toString().trim())) {
                    ToastUtils.makeToastShort("密码不能为空");
                }else if (etPassword.getText().toString().length()<6){
                    // Length is measured on the untrimmed text and rejects fewer than 6
                    // characters: "12345" is rejected, and "123456" passes.
                    ToastUtils.makeToastShort("密码格式不正确（密码长度必须大于6位）");
                } else {
                    LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
                    // Reached only when every check passes. The inputs are read back through
                    // getUserName and getPassWord.
                    presenter.Login();
                }
                break;
            case R.id.tv_forgetPassword:
                //跳转忘记密码界面
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.tv_goto_register:
                //前往注册界面
                Intent intent=new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
        }
    }
    @OnClick(R.id.tv_user_privacy)
    public void onViewClicked() {
        startActivity(new Intent(this, UserPrivacyActivity.class));

    }
    @Override
    public String getUserName() {
        // Read from the field at call time, trimmed, and kept in phone.
        phone = etUserName.getText().toString().trim();
        return phone;
    }
    @Override
    public String getPassWord() {
        passwordstr = etPassword.getText().toString().trim();
        return passwordstr;
    }
    @Override
    public void getUserInfo(String result) {
        LogHelper.trace("登录成功");
        // Parses the raw reply. Code 200 is the only success value, and any other code shows the
        // server's message.
        LoginUserInfoBean loginUserInfoBean = GsonUtils.getGsonUtilsInstance().parseWithGson(result, LoginUserInfoBean.class);
        if (loginUserInfoBean.getCode() == 200) {
            PreferencesUtils.putString(MyApp.context,"token", loginUserInfoBean.getToken());
            // IncomeStatementActivity sends the id saved here with each income request.
            PreferencesUtils.putInt(MyApp.context,"id", loginUserInfoBean.getCustomer().getId());
            PreferencesUtils.putString(MyApp.context,"headUrl", loginUserInfoBean.getCustomer().getHeadUrl());
            PreferencesUtils.putString(MyApp.context,"userName", loginUserInfoBean.getCustomer().getUserName());
            PreferencesUtils.putString(MyApp.context,"loginName", loginUserInfoBean.getCustomer().getLoginName());
            startActivity(new Intent(this, MainActivity.class));
        } else {
            CustomToast.showToast(MyApp.context, loginUserInfoBean.getMessage());
            LogHelper.trace("登录失败原因1：" + loginUserInfoBean.getMessage());
        }
        LoadingDialogUtils.dismiss();
    }
    @Override
    public void getUserInfoErro(String result) {
        LogHelper.trace("登录失败原因2：" + result);
        CustomToast.showToast(MyApp.context, result);
        LoadingDialogUtils.dismiss();
    }
    /**
     * Network-state and generic result callbacks are accepted but do nothing on this screen.
     */
    @Override
    public void setOnNetWorkInfo(boolean ifHasNetWorkInfo) {
    }
    @Override
    public void setOnSuccessCallback(String resultjson) {
    }
    @Override
    public void setOnErroCallback(String resulterro) {
    }

    /**
     * Scales against a 732 dp design height, the same as the other screens.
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

}
