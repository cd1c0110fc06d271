/*
 * Lets the user buy one of two membership tiers and pay for it through WeChat. onCreateView starts
 * a price request and a level request. Their success callbacks fill mBean (tier prices, ids and
 * remarks) and mLevelBean/mLevel (current level and real-name state). Choosing a radio button
 * stores its label in mResult. The pay button is gated by the agreement checkbox, both responses
 * having arrived, real-name state 1 and the user's level, and it matches mResult against the
 * "price元" labels to choose a tier id. The pay presenter's success callback then turns the
 * returned order fields into a WeChat PayReq and sends it.
 */
package com.jay.yixianggou.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.activity.AgreementWebViewActivity;
import com.jay.yixianggou.activity.RealNameAuthenticationActivity;
import com.jay.yixianggou.api.Constant;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.GetLevelBean;
import com.jay.yixianggou.bean.GetVipBean;
import com.jay.yixianggou.bean.WinXinData;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.impl.OnGetVipPriceResultCallback;
import com.jay.yixianggou.presenter.GetLevelPresenter;
import com.jay.yixianggou.presenter.GetVipPricePresenter;
import com.jay.yixianggou.presenter.WinXinPayPresenter;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * The success handlers cast their argument to GetVipBean, GetLevelBean and WinXinData. The error
 * handlers all cast theirs to JSONObject and show its "message" field.
 */
public class OpenShopFragment extends Fragment implements CustomAdapt,OnGetVipPriceResultCallback,
        OnBaseResultCallback,OnBaseCallback,RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.btn_true)
    Button mBtnTrue;
    @BindView(R.id.btn1)
    RadioButton mBtn1;
    @BindView(R.id.btn2)
    RadioButton mBtn2;
    /**
     * These three fields are looked up by the same ids as the ButterKnife fields, so they refer to
     * the same views.
     */
    private RadioGroup mRadioButtonGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    private GetVipPricePresenter mPresenter;
    private GetVipBean mBean;
    /**
     * Holds the label of the radio button the user last switched to. It stays null while the
     * default first button remains checked, and the pay logic reads null as the first tier.
     */
    private String mResult;
    @BindView(R.id.checkbox)
    AppCompatCheckBox mCheckbox;
    private GetLevelPresenter mGetLevelPresenter;
    private WinXinPayPresenter mWinXinPayPresenter;
    private int mId = 1;
    private boolean mChecked = true;
    @BindView(R.id.tv_vip_info1)
    TextView mTvVipInfo1;
    @BindView(R.id.tv_vip_info2)
    TextView mTvVipInfo2;
    @BindView(R.id.iv_gou1)
    ImageView mIvGou1;
    @BindView(R.id.rl2)
    RelativeLayout mRl2;
    @BindView(R.id.tv_agreements)
    TextView mTvAgreements;
    /**
     * Both stay at their defaults, null and 0, until the level request succeeds. Level 0 is the
     * non-member case in the pay logic.
     */
    private GetLevelBean mLevelBean;
    private int mLevel;
    private Unbinder mBind;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_shop, container, false);
        LogHelper.trace("开店");
        // Binding must come first: initView and the price callback write to the bound views.
        mBind = ButterKnife.bind(this, view);
        StatusBarUtil.setTranslucentForImageView(getActivity(),null);
        mPresenter = new GetVipPricePresenter();
        // On success the two radio buttons are relabelled with the tier prices.
        mPresenter.getData(this);

        mGetLevelPresenter = new GetLevelPresenter();
        // The current user's id is read from preferences under the key "id". The same key is used
        // again when a payment is requested.
        mGetLevelPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);

        mWinXinPayPresenter = new WinXinPayPresenter();

        initView(view);
        return view;
    }

    private void initView(View view) {
        mRadioButtonGroup = view.findViewById(R.id.radioGroup);
        mRadioButton1 = view.findViewById(R.id.btn1);
        mRadioButton2 = view.findViewById(R.id.btn2);
        // The first button is checked before the group listener is attached, so this default
        // choice never reaches onCheckedChanged and mResult stays null.
        mRadioButton1.setChecked(true);

        mRadioGroup.setOnCheckedChangeListener(this);

        // This listener only records the state and warns when unchecked. The pay click reads the
        // checkbox directly.
        mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mChecked = isChecked;
                if (mChecked){
                    LogHelper.trace("111111");
                }else {
                    LogHelper.trace("000000");
                    ToastUtils.makeToastShort("请选中，否则无法支付");
                }
            }
        });
    }

    @Override
    public boolean isBaseOnWidth() {
        // AutoSize scales this screen by height, against a 732dp design height.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 732;
    }

    //RadioGroup
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        // mResult becomes the button's text. For example, with a first-tier price of 99 it becomes
        // "99元".
        mResult = radioButton.getText().toString();
    }

    @OnClick({R.id.btn_true})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_true:
                //点击支付
                boolean checked = mCheckbox.isChecked();
                if (checked){
                    // If either response has not arrived yet, the tap is ignored without any
                    // message.
                    if (mLevelBean == null || mBean == null) {
                        return;
                    }
                    //是否实名认证
                    int realState = mLevelBean.getRealState();
                    // Real-name state 1 allows payment. The popup covers the unverified, pending
                    // and failed states.
                    if (realState == 1){
                        // Level 0 may buy either tier and level 1 only the second. Level 2 and
                        // above get a toast instead. If mResult matches neither label, nothing
                        // happens.
                        if (mLevel == 0){//当前不是vip
                            if (mResult == null){//没选中任何一种，按第一档支付
                                mWinXinPayPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"),mBean.getData().get(0).getId(),this);
                            }else if (mResult.equals(mBean.getData().get(0).getPrice()+"元")){//选中第一档
                                mWinXinPayPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"),mBean.getData().get(0).getId(),this);
                            }else if (mResult.equals(mBean.getData().get(1).getPrice()+"元")){//选中第二档
                                mWinXinPayPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"),mBean.getData().get(1).getId(),this);
                            }
                        }else if (mLevel == 1){//一级会员
                            if (mResult == null){
                                ToastUtils.makeToastShort("您当前已经是一级会员，请勿重新购买");
                            }else if (mResult.equals(mBean.getData().get(0).getPrice()+"元")){
                                ToastUtils.makeToastShort("您当前已经是一级会员，请勿重新购买");
                            }else if (mResult.equals(mBean.getData().get(1).getPrice()+"元")){
                                mWinXinPayPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"),mBean.getData().get(1).getId(),this);
                            }
                        }else if (mLevel == 2){//二级会员
                            if (mResult == null){
                                ToastUtils.makeToastShort("您当前已经是二级会员，请勿重新购买");
                            }else if (mResult.equals(mBean.getData().get(0).getPrice()+"元")){
                                ToastUtils.makeToastShort("您当前已经是二级会员，请勿重新购买");
                            }else if (mResult.equals(mBean.getData().get(1).getPrice()+"元")){
                                ToastUtils.makeToastShort("您当前已经是二级会员，请勿重新购买");
                            }
                        }else if (mLevel > 2){
                            ToastUtils.makeToastShort("您当前已经高于二级会员，请勿购买");
                        }
                    }else {
                        //未通过实名认证时弹框提示
                        realNamePopupWindow(realState);
                    }
                }else {
                    ToastUtils.makeToastShort("请选中，否则无法支付");
                }
                break;
            default:
                break;
        }
    }

    //实名认证状态弹框：未认证0、审核中2、认证失败3
    private void realNamePopupWindow(int realState) {
        // State 0 shows a full-screen prompt. Tapping its background dismisses it, and tapping the
        // image opens real-name verification.
        if (realState == 0){
            View mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_real_name_authentication, null);
            // 创建PopupWindow对象，指定宽度和高度
            final PopupWindow mPopWindow = new PopupWindow(mContentView, ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT, true);
            // 设置动画
            mPopWindow.setContentView(mContentView);
            mPopWindow.setAnimationStyle(R.style.AnimBottom);
            // 获取焦点，点击外部消失
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(true);

            ImageView ivRealName = mContentView.findViewById(R.id.iv_real_name_authentication);
            ConstraintLayout cl = mContentView.findViewById(R.id.cl);
            cl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindow.dismiss();
                }
            });

            ivRealName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                }
            });
            // The 0x70000000 colour is a translucent black backdrop behind the popup content.
            ColorDrawable dw = new ColorDrawable(0x70000000);
            mPopWindow.setBackgroundDrawable(dw);
            mPopWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else {
            //审核中或认证失败的提示弹框
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_real_name_information, null);
            // 创建PopupWindow对象，指定宽度和高度
            final PopupWindow popWindow = new PopupWindow(contentView, ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT, true);
            // 设置动画
            popWindow.setContentView(contentView);
            popWindow.setAnimationStyle(R.style.AnimBottom);
            // 获取焦点，点击外部不消失
            popWindow.setFocusable(true);
            // Outside taps do not close this popup, so the user has to use one of its buttons.
            popWindow.setOutsideTouchable(false);

            TextView tvRealName = contentView.findViewById(R.id.tv_real_name_information);
            TextView tvCancle = contentView.findViewById(R.id.tv_cancle);
            TextView tvTrue = contentView.findViewById(R.id.tv_true);

            // tv_cancle opens the verification screen and leaves the popup showing.
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                }
            });

            // State 2 lets tv_true simply close the popup. State 3 makes it open verification
            // instead. Any other state keeps the layout's own text, and tv_true gets no listener.
            if (realState == 2){
                tvRealName.setText("您的实名认证信息正在审核中，请耐心等待！");
                tvTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });

            }else if (realState == 3){
                tvRealName.setText("您的实名认证信息认证失败，请您重新实名认证！");
                tvTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), RealNameAuthenticationActivity.class));
                    }
                });
            }

            ColorDrawable dw = new ColorDrawable(0x70000000);
            popWindow.setBackgroundDrawable(dw);
            popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView.
        mBind.unbind();
    }

    @Override
    public void setOnGetVipPriceSuccessCallback(Object object) {
        mBean = (GetVipBean) object;
        // The callback relies on at least two tiers, since it reads indexes 0 and 1. These labels
        // must keep the exact "price元" form that onViewClicked compares against.
        mRadioButton1.setText(mBean.getData().get(0).getPrice()+"元");
        mRadioButton2.setText(mBean.getData().get(1).getPrice()+"元");

        mTvVipInfo1.setText(mBean.getData().get(0).getRemark());
        mTvVipInfo2.setText(mBean.getData().get(1).getRemark());
    }

    @Override
    public void setOnGetVipPriceErroCallback(Object object) {
        // The error object carries the server's message, which is shown as a toast.
        ToastUtils.makeToastShort(((JSONObject)object).optString("message"));
    }

    @Override
    public void setOnSuccessCallback(Object object) {
        mLevelBean = (GetLevelBean) object;
        // The level is cached separately and drives the branch choice on the pay click.
        mLevel = mLevelBean.getLevel();
    }

    @Override
    public void setOnErroCallback(Object object) {
        ToastUtils.makeToastShort(((JSONObject)object).optString("message"));
    }

    @Override
    public void getDataSuccess(Object object) {
        // This handler receives the pay presenter's order response and passes its inner data on.
        WinXinData data = (WinXinData) object;

        WinXinPay(data.getData());
    }

    private void WinXinPay(WinXinData.DataBean data) {
        // A response without a data block stops the payment with a server-error toast.
        if (data == null){
            ToastUtils.makeToastShort("服务器异常");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(),Constant.WECHAT_APPID);
        if (!api.isWXAppInstalled()){
            ToastUtils.makeToastShort("没有安装微信");
        }
        // Every PayReq field except packageValue is copied from the server's order data.
        // packageValue is the fixed "Sign=WXPay" that WeChat's app payment expects.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        LogHelper.trace("签名：" + data.getSign());
        // The app id is registered with the WeChat API before the request is sent.
        api.registerApp(Constant.WECHAT_APPID);
        api.sendReq(req);
    }

    @Override
    public void getDataError(Object object) {
        ToastUtils.makeToastShort(((JSONObject)object).optString("message"));
    }

    @OnClick(R.id.tv_agreements)
    public void onViewClicked() {
        // Tapping the agreement text opens the agreement web page.
        startActivity(new Intent(getActivity(), AgreementWebViewActivity.class));
    }
}
