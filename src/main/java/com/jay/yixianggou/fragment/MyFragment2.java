/*
 * Builds the account tab: it binds a set of buttons, sends each tap to another activity, and runs
 * logout through LoginOutPresenter with the fragment as callback. On logout it shows a loading
 * dialog, sends the saved customer id, then at once opens LoginActivity and finishes all
 * activities through BaseActivity without waiting for the reply. The two callbacks only close the
 * dialog and show a success or failure toast.
 */
package com.jay.yixianggou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jay.yixianggou.R;
import com.jay.yixianggou.activity.CashCardActivity;
import com.jay.yixianggou.activity.ChangePasswordActivity;
import com.jay.yixianggou.activity.ContactActivity;
import com.jay.yixianggou.activity.IncomeStatementActivity;
import com.jay.yixianggou.activity.LoginActivity;
import com.jay.yixianggou.activity.LowerBillActivity;
import com.jay.yixianggou.activity.RealNameAuthenticationActivity;
import com.jay.yixianggou.activity.WithdrawalBillActivity;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.model.model_impl.IBaseCallBack;
import com.jay.yixianggou.presenter.LoginOutPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

public class MyFragment2 extends Fragment implements IBaseCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    @BindView(R.id.ll_button1)
    LinearLayout llButton1;
    @BindView(R.id.ll_button2)
    LinearLayout llButton2;
    @BindView(R.id.ll_button3)
    LinearLayout llButton3;
    @BindView(R.id.ll_button4)
    LinearLayout llButton4;
    @BindView(R.id.ll_button5)
    LinearLayout llButton5;
    @BindView(R.id.ll_button6)
    LinearLayout llButton6;
    @BindView(R.id.ll_button7)
    LinearLayout llButton7;
    @BindView(R.id.fl_pic)
    FrameLayout flPic;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_button8)
    LinearLayout llButton8;
    @BindView(R.id.ll_button9)
    LinearLayout llButton9;
    /**
     * Set in onCreateView and used in onDestroy to clear the bound views.
     */
    private Unbinder unbinder;
    private LoginOutPresenter loginOutPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my2, null);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is made each time the view is created; only the logout tap uses it.
        loginOutPresenter = new LoginOutPresenter();
        return view;
    }

    @OnClick({R.id.iv_back, R.id.tv_login_out, R.id.ll_button1, R.id.ll_button2, R.id.ll_button3, R.id.ll_button4, R.id.ll_button5, R.id.ll_button6, R.id.ll_button7, R.id.ll_button8, R.id.ll_button9})
    public void onViewClicked(View view) {
        // ll_button1 and ll_button3 both open IncomeStatementActivity; an id with no case here
        // falls out of the switch with no action.
        switch (view.getId()) {
            case R.id.ll_button1:
                //收益
                startActivity(new Intent(getActivity(), IncomeStatementActivity.class));
                break;
            case R.id.ll_button2:
                //提现账单
                startActivity(new Intent(getActivity(), WithdrawalBillActivity.class));
                break;
            case R.id.ll_button3:
                //经营报表
                startActivity(new Intent(getActivity(), IncomeStatementActivity.class));
                break;
            case R.id.ll_button4:
                //下级账单
                startActivity(new Intent(getActivity(), LowerBillActivity.class));
                break;
            case R.id.ll_button6:
                //实名认证
                startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                break;
            case R.id.ll_button7:
                //银行卡管理
                startActivity(new Intent(getActivity(), CashCardActivity.class));
                break;
            case R.id.ll_button8:
                //修改密码
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.ll_button9:
                //联系我们
                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
            case R.id.tv_login_out:
                //退出当前APP账号，并跳到登录页面
                LoadingDialogUtils.showProgress(getActivity(),"正在加载,请稍后~");
                // The int saved under "id" in preferences is sent as the customer id; the lines
                // after this one run without waiting for the reply.
                loginOutPresenter.getData(PreferencesUtils.getInt(MyApp.context,"id"), this);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                // LoginActivity is started before finishAllActivity, so a screen is already on its
                // way when the existing activities are closed.
                BaseActivity.finishAllActivity();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * 退出请求成功
     */
    @Override
    public void getDataSuccess(Object object) {
        // Success only closes the dialog and toasts; no saved login data is cleared in this class.
        LoadingDialogUtils.dismiss();
        ToastUtils.makeToastShort("退出成功");
    }

    /**
     * 退出请求失败
     */
    @Override
    public void getDataError(Object object) {
        // Failure is reported the same way, with no retry, and the user has already been sent to
        // login.
        LoadingDialogUtils.dismiss();
        ToastUtils.makeToastShort("退出失败");
    }
}
