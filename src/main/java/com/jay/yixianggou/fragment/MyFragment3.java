/*
 * Renders the signed-in user's account page and routes its menu taps to other screens. Phone,
 * nickname and avatar come from stored preferences when the view is built. Member level and
 * real-name state come from GetLevelPresenter, requested on create, on every resume and on
 * pull-to-refresh, and the reply is kept in mLevelBean for the verification entry. Tapping the
 * avatar opens a picture picker, and the chosen image is shown and then uploaded. Logging out
 * clears the stored session and ends the process whether the request succeeds or fails.
 */
package com.jay.yixianggou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.activity.AboutWeActivity;
import com.jay.yixianggou.activity.CashCardActivity;
import com.jay.yixianggou.activity.ChangePasswordActivity;
import com.jay.yixianggou.activity.ContactActivity;
import com.jay.yixianggou.activity.HistoryOrderActivity;
import com.jay.yixianggou.activity.MemberUpgradeActivity;
import com.jay.yixianggou.activity.MyCardBagActivity;
import com.jay.yixianggou.activity.MyFriendsActivity;
import com.jay.yixianggou.activity.RealNameAuthenticationActivity;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.GetLevelBean;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.impl.OnUploadHeadCallback;
import com.jay.yixianggou.model.model_impl.IBaseCallBack;
import com.jay.yixianggou.presenter.GetLevelPresenter;
import com.jay.yixianggou.presenter.LoginOutPresenter;
import com.jay.yixianggou.presenter.UploadHeadPresenter;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.StringUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.jay.yixianggou.view.VpSwipeRefreshLayout;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * Logout replies arrive in getDataSuccess/getDataError, level replies in
 * setOnSuccessCallback/setOnErroCallback, and avatar upload replies in
 * uploadHeadSuccess/uploadHeadError, all on this same instance.
 */
public class MyFragment3 extends Fragment implements IBaseCallBack, CustomAdapt, OnBaseResultCallback, OnUploadHeadCallback, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phone1)
    TextView tvPhone1;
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
    @BindView(R.id.ll_button8)
    LinearLayout llButton8;
    @BindView(R.id.ll_button9)
    LinearLayout llButton9;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.btn_true)
    Button mBtnTrue;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_real_name)
    TextView mTvRealName;
    @BindView(R.id.tv_member)
    TextView mTvMember;
    @BindView(R.id.ll_upgrade)
    LinearLayout llUpgrade;
    @BindView(R.id.ll_button10)
    LinearLayout mLlButton10;
    @BindView(R.id.iv_go_to)
    ImageView mIvGoTo;
    @BindView(R.id.iv_crown)
    ImageView mIvCrown;
    @BindView(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fl_pic)
    FrameLayout flPic;
    private Unbinder unbinder;
    /**
     * Request code handed to PictureSelector.
     */
    public static final int CAMERA_CODE = 22;
    private int mRealState;
    private LoginOutPresenter loginOutPresenter;
    private File headFile;
    private UploadHeadPresenter mUploadHeadPresenter;
    private GetLevelPresenter mGetLevelPresenter;
    /**
     * Latest level reply; stays null until the first successful fetch, and ll_button6 ignores taps
     * while it is null.
     */
    private GetLevelBean mLevelBean;
    public static final int CAMERA_CODE_Head = 353;
    private File mFile;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        LogHelper.trace("onCreateView");
        // Inflated without a parent, so the fragment's container does not apply its layout params
        // to this root.
        View view = inflater.inflate(R.layout.fragment_my3, null);

        StatusBarUtil.setColor(getActivity(), getResources().getColor(R.color.bg_black));
        // Binding must come before initView and the presenter calls, since both touch bound fields
        // such as mSwipeRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        loginOutPresenter = new LoginOutPresenter();
        mGetLevelPresenter = new GetLevelPresenter();
        // The stored user id is sent with the request; the reply is handled in
        // setOnSuccessCallback or setOnErroCallback.
        mGetLevelPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);
        mUploadHeadPresenter = new UploadHeadPresenter();
        mRealState = PreferencesUtils.getInt(MyApp.context, "realState", 0);
        initView(view);
        return view;
    }

    private void initView(View mView) {
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        tvPhone1.setText(PreferencesUtils.getString(MyApp.context, "loginName"));
        // An empty stored avatar URL falls back to the bundled watermark image.
        if (StringUtils.isEmpty(PreferencesUtils.getString(MyApp.context, "headUrl"))) {
            Glide.with(getActivity()).load(R.mipmap.head_watermark).into(ivHead);
        } else {
            Glide.with(getActivity()).load(PreferencesUtils.getString(MyApp.context, "headUrl")).into(ivHead);
        }
        // An empty stored name shows as a blank nickname.
        if (StringUtils.isEmpty(PreferencesUtils.getString(MyApp.context, "userName"))) {
            tvNick.setText("");
        } else {
            tvNick.setText(PreferencesUtils.getString(MyApp.context, "userName"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @OnClick({R.id.iv_head, R.id.ll_upgrade, R.id.iv_back, R.id.ll_button1, R.id.ll_button2, R.id.ll_button3, R.id.ll_button5, R.id.ll_button6,
            R.id.ll_button7, R.id.ll_button8, R.id.ll_button9, R.id.ll_button10, R.id.tv_login_out})
    public void onViewClicked(View view) {
        // ll_button5 is bound but its case does nothing, and ll_button4 has no case at all.
        switch (view.getId()) {
            case R.id.iv_head:
                // The request code is matched against CAMERA_CODE in onActivityResult.
                PictureSelector
                        .create(this, CAMERA_CODE)
                        .selectPicture(false, 1080, 1920, 1, 1);
                break;
            case R.id.tv_login_out:
                //退出登录
                loginOutPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);
                break;
            case R.id.ll_button6:
                // level data not loaded yet
                if (mLevelBean == null) {
                    break;
                }
                // States 0 and 3 open the verification screen; 1 and 2 leave the tap without
                // effect, and any other value does nothing either.
                int realState = mLevelBean.getRealState();
                switch (realState) {
                    case 0:
                        startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                        break;
                }
                break;
            case R.id.ll_button2:
                //历史订单
                startActivity(new Intent(getActivity(), HistoryOrderActivity.class));
                break;
            case R.id.ll_button1:
                //我的卡包
                startActivity(new Intent(getActivity(), MyCardBagActivity.class));
                break;

            case R.id.ll_button9:
                //联系我们
                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
            case R.id.ll_button8:
                //修改密码
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.ll_button7:
                //现金卡
                startActivity(new Intent(getActivity(), CashCardActivity.class));
                break;
            case R.id.ll_button10:
                //关于我们
                startActivity(new Intent(getActivity(), AboutWeActivity.class));
                break;
            case R.id.ll_button3:
                //我的朋友
                startActivity(new Intent(getActivity(), MyFriendsActivity.class));

                break;
            case R.id.ll_button5:
                //我的团队
                break;
            case R.id.ll_upgrade:
                //会员升级
                startActivity(new Intent(getActivity(), MemberUpgradeActivity.class));
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on each resume so the labels catch up after returning from screens such as
        // upgrade or verification; the spinner is then stopped if it was left running.
        mGetLevelPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);
        //刷新失败或成功时
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public boolean isBaseOnWidth() {
        // AndroidAutoSize scales this page against its height, with a design height of 732 dp,
        // rather than its width.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public void getDataSuccess(Object o) {
        // Both logout outcomes run the same steps: clear token, id and profile strings, set
        // realState to 7, call BaseActivity.finishAllActivity, then end the process with
        // System.exit(0).
        ToastUtils.makeToastShort("退出成功");
        PreferencesUtils.putString(MyApp.context, "token", "");
        PreferencesUtils.putInt(MyApp.context, "id", 0);
        PreferencesUtils.putString(MyApp.context, "headUrl", "");
        PreferencesUtils.putString(MyApp.context, "loginName", "");
        PreferencesUtils.putString(MyApp.context, "userName", "");
        PreferencesUtils.putInt(MyApp.context, "realState", 7);
        BaseActivity.finishAllActivity();
        System.exit(0);
    }

    @Override
    public void getDataError(Object o) {
        // The session is wiped even though the server call failed, so the user is logged out
        // locally either way.
        ToastUtils.makeToastShort("退出失败");
        PreferencesUtils.putString(MyApp.context, "token", "");
        PreferencesUtils.putInt(MyApp.context, "id", 0);
        PreferencesUtils.putString(MyApp.context, "headUrl", "");
        PreferencesUtils.putString(MyApp.context, "loginName", "");
        PreferencesUtils.putString(MyApp.context, "userName", "");
        PreferencesUtils.putInt(MyApp.context, "realState", 7);
        BaseActivity.finishAllActivity();
        System.exit(0);
    }

    @Override
    public void setOnSuccessCallback(Object o) {
        // the tab was closed before the reply arrived
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Stored before any labels are set, so ll_button6 can act on it from now on.
        mLevelBean = (GetLevelBean) o;
        int level = mLevelBean.getLevel();
        // Levels 0, 1 and 2 have their own labels; any other value, for example 5 or -1, falls to
        // the default top-tier label.
        switch (level) {
            case 0:
                mTvMember.setText("普通会员");
                break;
            case 1:
                mTvMember.setText("一级会员");
                break;
            case 2:
                mTvMember.setText("二级会员");
                break;
            default:
                mTvMember.setText("高级会员");
                break;
        }

        //0 未认证，1 已认证，2 待审核，3 未通过
        int realState = mLevelBean.getRealState();
        // A state outside 0 to 3 leaves the previous text in place.
        switch (realState) {
            case 0:
                mTvRealName.setText("未认证");
                break;
            case 1:
                mTvRealName.setText("已认证");
                break;
            case 2:
                mTvRealName.setText("待审核");
                break;
            case 3:
                mTvRealName.setText("未通过");
                break;
        }
    }

    @Override
    public void setOnErroCallback(Object o) {
        // the tab was closed before the reply arrived
        if (mSwipeRefreshLayout == null) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // The error payload is expected to be a JSONObject; optString yields an empty string when
        // "message" is absent, giving an empty toast.
        JSONObject json = (JSONObject) o;
        ToastUtils.makeToastShort(json.optString("message"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and a null Intent is skipped.
        if (requestCode == CAMERA_CODE && data != null) {
            String picturePath = data.getStringExtra("image_Path");
            // The new avatar is shown before the upload runs, so it appears even if the upload
            // later fails.
            Glide.with(this).load(picturePath).into(ivHead);
            //图片转成file
            mFile = new File(picturePath);
            int id = PreferencesUtils.getInt(MyApp.context, "id");
            // Uploads the file with the stored user id; the result is reported only through the
            // upload toasts below.
            mUploadHeadPresenter.getData(id, mFile, this);
        }
    }

    @Override
    public void uploadHeadSuccess(Object o) {
        ToastUtils.makeToastShort("上传成功！");
    }

    @Override
    public void uploadHeadError(Object o) {
        ToastUtils.makeToastShort("上传失败！");
    }

    @Override
    public void onRefresh() {
        // Same request as in onResume; the spinner is turned off right after the call, and the
        // level callbacks also clear it if it is still spinning.
        mGetLevelPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);
        //刷新失败或成功时
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ButterKnife's unbind sets the bound view fields to null, which is why the level
        // callbacks check mSwipeRefreshLayout for null first.
        unbinder.unbind();
    }

    /**
     * A second logout trigger bound to btn_true, going through the same presenter and callbacks as
     * tv_login_out.
     */
    @OnClick(R.id.btn_true)
    public void onViewClicked() {
        loginOutPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);
    }
}
