/*
 * Shows one goods item passed in through the intent (title, price, cover and detail image URLs),
 * loads the customer's consignee for it, and pays for it with WeChat Pay. onCreate starts the
 * goods-by-id request, and getIdSuccess fills the address fields and writes the consignee to
 * preferences, which the purchase popup's pay button later reads. Buying chains three callbacks:
 * the order request answers getDataSuccess with an order number, that number feeds the app-pay
 * request, and its setOnSuccessCallback builds and sends the WeChat PayReq. Pulling to refresh and
 * returning from either address screen both repeat the goods request.
 */
package com.jay.yixianggou.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.jay.yixianggou.R;
import com.jay.yixianggou.api.Constant;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.bean.GetByIdBean;
import com.jay.yixianggou.bean.OrderPayBean;
import com.jay.yixianggou.bean.WinXinData;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.impl.OnGetByIdCallback;
import com.jay.yixianggou.presenter.AppPayPresenter;
import com.jay.yixianggou.presenter.GetByIdPresenter;
import com.jay.yixianggou.presenter.OrderPayPresenter;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

/**
 * 商品详情
 */
public class CommodityDetailsActivity extends AppCompatActivity implements CustomAdapt, OnBaseCallback, OnBaseResultCallback, OnGetByIdCallback, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.iv_goods_intro)
    ImageView ivGoodsIntro;
    @BindView(R.id.iv_goods_intro2)
    ImageView ivGoodsIntro2;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_goods_titile)
    TextView tvGoodsTitile;
    @BindView(R.id.btn_true)
    Button btnTrue;
    /**
     * Loads the goods and the customer's consignee; answers through getIdSuccess and getIdError.
     */
    private GetByIdPresenter mGetByIdPresenter;

    /**
     * Creates the order, the first payment step; answers through getDataSuccess and getDataError.
     */
    private OrderPayPresenter mPresenter;
    /**
     * Asks for WeChat payment parameters for an order number; answers through setOnSuccessCallback
     * and setOnErroCallback.
     */
    private AppPayPresenter mAppPayPresenter;
    /**
     * Goods id from the intent extra "id", 0 when the extra is absent; sent with every goods and
     * order request.
     */
    private int GoodId;
    /**
     * Read once in onCreate from the "id" preference and reused for every request.
     */
    private int mCustomerId;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Shown as received, on the page and in the purchase popup; it is never parsed.
     */
    private String price;
    private OrderPayBean mBean;
    private String mOrderNo;
    /**
     * Consignee fields are set only by getIdSuccess; the pay button reads the preference copies
     * instead of these fields.
     */
    private int mConsigneeId;
    private String mConsigneeName;
    private String mConsigneeAddress;
    private String mConsigneePhone;
    private String mConsigneeArea;
    private String mConsigneeStreet;
    private WinXinData.DataBean mWeiXinData;
    @BindView(R.id.iv_add_address)
    ImageView mIvAddAddress;
    private GetByIdBean mGetByIdBean;
    @BindView(R.id.tv_change_address)
    TextView mTvChangeAddress;
    /**
     * isresult and result are sent as extras to the change- and add-address screens; nothing here
     * sets them to false.
     */
    private boolean isresult = true;
    private boolean result = true;
    @BindView(R.id.ll_user_information)
    LinearLayout mLlUserInformation;
    private String title;
    private String coverUrl;
    private String detailUrl;
    /**
     * The most recently built real-name popup and its view, shared by both branches of
     * realNamePopupWindow so one display step can show either.
     */
    private View mContentView;
    private PopupWindow mPopWindow;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.content)
    LinearLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, null);
        mCustomerId = PreferencesUtils.getInt(MyApp.context, "id");
        Intent intent = getIntent();
        GoodId = intent.getIntExtra("id", 0);
        title = intent.getStringExtra("title");
        price = intent.getStringExtra("price");
        coverUrl = intent.getStringExtra("coverUrl");
        detailUrl = intent.getStringExtra("detailUrl");
        mPresenter = new OrderPayPresenter();
        mAppPayPresenter = new AppPayPresenter();
        mGetByIdPresenter = new GetByIdPresenter();
        // The dialog is closed by getIdSuccess or getIdError, whichever answers this request.
        LoadingDialogUtils.showProgress(this, "正在加载中，请稍等");
        mGetByIdPresenter.getData(mCustomerId, GoodId, this);
        initView();
    }


    private void initView() {
        //刷新颜色
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // Shifts the refresh spinner so it starts above the top edge and stops 100 px below it.
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        Glide.with(this).load(coverUrl).into(ivGoodsIntro);
        Glide.with(this).load(detailUrl).crossFade().into(ivGoodsIntro2);
        tvPrice.setText(price);
        tvGoodsTitile.setText(title);
    }

    @OnClick({R.id.btn_true, R.id.iv_add_address, R.id.tv_change_address, R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_true:
                // realState defaults to 0 when never stored, so an unknown user gets the prompt to
                // authenticate; only 1 lets the purchase popup open.
                int realState = PreferencesUtils.getInt(MyApp.context, "realState", 0);
                if (realState == 1) {
                    buyPopupwindow();
                } else {
                    realNamePopupWindow(realState);
                }
                break;
            case R.id.iv_add_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                // Request code 100 is shared with the change-address screen, so onActivityResult
                // handles both the same way.
                intent.putExtra("result", result);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_change_address:
                Intent changeAddressIntent = new Intent(this, ChangeAddressActivity.class);
                changeAddressIntent.putExtra("isresult", isresult);
                startActivityForResult(changeAddressIntent, 100);
                break;
        }
    }

    /**
     * For request 100, resultCode 1 shows the returned address, user and phone directly. Every
     * code, including a cancel, then reloads the goods data, whose consignee is written to the
     * preferences the pay button reads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == 1) {
                    String address = data.getStringExtra("address");
                    String user = data.getStringExtra("user");
                    String phone = data.getStringExtra("phone");
                    tvUserName.setText(user);
                    tvTelephone.setText(phone);
                    tvAddress.setText(address);
                }
                mGetByIdPresenter.getData(mCustomerId, GoodId, this);
                break;
        }
    }

    /**
     * 实名认证
     *
     * @param realState
     */
    private void realNamePopupWindow(int realState) {
        // State 0 shows a popup whose only action, the image, opens the real-name authentication
        // screen.
        if (realState == 0) {
            mContentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_real_name_authentication, null);
            mPopWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT, true);
            mPopWindow.setContentView(mContentView);
            mPopWindow.setAnimationStyle(R.style.AnimBottom);
            mPopWindow.setFocusable(true);
            mPopWindow.setOutsideTouchable(false);

            ImageView ivRealName = mContentView.findViewById(R.id.iv_real_name_authentication);
            ivRealName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CommodityDetailsActivity.this, RealNameAuthenticationActivity.class));
                }
            });

        } else {
            // Any other state shows the information popup, where cancel always opens
            // authentication and the confirm button and message depend on the state.
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_real_name_information, null);
            final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT, true);
            popWindow.setContentView(contentView);
            popWindow.setAnimationStyle(R.style.AnimBottom);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            TextView tvRealName = contentView.findViewById(R.id.tv_real_name_information);
            TextView tvCancle = contentView.findViewById(R.id.tv_cancle);
            TextView tvTrue = contentView.findViewById(R.id.tv_true);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CommodityDetailsActivity.this, RealNameAuthenticationActivity.class));
                }
            });
            // State 2 means under review, so confirm only closes the popup; state 3 means
            // rejected, so confirm opens authentication again. Other values leave the message and
            // confirm button unset.
            if (realState == 2) {
                tvRealName.setText("您的实名认证信息正在审核中，请耐心等待！");
                tvTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
            } else if (realState == 3) {
                tvRealName.setText("您的实名认证信息认证失败，请您重新实名认证！");
                tvTrue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(CommodityDetailsActivity.this, RealNameAuthenticationActivity.class));
                    }
                });

            }
            // Copied into the fields so the shared display code below shows this popup.
            mContentView = contentView;
            mPopWindow = popWindow;

        }

        // ARGB colour with alpha 0x70 (112 of 255, about 44% opacity) black, dimming the screen
        // behind the popup.
        ColorDrawable dw = new ColorDrawable(0x70000000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void getDataSuccess(Object object) {
        // The created order's number is handed straight to the app-pay request, the second payment
        // step.
        mBean = (OrderPayBean) object;
        mOrderNo = mBean.getOrderNo();
        mAppPayPresenter.getData(mOrderNo, this);
    }

    @Override
    public void getDataError(Object object) {
        // The error object is cast to JSONObject and its "message" field shown; optString gives an
        // empty string when that field is absent.
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
    }

    @Override
    public void setOnSuccessCallback(Object object) {
        // Third step: the payment parameters are kept and passed on to build the WeChat request.
        WinXinData data = (WinXinData) object;
        mWeiXinData = data.getData();
        WinXinPay(data.getData());
    }

    /**
     * 微信支付
     *
     * @param data
     */
    private void WinXinPay(WinXinData.DataBean data) {
        // A null DataBean means the server answered without payment parameters, so nothing is sent
        // to WeChat.
        if (data == null) {
            ToastUtils.makeToastShort("服务器异常");
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APPID);
            if (!api.isWXAppInstalled()) {
                ToastUtils.makeToastShort("没有安装微信");
            }
            PayReq req = new PayReq();
            req.appId = data.getAppid();
            req.partnerId = data.getPartnerid();
            req.prepayId = data.getPrepayid();
            // The WeChat SDK expects this fixed package value for app payments.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = data.getNoncestr();
            req.timeStamp = data.getTimestamp();
            req.sign = data.getSign();
            // extData is carried with the request and comes back in the SDK's payment response, so
            // the response can be told apart as a goods payment.
            req.extData = "goods";
            LogHelper.trace("签名：" + data.getSign());
            // The app id is registered with the API before sendReq so WeChat accepts the request.
            api.registerApp(Constant.WECHAT_APPID);
            api.sendReq(req);
        }

    }

    @Override
    public void setOnErroCallback(Object object) {
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
    }

    /**
     * 支付弹窗
     */
    private void buyPopupwindow() {
        // Built fresh on every tap of the buy button, with the page price copied into it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_pay_choose, null);
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT, true);
        popWindow.setContentView(contentView);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        TextView tvPrice = contentView.findViewById(R.id.tv_price_j);
        tvPrice.setText(price);
        Button btPayWinXin = contentView.findViewById(R.id.btn_pay_winxin);
        btPayWinXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consignee comes from the preferences written by getIdSuccess, so it matches
                // the address most recently loaded from the server rather than one only shown by
                // onActivityResult.
                String mConsigneeName = PreferencesUtils.getString(MyApp.context, "mConsigneeName");
                int mConsigneeId = PreferencesUtils.getInt(MyApp.context, "mConsigneeId");
                String mConsigneeAddress = PreferencesUtils.getString(MyApp.context, "mConsigneeAddress");
                String mConsigneePhone = PreferencesUtils.getString(MyApp.context, "mConsigneePhone");
                // First payment step; the result arrives in getDataSuccess or getDataError on this
                // activity.
                mPresenter.getData(mConsigneeName, mConsigneeAddress, mConsigneePhone, mCustomerId, GoodId,
                        mConsigneeId, CommodityDetailsActivity.this);
                // The popup closes at once, without waiting for the order to be created.
                popWindow.dismiss();
            }
        });
        ImageView imageView = contentView.findViewById(R.id.iv_cha);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ColorDrawable dw = new ColorDrawable(0x70000000);
        popWindow.setBackgroundDrawable(dw);
        popWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 以设备的宽度为基准
     * 否则高度做基准
     *
     * @return false
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 指定设计图尺寸
     *
     * @return 732
     */
    @Override
    public float getSizeInDp() {
        return 732;
    }

    @Override
    public Resources getResources() {
        // Re-applies AutoSize density on every resource lookup, using the same 732 dp height-based
        // design size as getSizeInDp and isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732, false);
        return super.getResources();
    }

    @Override
    public void getIdSuccess(Object object) {
        // Stops the pull-to-refresh spinner when this answer comes from onRefresh.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        LoadingDialogUtils.dismiss();
        mGetByIdBean = (GetByIdBean) object;
        // Without a consignee only the add-address icon is shown, and the fields and preferences
        // keep their earlier values.
        if (mGetByIdBean.getConsignee() == null) {
            mIvAddAddress.setVisibility(View.VISIBLE);
        } else {
            mIvAddAddress.setVisibility(View.GONE);
            mTvChangeAddress.setVisibility(View.VISIBLE);
            mConsigneeId = mGetByIdBean.getConsignee().getId();
            mConsigneeName = mGetByIdBean.getConsignee().getConsigneeName();
            mConsigneeAddress = mGetByIdBean.getConsignee().getConsigneeAddress();
            mConsigneePhone = mGetByIdBean.getConsignee().getConsigneePhone();
            mConsigneeArea = mGetByIdBean.getConsignee().getConsigneeArea();
            mConsigneeStreet = mGetByIdBean.getConsignee().getConsigneeStreet();
            tvUserName.setText(mConsigneeName);
            tvTelephone.setText(mConsigneePhone);
            tvAddress.setText(mConsigneeAddress);
            // Saved to preferences because the pay button in buyPopupwindow reads the consignee
            // from there.
            PreferencesUtils.putInt(MyApp.context, "mConsigneeId", mConsigneeId);
            PreferencesUtils.putString(MyApp.context, "mConsigneeName", mConsigneeName);
            PreferencesUtils.putString(MyApp.context, "mConsigneeAddress", mConsigneeAddress);
            PreferencesUtils.putString(MyApp.context, "mConsigneePhone", mConsigneePhone);
            PreferencesUtils.putString(MyApp.context, "mConsigneeArea", mConsigneeArea);
            PreferencesUtils.putString(MyApp.context, "mConsigneeStreet", mConsigneeStreet);
        }
    }

    @Override
    public void getIdError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        ToastUtils.makeToastShort(((JSONObject) object).optString("message"));
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped right after the request starts; getIdSuccess and getIdError check
        // it again.
        mGetByIdPresenter.getData(mCustomerId, GoodId, this);
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
