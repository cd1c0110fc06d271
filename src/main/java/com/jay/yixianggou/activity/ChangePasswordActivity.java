/*
 * Changes the logged-in user's password. The confirm button validates the three fields and, once
 * they pass, shows a loading dialog and sends the stored user id with the new and current
 * passwords to ChangePasswordPresenter. This activity is passed in as the ChangePasswordCallBack.
 * Both callbacks dismiss the loading dialog. On success a full-screen popup offers a path to the
 * login screen. The size overrides and getResources apply AutoSize with a 732dp height basis.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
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
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.impl.ChangePasswordCallBack;
import com.jay.yixianggou.presenter.ChangePasswordPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordCallBack, CustomAdapt {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_current_password)
    EditText etCurrentPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.ll_change_password)
    LinearLayout llChangePassword;
    @BindView(R.id.btn_true)
    Button btnTrue;
    @BindView(R.id.ll_identify_code)
    LinearLayout llIdentifyCode;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    private String currentPassword;
    private String newPassword;
    private String confirmPassword;
    private ChangePasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        presenter = new ChangePasswordPresenter();

    }

    @OnClick({R.id.iv_back, R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_true:
                //获取输入的内容
                currentPassword = etCurrentPassword.getText().toString().trim();
                newPassword = etNewPassword.getText().toString().trim();
                confirmPassword = etConfirmPassword.getText().toString().trim();
                //判空
                if (!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword) && !TextUtils.isEmpty(currentPassword)) {

                    if (newPassword.equals(confirmPassword)) {

                        if (currentPassword.equals(newPassword)){

                            ToastUtils.makeToastShort("新密码不能和原密码相同");

                        }else {
                            // The dialog is opened only on the path that calls the presenter, so
                            // only the two callbacks below close it.
                            LoadingDialogUtils.showProgress(this,"正在加载,请稍后~");
                            // Unlike the address screen, this read passes no default for "id".
                            presenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), newPassword, currentPassword, this);
                        }


                    } else {
                        ToastUtils.makeToastShort("两次密码输入不一致");
                    }
                } else {
                    ToastUtils.makeToastShort("请填写完整");
                }
                break;
        }
    }


    @Override
    public void changePasswordSuccess(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort("密码修改成功！");
        // Dismissed before the popup opens so the loading dialog does not stay over it.
        LoadingDialogUtils.dismiss();
        changePasswordSuccessPopupwindow();
    }

    private void changePasswordSuccessPopupwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_change_password_success,null);
        // Fills the whole window and is focusable, so it takes all touches until it is dismissed.
        PopupWindow popWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        popWindow.setContentView(contentView);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        ConstraintLayout cl = contentView.findViewById(R.id.cl);
        //设置点击空白区域可以关闭PopupWindow
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        ConstraintLayout cl2 = contentView.findViewById(R.id.cl2);
        //拦截内容区域的点击，避免关闭PopupWindow
        cl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView tvKnow = contentView.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen but neither dismisses the popup nor finishes this
                // activity.
                startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
            }
        });
        // The top byte of the ARGB value is alpha, which gives a semi-transparent black dim behind
        // the content.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(contentView,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void changePasswordError(Object object) {
        // The error object is cast to JSONObject, and its "message" text is shown before the
        // dialog is dismissed.
        JSONObject jsonObject = (JSONObject) object;
        ToastUtils.makeToastShort(jsonObject.optString("message"));
        LoadingDialogUtils.dismiss();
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
        // Converts density on each call so layouts use the same 732dp height basis that
        // isBaseOnWidth and getSizeInDp declare.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }
}
