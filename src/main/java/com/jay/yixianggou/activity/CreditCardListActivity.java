/*
 * Lists the user's credit cards and routes each card to the repayment, cashier and booking
 * screens. onCreate sends two requests with the stored user id. CardListPresenter fills the
 * RecyclerView through getDataSuccess, and GetLevelPresenter stores the real-name level in
 * mLevelBean through setOnSuccessCallback. Adding a card, from the title bar or from the empty
 * view, checks that level and either opens AddCreditCardActivity or shows a real-name popup. Quick
 * repayment first calls QuickSendCodePresenter, and SendCodeSuccessCallback picks the next screen
 * from the returned state.
 */
package com.jay.yixianggou.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jay.yixianggou.R;
import com.jay.yixianggou.application.MyApp;
import com.jay.yixianggou.base.BaseActivity;
import com.jay.yixianggou.bean.CardListBean;
import com.jay.yixianggou.bean.GetLevelBean;
import com.jay.yixianggou.bean.QuickSendCodeBean;
import com.jay.yixianggou.impl.OnBaseCallback;
import com.jay.yixianggou.impl.OnBaseResultCallback;
import com.jay.yixianggou.impl.OnSendCodeCallback;
import com.jay.yixianggou.presenter.CardListPresenter;
import com.jay.yixianggou.presenter.GetLevelPresenter;
import com.jay.yixianggou.presenter.QuickSendCodePresenter;
import com.jay.yixianggou.utils.CustomToast;
import com.jay.yixianggou.utils.LoadingDialogUtils;
import com.jay.yixianggou.utils.LogHelper;
import com.jay.yixianggou.utils.PreferencesUtils;
import com.jay.yixianggou.utils.ToastUtils;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONObject;

public class CreditCardListActivity extends BaseActivity implements CustomAdapt, OnBaseCallback, SwipeRefreshLayout.OnRefreshListener, OnBaseResultCallback, OnSendCodeCallback {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_add_card)
    TextView mTvAddCard;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    /**
     * Card-list source; onRefresh reuses it with the same stored user id.
     */
    private CardListPresenter mPresenter;
    /**
     * Last card-list response; only its data list is handed to the adapter.
     */
    private CardListBean mCardListBean;
    private BaseQuickAdapter<CardListBean.DataBean, BaseViewHolder> mAdapter;
    private GetLevelPresenter mGetLevelPresenter;
    private GetLevelBean mLevelBean;
    private QuickSendCodePresenter mSendCodePresenter;

    /**
     * Card id of the quick-repayment button tapped most recently. SendCodeSuccessCallback reads it
     * when the answer arrives, so a later tap on another card replaces it.
     */
    private int mCreditCardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        ButterKnife.bind(this);
        mPresenter = new CardListPresenter();
        // This dialog is closed by getDataSuccess or getDataError of the card-list request, not by
        // the level request.
        LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
        int id = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter.getData(id, this);


        mGetLevelPresenter = new GetLevelPresenter();
        // mLevelBean stays unset until this request succeeds. The add-card clicks read it and do
        // nothing while it is unset.
        mGetLevelPresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), this);

        mSendCodePresenter = new QuickSendCodePresenter();
        initData();
    }

    /**
     * Sets up pull-to-refresh and the card adapter with its empty view. It needs the views bound
     * by ButterKnife, so it runs after bind in onCreate.
     */
    private void initData() {
        // The spinner sits on a white disc in the theme color. The offsets, in pixels, let it
        // scale while it slides from 20 px above the top edge to 100 px below it.
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorWhite);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // 设置下拉刷新进度圈的位置
        mSwipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // onRefresh runs on every pull gesture.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row has two faces, fl1 and fl2, swapped by the iv_open and iv_open2 buttons. Both
        // faces show the bank name and the last four digits, over different background images.
        mAdapter = new BaseQuickAdapter<CardListBean.DataBean, BaseViewHolder>(R.layout.item_recyclerview_credit_card_list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, CardListBean.DataBean item) {
                // The first face takes its background from getCardBacks; the second face uses
                // getCardBackl.
                Glide.with(CreditCardListActivity.this).load(item.getCardBacks()).crossFade().into((ImageView) helper.getView(R.id.iv_bank_background));
                Glide.with(CreditCardListActivity.this).load(item.getCardIcon()).crossFade().into((ImageView) helper.getView(R.id.iv_bank_logo));
                helper.setText(R.id.tv_bank_name, item.getCreditBank());
                // The last four digits of the card number are shown.
                String lastFour = item.getCreditNum().substring(item.getCreditNum().length() - 4);
                helper.setText(R.id.tv_bank_number, lastFour);
                // Shows the second face and hides the first. The switch changes only this row's
                // views and is not stored in the item.
                helper.getView(R.id.iv_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getView(R.id.fl2).setVisibility(View.VISIBLE);
                        helper.getView(R.id.fl1).setVisibility(View.GONE);
                    }
                });

                // The second face repeats the logo and bank name, and shows the last four digits
                // in two places.
                Glide.with(CreditCardListActivity.this).load(item.getCardIcon()).crossFade().into((ImageView) helper.getView(R.id.iv_bank_logo2));
                Glide.with(CreditCardListActivity.this).load(item.getCardBackl()).crossFade().into((ImageView) helper.getView(R.id.iv_bank_background2));
                helper.setText(R.id.tv_bank_name2, item.getCreditBank());
                helper.setText(R.id.tv_bank_number2, lastFour);
                helper.setText(R.id.tv_bank_number3, lastFour);
                helper.getView(R.id.iv_open2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.getView(R.id.fl2).setVisibility(View.GONE);
                        helper.getView(R.id.fl1).setVisibility(View.VISIBLE);
                    }
                });

                /**
                 * 快捷还款
                 */
                helper.getView(R.id.tv_quick).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card id is stored before the request so that SendCodeSuccessCallback
                        // can pass it on. Either send-code callback closes this dialog.
                        mCreditCardId = item.getId();
                        LoadingDialogUtils.showProgress(CreditCardListActivity.this, "正在加载,请稍后~");
                        mSendCodePresenter.getData(PreferencesUtils.getInt(MyApp.context, "id"), mCreditCardId, CreditCardListActivity.this);
                    }
                });

                /**
                 * 完美还款
                 */
                helper.getView(R.id.tv_perfect).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Perfect repayment receives only the card id.
                        Intent intent = new Intent(CreditCardListActivity.this, PerfectRepaymentActivity.class);
                        intent.putExtra("cardId", item.getId());
                        startActivity(intent);
                    }

                });

                //收银台
                helper.getView(R.id.tv_casher).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cashier screen receives the bank name, the full card number and the
                        // card id.
                        Intent intent = new Intent(CreditCardListActivity.this, CashierActivity.class);
                        intent.putExtra("creditBank", item.getCreditBank());
                        intent.putExtra("creditNum", item.getCreditNum());
                        intent.putExtra("cardId", item.getId());
                        LogHelper.trace("cardid:" + item.getId());
                        startActivity(intent);
                    }
                });

                //预约订单列表
                helper.getView(R.id.tv_reserve).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The booking list is opened for this card by its id.
                        Intent intent = new Intent(CreditCardListActivity.this, SubscribeListActivity.class);
                        intent.putExtra("cardId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // The empty view is inflated with no parent and handed to the adapter, which shows it
        // while it holds no items. Its add button is therefore the way in when the user has no
        // cards.
        LayoutInflater inflater = (LayoutInflater) MyApp.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View emptyView = inflater.inflate(R.layout.layout_empty_view, null);
        mAdapter.setEmptyView(emptyView);
        ImageView mIvGoAdd = emptyView.findViewById(R.id.iv_go_add);
        mIvGoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mLevelBean is set by setOnSuccessCallback; until the level request has answered
                // the tap does nothing.
                if (mLevelBean == null) {
                    return;
                }
                // Level 1 goes straight to the add-card form; every other value goes to
                // realNamePopupWindow.
                int realState = mLevelBean.getRealState();
                if (realState == 1) {
                    startActivity(new Intent(CreditCardListActivity.this, AddCreditCardActivity.class));
                } else {
                    realNamePopupWindow(realState);
                }

            }
        });
    }

    /**
     * Shows a full-screen popup that slides up from the bottom. State 0 gets the authentication
     * prompt: tapping its background cl closes it, and tapping its image opens
     * RealNameAuthenticationActivity. Any other state gets the information popup, whose text and
     * confirm action are set only for 2 and 3. For 2 (in review) confirm dismisses; for 3 (failed)
     * confirm opens authentication again. For other values both keep what the layout defines.
     */
    private void realNamePopupWindow(int realState) {
        //加载布局文件
        if (realState == 0) {
            View mContentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_real_name_authentication, null);
            final PopupWindow mPopWindow = new PopupWindow(mContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopWindow.setContentView(mContentView);
            mPopWindow.setAnimationStyle(R.style.AnimBottom);
            mPopWindow.setFocusable(true);
            // Outside touches are allowed on this prompt; the information popup turns them off.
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
                public void onClick(View view) {
                    startActivity(new Intent(CreditCardListActivity.this, RealNameAuthenticationActivity.class));
                }
            });
            // 半透明背景
            ColorDrawable dw = new ColorDrawable(0x70000000);
            // 0x70000000 is black at alpha 0x70, that is 112 of 255, about 44 percent opaque.
            mPopWindow.setBackgroundDrawable(dw);

            // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge, where the
            // AnimBottom style animates it in.
            mPopWindow.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
        } else {
            //实名认证中或者实名认证失败
            View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_real_name_information, null);
            final PopupWindow popWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            popWindow.setContentView(contentView);
            popWindow.setAnimationStyle(R.style.AnimBottom);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);


            TextView tvRealName = contentView.findViewById(R.id.tv_real_name_information);
            final TextView tvCancle = contentView.findViewById(R.id.tv_cancle);
            TextView tvTrue = contentView.findViewById(R.id.tv_true);

            // Cancel opens the authentication screen whatever the state.
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CreditCardListActivity.this, RealNameAuthenticationActivity.class));
                }
            });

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
                        startActivity(new Intent(CreditCardListActivity.this, RealNameAuthenticationActivity.class));
                    }
                });
            }
            // 半透明背景
            ColorDrawable dw = new ColorDrawable(0x70000000);
            popWindow.setBackgroundDrawable(dw);

            popWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }


    }

    /**
     * As in the other screens, layouts are scaled to a 732 dp screen height rather than to width.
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
        AutoSizeCompat.autoConvertDensity(super.getResources(), 732f, false);
        return super.getResources();
    }

    @Override
    public void getDataSuccess(Object object) {
        // Clears a spinner still running from a pull; onRefresh normally has stopped it already.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mCardListBean = (CardListBean) object;
        // A null or empty list is not passed on, so rows from an earlier load stay. On the first
        // load the adapter is still empty and shows the empty view.
        if (mCardListBean.getData() != null && mCardListBean.getData().size() > 0) {
            mAdapter.setNewData(mCardListBean.getData());
        }
        LoadingDialogUtils.dismiss();
    }

    /**
     * Stops the spinner and closes the dialog, leaving the current rows unchanged.
     */
    @Override
    public void getDataError(Object object) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        JSONObject jsonObject = (JSONObject) object;
        LoadingDialogUtils.dismiss();
    }

    /**
     * Reloads with the stored id and stops the spinner at once, so during a refresh the loading
     * dialog shows progress. getDataSuccess or getDataError closes that dialog.
     */
    @Override
    public void onRefresh() {
        LoadingDialogUtils.showProgress(this, "正在加载,请稍后~");
        int id = PreferencesUtils.getInt(MyApp.context, "id");
        mPresenter.getData(id, this);
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @OnClick({R.id.iv_back, R.id.tv_add_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Starts MainActivity without finishing this activity.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.tv_add_card:
                // Same gate as the empty-view button: nothing happens until the level request has
                // answered.
                if (mLevelBean == null) {
                    return;
                }
                int realState = mLevelBean.getRealState();
                if (realState == 1) {
                    startActivity(new Intent(CreditCardListActivity.this, AddCreditCardActivity.class));
                } else {
                    realNamePopupWindow(realState);
                }


                break;
        }
    }

    @Override
    public void setOnSuccessCallback(Object object) {
        // Each successful level request replaces the stored level; the cast expects a
        // GetLevelBean.
        mLevelBean = (GetLevelBean) object;
    }

    @Override
    public void setOnErroCallback(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        // Level errors show the server message as a toast; the card-list dialog is not touched.
        ToastUtils.makeToastShort(jsonObject.optString("message"));
    }

    @Override
    public void SendCodeSuccessCallback(Object object) {
        // Closes the dialog opened by the quick-repayment tap before the next screen is chosen.
        LoadingDialogUtils.dismiss();
        QuickSendCodeBean sendCodeBean = (QuickSendCodeBean) object;
        int state = sendCodeBean.getState();
        // State 0 leads to code entry, carrying the order id and the passage card id from the
        // response. State 1 goes straight to quick repayment. Any other state opens nothing.
        if (state == 0) {
            String openOrderId = sendCodeBean.getOpenOrderId();
            LogHelper.trace("openOrderId:" + openOrderId);
            String passageCreditCardId = sendCodeBean.getPassageCreditCardId();
            LogHelper.trace("passageCreditCardId:" + passageCreditCardId);
            Intent intent = new Intent(this, QuickVerificationCodeActivity.class);
            intent.putExtra("cardId", mCreditCardId);
            intent.putExtra("openOrderId", openOrderId);
            intent.putExtra("passageCreditCardId", passageCreditCardId);
            startActivity(intent);
        } else if (state == 1) {
            //跳转到快捷还款页
            Intent intent = new Intent(this, QuickRepaymentActivity.class);
            intent.putExtra("cardId", mCreditCardId);
            startActivity(intent);
        }
    }

    @Override
    public void SendCodeErroCallback(Object object) {
        LoadingDialogUtils.dismiss();
        JSONObject jsonObject = (JSONObject) object;
        // Errors are shown through CustomToast and also written to the log.
        CustomToast.showToast(this, jsonObject.optString("message"));
        LogHelper.trace(jsonObject.optString("message"));
    }

    //重写 back键回到 mainActivity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first press and ignores auto-repeats. Returning false reports the
        // event as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return false;
    }

}
